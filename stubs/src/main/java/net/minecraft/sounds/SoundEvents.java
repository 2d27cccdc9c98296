// Stand-in for Minecraft's SoundEvents, with the sounds the mod plays.
package net.minecraft.sounds;

public final class SoundEvents {
    public static final SoundEvent EXPERIENCE_ORB_PICKUP = new SoundEvent("minecraft:entity.experience_orb.pickup");
    public static final SoundEvent VILLAGER_TRADE = new SoundEvent("minecraft:entity.villager.trade");

    private SoundEvents() {
    }
}
