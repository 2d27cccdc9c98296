// Stand-in for Minecraft's CommandSourceStack: who runs a command, a player or the server itself.
package net.minecraft.commands;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

public class CommandSourceStack {
    private final MinecraftServer server;
    private final ServerPlayer player;

    /**
     * @param player the player, or null for the server itself
     */
    public CommandSourceStack(MinecraftServer server, ServerPlayer player) {
        this.server = server;
        this.player = player;
    }

    /**
     * Goes to the player's chat, or without a player to the server log.
     */
    public void sendSystemMessage(Component message) {
        if (player != null) {
            player.sendSystemMessage(message);
        } else {
            System.out.println("[Server] " + message);
        }
    }

    public ServerPlayer getPlayer() {
        return player;
    }

    /**
     * The level the command runs in; the stand-in server has one.
     */
    public ServerLevel getLevel() {
        return server.overworld();
    }
}
