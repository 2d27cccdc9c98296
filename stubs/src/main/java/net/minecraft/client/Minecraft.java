// Stand-in for Minecraft's client: a window, a tick loop, an integrated server with one player,
// and a console on standard input in place of the keyboard and the chat box.
package net.minecraft.client;

import com.mojang.blaze3d.platform.Window;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

import org.lwjgl.glfw.GLFW;

import java.util.Queue;

public class Minecraft {
    private static Minecraft instance;

    public final MouseHandler mouseHandler = new MouseHandler();
    private final Window window;
    private final Queue<String> console;
    private final MinecraftServer server = new MinecraftServer();
    private final CommandSourceStack player = new CommandSourceStack(server, new ServerPlayer());
    private boolean running = true;

    public Minecraft(Queue<String> console) {
        instance = this;
        this.console = console;
        window = new Window(854, 480);
        GLFW.glfwSetCursorPosCallback(window.handle(), mouseHandler::onMove);
    }

    public static Minecraft getInstance() {
        return instance;
    }

    public Window getWindow() {
        return window;
    }

    public void setScreen(Screen screen) {
        screen.init(this);
    }

    /**
     * Each tick fires START_CLIENT_TICK, runs the console lines that have arrived, then waits up to
     * 50 ms for GLFW's events.
     */
    public void run() {
        while (running && !GLFW.glfwWindowShouldClose(window.handle())) {
            ClientTickEvents.START_CLIENT_TICK.listeners().forEach(listener -> listener.onStartTick(this));
            for (String line; running && (line = console.poll()) != null; ) {
                runConsoleLine(line.trim());
            }
            GLFW.glfwWaitEventsTimeout(0.05);
        }
        window.close();
    }

    private void runConsoleLine(String line) {
        String[] words = line.split(" +");
        if (line.startsWith("/")) {
            try {
                server.runCommand(player, line.substring(1));
            } catch (CommandSyntaxException e) {
                System.out.println(e.getMessage());
            }
        } else if (line.equals("open")) {
            setScreen(new InventoryScreen());
        } else if (words[0].equals("move") && words.length == 3) {
            // X11 drops the event of a warp, so the user's move is handed to the game here.
            double x = Double.parseDouble(words[1]);
            double y = Double.parseDouble(words[2]);
            GLFW.glfwSetCursorPos(window.handle(), x, y);
            mouseHandler.onMove(window.handle(), x, y);
        } else if (line.equals("cursor")) {
            double[] x = new double[1];
            double[] y = new double[1];
            GLFW.glfwGetCursorPos(window.handle(), x, y);
            System.out.println("OS pointer (" + x[0] + ", " + y[0] + "), game mouse ("
                    + mouseHandler.xpos() + ", " + mouseHandler.ypos() + ")");
        } else if (line.equals("quit")) {
            running = false;
        } else if (!line.isEmpty()) {
            System.out.println("Console lines: /<command>, open, move X Y, cursor, quit");
        }
    }
}
