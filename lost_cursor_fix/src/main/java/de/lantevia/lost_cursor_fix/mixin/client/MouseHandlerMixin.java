package de.lantevia.lost_cursor_fix.mixin.client;

import de.lantevia.lost_cursor_fix.util.CursorUtil;

import net.minecraft.client.MouseHandler;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyVariable;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Mixin to intercept mouse movement and block spurious resets to center.
 *
 * This modifies the raw x and y coordinates BEFORE the game processes them,
 * preventing spurious resets from ever being applied when CursorUtil has
 * set the pending center flag.
 */
@Mixin(value = MouseHandler.class, priority = 1000)
public abstract class MouseHandlerMixin {

    /**
     * Modify the x coordinate parameter BEFORE it's used in onMove.
     * If pending center is active, replace with center X to block spurious reset.
     */
    @ModifyVariable(
            method = "onMove",
            at = @At("HEAD"),
            argsOnly = true,
            ordinal = 0,
            require = 1
    )
    @Unique
    private double modifyX(double x) {
        // Only the first onMove after centering is rewritten, because the RETURN hook clears the
        // flag. Whatever position that event carried is replaced by the center.
        if (CursorUtil.hasPendingCenter()) {
            // Replace the event coordinate with center to prevent spurious reset
            return CursorUtil.getPendingCenterX();
        }
        return x;
    }

    /**
     * Modify the y coordinate parameter BEFORE it's used in onMove.
     * If pending center is active, replace with center Y to block spurious reset.
     */
    @ModifyVariable(
            method = "onMove",
            at = @At("HEAD"),
            argsOnly = true,
            ordinal = 1,
            require = 1
    )
    @Unique
    private double modifyY(double y) {
        // Same test as modifyX, so both coordinates come from the same stored center.
        if (CursorUtil.hasPendingCenter()) {
            // Replace the event coordinate with center to prevent spurious reset
            return CursorUtil.getPendingCenterY();
        }
        return y;
    }

    /**
     * Clear pending flag after the event is processed.
     */
    @Inject(
            method = "onMove",
            at = @At("RETURN"),
            require = 1
    )
    @Unique
    private void clearPendingFlag(long window, double x, double y, CallbackInfo ci) {
        // Clearing after onMove returns stops later events from being rewritten. The call also
        // drops a flag that has already timed out.
        if (CursorUtil.hasPendingCenter()) {
            CursorUtil.clearPendingCenter();
        }
    }
}
