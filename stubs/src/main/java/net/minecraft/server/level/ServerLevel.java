// Stand-in for Minecraft's ServerLevel: a played sound is printed.
package net.minecraft.server.level;

import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;

public class ServerLevel {
    /**
     * @param except the player who does not hear it, or null for every listener nearby
     */
    public void playSound(ServerPlayer except, BlockPos pos, SoundEvent sound, SoundSource source,
                          float volume, float pitch) {
        System.out.println("[Sound] " + sound.location() + " at " + pos.x() + " " + pos.y() + " " + pos.z()
                + ", " + source + ", volume " + volume + ", pitch " + pitch);
    }
}
