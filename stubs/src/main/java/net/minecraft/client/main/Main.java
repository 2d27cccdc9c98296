// Stand-in for Minecraft's Main: starts the console reader, then the client.
package net.minecraft.client.main;

import net.minecraft.client.Minecraft;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public final class Main {
    /**
     * Unlike the game's Main, which parses its launch options, args are ignored here.
     */
    public static void main(String[] args) {
        Queue<String> console = new ConcurrentLinkedQueue<>();
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in))) {
                for (String line; (line = in.readLine()) != null; ) {
                    console.add(line);
                }
            } catch (IOException e) {
                System.err.println("Console: " + e.getMessage());
            }
            console.add("quit");
        }, "Console");
        reader.setDaemon(true);
        reader.start();
        new Minecraft(console).run();
    }

    private Main() {
    }
}
