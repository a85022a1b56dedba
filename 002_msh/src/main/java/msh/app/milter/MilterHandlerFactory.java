/*
 * Accepts milter connections on a TCP port and hands each one to a worker thread. The constructor
 * binds a blocking server channel to the given port. run() then builds a bounded thread pool and
 * loops forever. On each pass it wraps the accepted socket, together with a handler from the
 * subclass's getHandler(), in a MilterDataReceiver and submits it to the pool. After each
 * submission, pool and queue figures are copied into the context's IMilterStats, if one is
 * registered, and flushed.
 */
package msh.app.milter;

import com.sendmail.jilter.JilterHandler;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.nio.channels.ServerSocketChannel;
import java.nio.channels.SocketChannel;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import msh.app.milter.iface.IMilterStats;
import msh.lib.base.iface.IContext;
import msh.lib.base.iface.IEnvContext;
import msh.lib.base.log.iface.ILogger;

/**
 * Abstract class for MilterServer.
 */
public abstract class MilterHandlerFactory implements Runnable {

    /**
     * Opened and bound in the constructor, so the port is taken as soon as the object exists;
     * run() only accepts on it.
     */
    private ServerSocketChannel socketChannel = null;

    /**
     * Instance of IConext.
     */
    private final IContext ctx;

    /**
     * Pool size.
     */
    private int poolSize;

    /**
     * Queue size.
     */
    private int queueSize;

    /**
     * Creates MilterHandlerFactory.
     *
     * @param ctx      Instance of IContext.
     * @param port     Port.
     * @param poolSize Max pool size.
     * @param queueSize Queue size.
     * @throws java.io.IOException Throws if any io exception occurred.
     */
    public MilterHandlerFactory(final IContext ctx, final int port, final int poolSize, final int queueSize) throws IOException {
        this.ctx = ctx;
        this.poolSize = poolSize;
        this.queueSize = queueSize;

        // This check runs after the fields are set, but still before any socket is opened, so a
        // null context never leaves a bound port behind.
        if (ctx == null) {
            throw new UnsupportedOperationException("PROVIDE VALID ICONTEXT!");
        }

        final SocketAddress address = new InetSocketAddress(port);
        socketChannel = ServerSocketChannel.open();
        // Blocking mode makes accept() wait for the next connection instead of returning null when
        // none is pending.
        socketChannel.configureBlocking(true);
        socketChannel.socket().bind(address);
    }

    @Override
    public void run() {
        final ILogger logger = ctx.get(ILogger.class);
        try {
            if (logger != null) {
                final IEnvContext env = ctx.get(IEnvContext.class);
                logger.info("-------------------------------------------------------");
                logger.info(String.format("   %s (milter)", env.getAppName()));
                logger.info(String.format("   Version %s", env.getAppVersion().toString(3)));
                logger.info("-------------------------------------------------------");
            }

            // Worked example: poolSize 8 gives max 8 and core 4; poolSize 3 gives max 3 and core 1
            // by integer division; a poolSize of 1, 0 or below gives max 1 and core 1.
            int maxPoolSize = this.poolSize > 0 ? this.poolSize : 1;
            int corePoolSize = maxPoolSize > 1 ? maxPoolSize / 2 : 1;

            if (logger != null) {
                logger.info("Setting core pool size [%d], max pool size [%d]", corePoolSize, maxPoolSize);
            }

            // Create blockical queue
            final ArrayBlockingQueue<Runnable> blockingQueue = new ArrayBlockingQueue<>(queueSize);
            // Create thread pool executor
            ThreadPoolExecutor executor = new ThreadPoolExecutor(
                    corePoolSize,
                    maxPoolSize,
                    1,
                    TimeUnit.MINUTES,
                    blockingQueue,
                    (r, executor1) -> {
                        // Reached when the queue is full and all maxPoolSize threads are busy:
                        // after the warning the task is dropped, so the receiver never runs for
                        // that connection.
                        if (logger != null) {
                            logger.warning("Message skipped from milter processing, no space in queue.");
                        }
                    });


            // Milter statistics data
            final IMilterStats milterStats = ctx.get(IMilterStats.class);

            SocketChannel connection = null;

            // Waiting for message handle process up to "true" or program stop.
            while (true) {
                try {
                    connection = socketChannel.accept();

                    // getHandler() is called once per connection, so a subclass that returns a new
                    // instance each time gives every connection its own handler state.
                    final MilterDataReceiver proxy = new MilterDataReceiver(connection, getHandler());
                    executor.execute(proxy);

                    // In case of we have statistics updater
                    if (milterStats != null) {
                        // The figures are a snapshot taken right after this submission;
                        // MilterStats.flush() skips writing them while its file is newer than its
                        // flush interval.
                        milterStats.setActiveCount(executor.getActiveCount());
                        milterStats.setCompletedTaskCount(executor.getCompletedTaskCount());
                        milterStats.setCorePoolSize(executor.getCorePoolSize());
                        milterStats.setLargestPoolSize(executor.getLargestPoolSize());
                        milterStats.setMaximumPoolSize(executor.getMaximumPoolSize());
                        milterStats.setPoolSize(executor.getPoolSize());
                        milterStats.setTaskCount(executor.getTaskCount());
                        milterStats.setCurrentQueueSize(blockingQueue.size());
                        milterStats.setMaximumQueueSize(queueSize);
                        milterStats.flush();
                    }
                } catch (final Exception ex) {
                    // Catching inside the loop keeps one failed accept or submission from stopping
                    // the server.
                    if (logger != null) {
                        logger.exception(ex);
                    }
                }
            }
        } catch (final Exception e) {
            // Reached only for failures before the loop, such as a missing IEnvContext or a queue
            // size below 1, which ArrayBlockingQueue rejects; run() then returns and no more
            // connections are accepted.
            if (logger != null) {
                logger.exception(e);
            }
        }
    }

    /**
     * Abstract method you should implement to set a Jilter handler.
     *
     * @return Instance of Jilter handler.
     */
    protected abstract JilterHandler getHandler();
}
