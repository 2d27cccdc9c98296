package de.lantevia.lost_cursor_fix.util;

import java.io.IOException;
import java.net.StandardProtocolFamily;
import java.net.UnixDomainSocketAddress;
import java.nio.ByteBuffer;
import java.nio.channels.SocketChannel;
import java.nio.charset.StandardCharsets;

/**
 * Moves the mouse cursor on Hyprland by talking to the compositor socket directly.
 *
 * <p>The method:
 * <ul>
 *   <li>Looks at {@code $HYPRLAND_INSTANCE_SIGNATURE} to find the Hyprland instance.</li>
 *   <li>Opens {@code /tmp/hypr/$HYPRLAND_INSTANCE_SIGNATURE/.socket2.sock}.</li>
 *   <li>Sends {@code dispatch setcursorpos X Y} with a newline.</li>
 *   <li>Reads a short response and expects {@code "ok"}.</li>
 * </ul>
 *
 * <p>If anything fails (missing env var, connection error, unexpected response),
 * the method simply returns {@code false} and the caller decides what to do.
 */
public final class HyprlandCursorMover {

    /** Environment variable that identifies the Hyprland instance. */
    private static final String ENV_INSTANCE_SIGNATURE = "HYPRLAND_INSTANCE_SIGNATURE";

    /**
     * Path pattern for the Hyprland UNIX domain socket.
     * {@code %s} is replaced with the instance signature.
     */
    private static final String SOCKET_PATH_TEMPLATE = "/tmp/hypr/%s/.socket2.sock";

    /** Expected response after a successful dispatch call. */
    private static final String RESPONSE_OK = "ok";

    private HyprlandCursorMover() {
    }

    /**
     * Attempts to move the cursor to the given absolute screen coordinates.
     *
     * @param x the absolute X coordinate in pixels
     * @param y the absolute Y coordinate in pixels
     * @return {@code true} if the command was sent and acknowledged with {@code "ok"},
     *         {@code false} for all error cases (missing env var, invalid socket path, connection
     *         failure or an unexpected response)
     */
    public static boolean moveCursorTo(int x, int y) {
        // 1. Read the instance signature. Without it we have no socket to talk to.
        String sig = System.getenv(ENV_INSTANCE_SIGNATURE);
        // An empty signature is treated the same as a missing one.
        if (sig == null || sig.isEmpty()) {
            // Not running under Hyprland – nothing to do.
            return false;
        }

        // 2. Build the socket address.
        String socketPath = String.format(SOCKET_PATH_TEMPLATE, sig);
        UnixDomainSocketAddress socketAddress;
        try {
            // Any exception from building the address, such as an invalid path, ends in false.
            socketAddress = UnixDomainSocketAddress.of(socketPath);
        } catch (Exception e) {
            // Invalid path or unsupported platform.
            return false;
        }

        // 3. Prepare the command string.
        //    Format:  dispatch setcursorpos X Y\n
        String command = "dispatch setcursorpos " + x + " " + y + "\n";
        byte[] commandBytes = command.getBytes(StandardCharsets.UTF_8);

        // 4. Open a new connection, send the command, and read the response.
        try (SocketChannel channel = SocketChannel.open(StandardProtocolFamily.UNIX)) {
            channel.configureBlocking(true);               // block for simplicity
            // A UNIX channel has no socket() adaptor; its connect returns at once or fails.
            channel.connect(socketAddress);

            // Write the full command.
            ByteBuffer writeBuf = ByteBuffer.wrap(commandBytes);
            // A single write may send only part of the buffer, so it loops until every byte is
            // gone.
            while (writeBuf.hasRemaining()) {
                channel.write(writeBuf);
            }

            // Read a small response buffer – "ok" means success.
            ByteBuffer readBuf = ByteBuffer.allocate(16);
            // One read only. A reply split across several packets is judged on its first part, and
            // anything beyond 16 bytes is cut off and fails the match.
            int bytesRead = channel.read(readBuf);
            if (bytesRead <= 0) {
                // No data received – treat as failure.
                return false;
            }
            // flip limits decoding to the bytes actually received.
            readBuf.flip();
            // trim drops a trailing newline or spaces, so "ok\n" still counts as success.
            String response = StandardCharsets.UTF_8.decode(readBuf).toString().trim();
            return RESPONSE_OK.equals(response);

        } catch (IOException ioe) {
            // Connection refused, timeout, broken pipe, etc.
            return false;
        } catch (Exception e) {
            // Catch any unexpected runtime exception.
            return false;
        }
    }
}
