/*
 * Replaces the x and y arguments of class_312.method_1600 with CursorUtil's pending center while
 * one is set, then clears it on return. A pending center is therefore used by exactly one call.
 */
package de.lantevia.lost_cursor_fix.mixin.client;

import de.lantevia.lost_cursor_fix.util.CursorUtil;

import net.minecraft.class_312;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyVariable;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = class_312.class, priority = 1000)
public abstract class MouseMixin {

    /**
     * ordinal 0 and 1 select the first and second double parameters; the leading long window
     * argument is not counted among the doubles.
     */
    @ModifyVariable(method = "method_1600", at = @At("HEAD"), argsOnly = true, ordinal = 0, require = 1)
    @Unique
    private double modifyX(double x) {
        if (CursorUtil.hasPendingCenter()) {
            return CursorUtil.getPendingCenterX();
        }
        return x;
    }

    @ModifyVariable(method = "method_1600", at = @At("HEAD"), argsOnly = true, ordinal = 1, require = 1)
    @Unique
    private double modifyY(double y) {
        if (CursorUtil.hasPendingCenter()) {
            return CursorUtil.getPendingCenterY();
        }
        return y;
    }

    // Clear the pending center once the cursor position update has run
    @Inject(method = "method_1600", at = @At("RETURN"), require = 1)
    @Unique
    private void clearPendingFlag(long window, double x, double y, CallbackInfo ci) {
        // Clearing only at RETURN keeps the flag set while both argument rewrites run at HEAD.
        if (CursorUtil.hasPendingCenter()) {
            CursorUtil.clearPendingCenter();
        }
    }
}
