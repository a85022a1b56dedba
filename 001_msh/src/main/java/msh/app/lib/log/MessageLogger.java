/*
 * Writes one log file per processed message into a fixed directory and deletes old log files
 * there. flush builds a fresh creator of the configured type and lets it turn the message and its
 * processing trace into text and a result. It then names the file from that result, has the
 * creator write it, and at most once a minute runs the delete rotator. The enabled and onlyErrors
 * flags gate writing, and flush is synchronized, so these steps do not interleave between threads.
 */
package msh.app.lib.log;

import java.io.File;
import java.util.ConcurrentModificationException;
import java.util.Date;

import javax.naming.directory.InvalidAttributesException;

import msh.app.lib.iface.IMessage;
import msh.app.lib.log.iface.IMessageLogCreator;
import msh.app.lib.log.iface.IMessageLogger;
import msh.app.lib.log.iface.IMessageProcessingTrace;
import msh.app.lib.log.iface.MessageLogCreatorResult;
import msh.lib.base.fs.DeleteFilesRotatorEx;
import msh.lib.base.helpers.DateHelper;
import msh.lib.base.helpers.FsUtils;
import msh.lib.base.iface.IContext;
import msh.lib.base.iface.IDeleteFilesRotator;
import msh.lib.base.iface.IEnvContext;
import msh.lib.base.log.iface.ILogger;

public class MessageLogger implements IMessageLogger {

    /**
     * One minute in milliseconds, the least gap between rotator runs.
     */
    private static final int ROTATOR_TIME_INTERVAL_CHECK = 60 * 1000;

    private IDeleteFilesRotator rotator = null;
    private final String path;
    /**
     * Starts at 0, so the first flush with a real current date runs the rotator.
     */
    private long lastTimeCheck;
    private boolean enabled = true;
    private boolean onlyErrors = false;
    private Class<?> creatorType;

    /**
     * @param path                Путь, куда размещать лог
     * @param creatorType     Объект, который создает вывод лога
     * @throws InvalidAttributesException
     */
    public MessageLogger( IContext context, final String path, Class<? extends IMessageLogCreator> creatorType ) throws InvalidAttributesException {
        // The directory must already exist; a plain file or a missing path is rejected.
        if (!(new File( path ).isDirectory( ))) {
            throw new InvalidAttributesException( "path should be directory" );
        }
        this.path = path;
        rotator = new DeleteFilesRotatorEx( context, path );
        rotator.setRegexFilter( MessageLogger.getFilenameRegex( ) );
        rotator.setMaxHourOld( 6 );
        this.creatorType = creatorType;
    }

    /**
     * Matches a 32-digit uppercase hex id with an optional .eml suffix.
     */
    public static String getFilenameRegex( ) {
        return "[0-9A-F]{32}" + "(\\.eml)?";
    }

    public void setMaxLogsCount( final int maxCount ) {
        rotator.setMaxHourOld( maxCount );
    }

    @Override
    public synchronized void flush( IContext ctx, final IMessage message ) {
        try {
            if (message == null) {
                return;
            }
            if (!this.enabled) {
                return;
            }
            IMessageProcessingTrace trace = message.getProcessingTrace( );
            if (trace == null) {
                return;
            }
            // Uses the type's no-argument constructor on every call, so no creator state carries
            // over between messages; a creation failure is caught below and logged.
            IMessageLogCreator creator = (IMessageLogCreator) creatorType.newInstance( );
            creator.proceed( message, trace );
            MessageLogCreatorResult result = creator.getResult( );
            if (result == null) {
                return;
            }
            // With onlyErrors set, info and trace results are skipped, while warning and exception
            // results are still written.
            if (this.onlyErrors) {
                switch (result.getEntryType( )) {
                    case info:
                    case trace:
                        return;
                    default:
                        break;
                }
            }
            String filePath = prepareFilePath( result );
            creator.flush( FsUtils.combinePath( path, filePath ) );

            // The file is already written when this check runs, so a missing IEnvContext still
            // leaves the log file; the exception thrown here is caught and logged below, and the
            // rotator does not run.
            IEnvContext env = (IEnvContext) ctx.get( IEnvContext.class );
            if (env == null) {
                throw new UnsupportedOperationException( "PROVIDE VALID IENVCONTEXT!" );
            }

            Date now = env.getCurrentDate( );
            long time = now.getTime( );
            if (time - this.lastTimeCheck >= ROTATOR_TIME_INTERVAL_CHECK) {
                rotator.proceed( );
                this.lastTimeCheck = time;
            }
        } catch (ConcurrentModificationException e) {
            // ignore
        } catch (Exception ex) {
            ILogger logger = (ILogger) ctx.get( ILogger.class );
            if (logger != null) {
                logger.exception( ex );
            }
        }
    }

    /**
     * Подготавливает имя файла для сохранения данных в лог, по правилу date+type+time+status+id,queueId
     */
    private String prepareFilePath( final MessageLogCreatorResult result ) {
        // Builds names like <17 digits>+warn+150+<status>+<id>,<queueId> for a warning result that
        // took 150 ms, with the stamp taken at writing time; exception maps to erro, warning to
        // warn, and every other type, trace included, to info.
        String date = DateHelper.getCurrentDate( "yyyyMMddHHmmssSSS" );
        String type = "info";
        switch (result.getEntryType( )) {
            case exception:
                type = "erro";
                break;
            case warning:
                type = "warn";
                break;
            default:
                break;
        }
        long processingTime = result.getProcessingTime( );
        String handlerStatus = result.getMilterHandlerStatus( ).getType( ).toString( );
        return String.format( "%s+%s+%d+%s+%s,%s", date, type, processingTime, handlerStatus, result.getMessageId( ), result.getQueueID( ) );
    }

    public void setEnabled( final boolean enabled ) {
        this.enabled = enabled;
    }

    public void setOnlyErrors( final boolean onlyErrors ) {
        this.onlyErrors = onlyErrors;
    }

}
