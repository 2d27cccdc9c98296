package de.lantevia.lost_cursor_fix.client;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * A program on the tests' class path, in a JVM of its own, talked to through its console: the
 * game, started as the README does, or the Hyprland stand-in.
 */
final class Program implements AutoCloseable {
    private final Process process;
    private final BlockingQueue<String> output = new LinkedBlockingQueue<>();

    /**
     * @param env set in the program's environment, where WAYLAND_DISPLAY and
     *            HYPRLAND_INSTANCE_SIGNATURE are otherwise unset
     */
    Program(Path dir, Map<String, String> env, String... javaArgs) throws IOException {
        List<String> command = new ArrayList<>(List.of(Path.of(System.getProperty("java.home"), "bin", "java")
                .toString(), "-cp", System.getProperty("java.class.path")));
        command.addAll(List.of(javaArgs));
        ProcessBuilder builder = new ProcessBuilder(command).directory(dir.toFile()).redirectErrorStream(true);
        builder.environment().keySet().removeAll(List.of("WAYLAND_DISPLAY", "HYPRLAND_INSTANCE_SIGNATURE"));
        builder.environment().putAll(env);
        process = builder.start();
        Thread reader = new Thread(() -> new BufferedReader(new InputStreamReader(process.getInputStream(),
                StandardCharsets.UTF_8)).lines().forEach(output::add));
        reader.setDaemon(true);
        reader.start();
    }

    void send(String... lines) throws IOException {
        Writer console = new OutputStreamWriter(process.getOutputStream(), StandardCharsets.UTF_8);
        for (String line : lines) {
            console.write(line + "\n");
        }
        console.flush();
    }

    /** The next line that holds the fragment; the lines before it are passed over. */
    String await(String fragment) throws InterruptedException {
        for (String line; (line = output.poll(30, TimeUnit.SECONDS)) != null; ) {
            if (line.contains(fragment)) {
                return line;
            }
        }
        throw new AssertionError("No line with \"" + fragment + "\" within 30 s");
    }

    /** Ends the input, which closes the game, and waits for the exit code. */
    int exit() throws IOException, InterruptedException {
        process.getOutputStream().close();
        if (!process.waitFor(30, TimeUnit.SECONDS)) {
            throw new AssertionError("Still running 30 s after the end of its input");
        }
        return process.exitValue();
    }

    @Override
    public void close() throws InterruptedException {
        process.destroy();
        process.waitFor();
    }
}
