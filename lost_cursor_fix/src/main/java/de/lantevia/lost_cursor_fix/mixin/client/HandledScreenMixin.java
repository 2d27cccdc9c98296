/*
 * At the end of each container screen's init, recenters the cursor when both the mod flag and the
 * config option are on. onInit delegates to the unique helper. The helper moves the GLFW cursor to
 * the window center, then writes the same coordinates into the client's mouse handler so both
 * positions agree.
 */
package de.lantevia.lost_cursor_fix.mixin.client;

import com.mojang.blaze3d.platform.InputConstants;

import de.lantevia.lost_cursor_fix.Lost_cursor_fix;
import de.lantevia.lost_cursor_fix.config.Config;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;

import org.lwjgl.glfw.GLFW;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Environment(EnvType.CLIENT)
@Mixin(AbstractContainerScreen.class)
public abstract class HandledScreenMixin extends Screen {
    /**
     * Only satisfies extending Screen; Mixin never calls this constructor.
     */
    protected HandledScreenMixin(Component title) { super(title); }

    /**
     * TAIL runs after the screen's own init has finished, each time it is called.
     */
    @Inject(method = "init", at = @At("TAIL"))
    private void onInit(CallbackInfo ci) {
        lost_cursor_fix$centerCursor();
    }

    @Unique
    private void lost_cursor_fix$centerCursor() {
        // Also bails out if no client is attached yet; config is read on every init.
        if (!Lost_cursor_fix.enabled || !Config.getInstance().centerCursorOnHandledScreens
                || this.minecraft == null) return;

        // Uses the window's pixel size, so a 1920x1080 window gives 960.0, 540.0; dividing by 2.0
        // keeps half pixels for odd sizes.
        double centerX = this.minecraft.getWindow().getWidth() / 2.0;
        double centerY = this.minecraft.getWindow().getHeight() / 2.0;

        // Move OS cursor
        InputConstants.grabOrReleaseMouse(
                this.minecraft.getWindow(),
                GLFW.GLFW_CURSOR_NORMAL,
                centerX, centerY
        );

        // Move internal Minecraft mouse variables (client-only)
        AccessorMouseHandler mouse = (AccessorMouseHandler) this.minecraft.mouseHandler;
        // Stores the same center in the handler, matching the cursor GLFW just placed.
        mouse.setXpos(centerX);
        mouse.setYpos(centerY);
    }
}
