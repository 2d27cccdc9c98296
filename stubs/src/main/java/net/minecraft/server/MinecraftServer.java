// Stand-in for Minecraft's integrated server: one level and the command dispatcher.
package net.minecraft.server;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.server.level.ServerLevel;

public class MinecraftServer {
    private final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();
    private final ServerLevel overworld = new ServerLevel();

    /**
     * Registers the commands of every CommandRegistrationCallback listener.
     */
    public MinecraftServer() {
        CommandRegistrationCallback.EVENT.listeners().forEach(
                listener -> listener.register(dispatcher, null, Commands.CommandSelection.INTEGRATED));
    }

    public ServerLevel overworld() {
        return overworld;
    }

    /**
     * @param command the command without its leading slash
     */
    public int runCommand(CommandSourceStack source, String command) throws CommandSyntaxException {
        return dispatcher.execute(command, source);
    }
}
