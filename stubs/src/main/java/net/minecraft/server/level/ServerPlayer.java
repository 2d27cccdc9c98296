// Stand-in for Minecraft's ServerPlayer: stands at the spawn, and its chat is printed.
package net.minecraft.server.level;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;

public class ServerPlayer {
    private final BlockPos position = new BlockPos(0, 64, 0);

    public BlockPos blockPosition() {
        return position;
    }

    public void sendSystemMessage(Component message) {
        System.out.println("[Chat] " + message);
    }
}
