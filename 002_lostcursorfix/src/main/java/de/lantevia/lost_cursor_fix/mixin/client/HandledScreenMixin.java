/*
 * Calls CursorUtil.centerCursor at the end of each class_465 constructor with this signature, when
 * both the shared enabled flag and centerCursorOnHandledScreens are true.
 */
package de.lantevia.lost_cursor_fix.mixin.client;

import de.lantevia.lost_cursor_fix.Lost_cursor_fix;
import de.lantevia.lost_cursor_fix.config.Config;
import de.lantevia.lost_cursor_fix.util.CursorUtil;

import net.minecraft.class_1661;
import net.minecraft.class_1703;
import net.minecraft.class_2561;
import net.minecraft.class_465;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_465.class)
public abstract class HandledScreenMixin {

    /**
     * require = 1 makes a missed injection a load error. The boolean from centerCursor is ignored,
     * so a failed attempt here is not retried.
     */
    @Inject(method = "<init>", at = @At("TAIL"), require = 1)
    private void onInit(class_1703 handler, class_1661 inventory, class_2561 title, CallbackInfo ci) {
        if (Lost_cursor_fix.enabled && Config.getInstance().centerCursorOnHandledScreens) {
            CursorUtil.centerCursor();
        }
    }
}
