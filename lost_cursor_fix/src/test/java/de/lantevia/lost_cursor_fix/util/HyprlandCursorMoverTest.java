/*
 * Checks HyprlandCursorMover.moveCursorTo against a Unix socket bound at the path built from
 * HYPRLAND_INSTANCE_SIGNATURE. A background task accepts one connection, records the request and
 * writes a chosen answer, and the test compares the request text with the boolean returned. "ok\n"
 * gives true, an error text gives false, and with no socket bound the call also gives false.
 */
package de.lantevia.lost_cursor_fix.util;

import org.junit.jupiter.api.Test;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.StandardProtocolFamily;
import java.net.UnixDomainSocketAddress;
import java.nio.ByteBuffer;
import java.nio.channels.ServerSocketChannel;
import java.nio.channels.SocketChannel;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * HYPRLAND_INSTANCE_SIGNATURE is set for the tests by the build.
 */
class HyprlandCursorMoverTest {
    private static final Path SOCKET =
            Path.of("/tmp/hypr", System.getenv("HYPRLAND_INSTANCE_SIGNATURE"), ".socket2.sock");

    /** Moves to (5, 6) against a socket that gives this answer once. */
    private static boolean moveWithAnswer(String answer) throws Exception {
        // The socket file and its folder are removed in the finally, so the last call in
        // errorAnswerOrNoSocketMeansNotMoved finds no socket.
        Files.createDirectories(SOCKET.getParent());
        try (ServerSocketChannel socket = ServerSocketChannel.open(StandardProtocolFamily.UNIX)) {
            socket.bind(UnixDomainSocketAddress.of(SOCKET));
            // accept() blocks until a client connects, so it runs on another thread; on the test
            // thread it would wait forever, before moveCursorTo could connect.
            CompletableFuture<String> request = CompletableFuture.supplyAsync(() -> {
                try (SocketChannel client = socket.accept()) {
                    // One read of up to 64 bytes takes the short request. The text is cut at
                    // position, the number of bytes actually read.
                    ByteBuffer read = ByteBuffer.allocate(64);
                    client.read(read);
                    client.write(StandardCharsets.UTF_8.encode(answer));
                    return new String(read.array(), 0, read.position(), StandardCharsets.UTF_8);
                } catch (IOException e) {
                    throw new UncheckedIOException(e);
                }
            });
            boolean moved = HyprlandCursorMover.moveCursorTo(5, 6);
            // The request text is checked even when the answer is an error. get gives up after 5 s
            // if nothing connected.
            assertEquals("dispatch setcursorpos 5 6\n", request.get(5, TimeUnit.SECONDS));
            return moved;
        } finally {
            Files.deleteIfExists(SOCKET);
            Files.deleteIfExists(SOCKET.getParent());
        }
    }

    @Test
    void okAnswerMeansMoved() throws Exception {
        assertTrue(moveWithAnswer("ok\n"));
    }

    @Test
    void errorAnswerOrNoSocketMeansNotMoved() throws Exception {
        assertFalse(moveWithAnswer("error: unknown request"));
        // The finally has removed the socket, so this call finds nothing to connect to.
        assertFalse(HyprlandCursorMover.moveCursorTo(5, 6));
    }
}
