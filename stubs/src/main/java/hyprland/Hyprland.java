// Stand-in for the Hyprland compositor's socket: answers "ok" to "dispatch setcursorpos X Y" and
// prints where it moved the pointer; answers an error to anything else. It moves no real pointer.
// Run: java -cp stubs/target/classes hyprland.Hyprland SIGNATURE
package hyprland;

import java.io.IOException;
import java.net.StandardProtocolFamily;
import java.net.UnixDomainSocketAddress;
import java.nio.ByteBuffer;
import java.nio.channels.ServerSocketChannel;
import java.nio.channels.SocketChannel;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

public final class Hyprland {
    public static void main(String[] args) throws IOException {
        Path socket = Path.of("/tmp/hypr", args[0], ".socket2.sock");
        Files.createDirectories(socket.getParent());
        Files.deleteIfExists(socket);
        try (ServerSocketChannel server = ServerSocketChannel.open(StandardProtocolFamily.UNIX)) {
            server.bind(UnixDomainSocketAddress.of(socket));
            // Deleted in the reverse order: the socket, then its folder.
            socket.getParent().toFile().deleteOnExit();
            socket.toFile().deleteOnExit();
            System.out.println("Listening on " + socket);
            while (true) {
                try (SocketChannel client = server.accept()) {
                    ByteBuffer request = ByteBuffer.allocate(256);
                    client.read(request);
                    client.write(StandardCharsets.UTF_8.encode(answer(new String(
                            request.array(), 0, request.position(), StandardCharsets.UTF_8).trim())));
                }
            }
        }
    }

    private static String answer(String request) {
        String[] words = request.split(" ");
        if (words.length == 4 && words[0].equals("dispatch") && words[1].equals("setcursorpos")) {
            try {
                int x = Integer.parseInt(words[2]);
                int y = Integer.parseInt(words[3]);
                System.out.println("Moved the pointer to " + x + " " + y);
                return "ok";
            } catch (NumberFormatException e) {
                // falls through to the error answer
            }
        }
        return "error: unknown request: " + request;
    }

    private Hyprland() {
    }
}
