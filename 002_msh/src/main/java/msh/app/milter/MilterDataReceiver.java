package msh.app.milter;

import com.sendmail.jilter.JilterHandler;
import com.sendmail.jilter.JilterProcessor;

import java.io.IOException;
import java.nio.channels.SocketChannel;

/**
 * Serves one MTA connection: reads the milter commands from the channel, passes them to the handler
 * and writes its replies, then closes the handler and the connection.
 */
public class MilterDataReceiver implements Runnable {

    /** Connection accepted from the MTA. */
    private final SocketChannel socket;

    /** Handler of this connection only. */
    private final JilterHandler handler;

    /**
     * Creates MilterDataReceiver.
     *
     * @param socket  Accepted connection.
     * @param handler New handler for this connection.
     * @throws IOException Throws if the channel cannot be made blocking.
     */
    public MilterDataReceiver(final SocketChannel socket, final JilterHandler handler) throws IOException {
        this.socket = socket;
        this.handler = handler;
        this.socket.configureBlocking(true);
    }

    @Override
    public void run() {
        try {
            new JilterProcessor(handler).process(socket);
        } catch (final IOException ignored) {
            // The MTA dropped the connection or sent a malformed packet; it applies its own default
            // action, and the handler is closed below.
        } finally {
            try {
                handler.close();
            } finally {
                try {
                    socket.close();
                } catch (final IOException ignored) { }
            }
        }
    }
}
