package msh.app.milter;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Paths;

import msh.app.milter.iface.IMilterStats;

/**
 * Converted from ExecutorService data to statistics text file "milter.stats".
 */
public class MilterStats implements IMilterStats {

    /**
     * Full path to stats location directory.
     */
    private final String dirPathLogs;

    /**
     * Stats file name.
     */
    private final String STATS_FILE_NAME = "milter.stats";
    /**
     * Inteval from last file modify.
     */
    private int flushInterval = 60000;

    private int activeCount;
    private long completedTaskCount;
    private int corePoolSize;
    private int largestPoolSize;
    private int maximumPoolSize;
    private int poolSize;
    private long taskCount;
    private int currentQueueSize;
    private int maximumQueueSize;

    /**
     * Creates MilterStats with "milter.stats" as stats file.
     *
     * @param dirPathLogs String path to log location.
     */
    public MilterStats(final String dirPathLogs) {
        // The stats file is rewritten at most once per flushInterval, which defaults to 60000 ms.
        this.dirPathLogs = dirPathLogs;
    }

    /**
     * Creates MilterStats with "milter.stats" as stats file.
     *
     * @param dirPathLogs   String path to log location.
     * @param statsUpdateSec Minimal interval between stats file updates, in seconds.
     */
    public MilterStats(final String dirPathLogs, final int statsUpdateSec) {
        this(dirPathLogs);
        // The value is in seconds, so 30 gives 30000 ms; zero or a negative value makes every
        // flush rewrite the file.
        flushInterval = statsUpdateSec * 1000;
    }

    @Override
    public void setActiveCount(final int activeCount) {
        this.activeCount = activeCount;
    }

    @Override
    public void setCompletedTaskCount(final long completedTaskCount) {
        this.completedTaskCount = completedTaskCount;
    }

    @Override
    public void setCorePoolSize(final int corePoolSize) {
        this.corePoolSize = corePoolSize;
    }

    @Override
    public void setLargestPoolSize(final int largestPoolSize) {
        this.largestPoolSize = largestPoolSize;
    }

    @Override
    public void setMaximumPoolSize(final int maximumPoolSize) {
        this.maximumPoolSize = maximumPoolSize;
    }

    @Override
    public void setPoolSize(final int poolSize) {
        this.poolSize = poolSize;
    }

    @Override
    public void setTaskCount(final long taskCount) {
        this.taskCount = taskCount;
    }

    @Override
    public void setCurrentQueueSize(final int currentQueueSize) {
        this.currentQueueSize = currentQueueSize;
    }

    @Override
    public void setMaximumQueueSize(final int maximumQueueSize) {
        this.maximumQueueSize = maximumQueueSize;
    }

    @Override
    public void flush() {
        // Check if logs dir is exist or make it
        final File logDir = new File(dirPathLogs);
        if (!logDir.exists()) {
            if (!logDir.mkdirs()) {
                // If the directory cannot be created, the stats are silently not written.
                return;
            }
        }

        // Check milter.stats file
        final File statsFile = Paths.get(dirPathLogs, STATS_FILE_NAME).toFile();
        if (statsFile.exists()) {
            // Get last modification time and current time
            final long lmt = statsFile.lastModified();
            final long currentTime = System.currentTimeMillis();

            // If file is relevant no updates is need.
            if (currentTime < lmt + flushInterval) {
                return;
            }
        }

        // The file is rewritten in full each time, one "Name: value" pair per line.
        try (final FileWriter fileWriter = new FileWriter(statsFile)) {
            final StringBuffer sb = new StringBuffer();
            sb.append("ActiveCount: " + activeCount);
            sb.append("\n");
            sb.append("PoolSize: " + poolSize);
            sb.append("\n");
            sb.append("CorePoolSize: " + corePoolSize);
            sb.append("\n");
            sb.append("LargestPoolSize: " + largestPoolSize);
            sb.append("\n");
            sb.append("MaximumPoolSize: " + maximumPoolSize);
            sb.append("\n");
            sb.append("TaskCount: " + taskCount);
            sb.append("\n");
            sb.append("CompletedTaskCount: " + completedTaskCount);
            sb.append("\n");
            sb.append("CurrentQueueSize: " + currentQueueSize);
            sb.append("\n");
            sb.append("MaximumQueueSize: " + maximumQueueSize);
            sb.append("\n");
            fileWriter.write(sb.toString());
        } catch (IOException e) {
            // If no access to write the file, do nothing.
        }
    }
}
