package de.lantevia.lost_cursor_fix.mixin.client;

import de.lantevia.lost_cursor_fix.Lost_cursor_fix;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_3675;
import net.minecraft.class_437;
import net.minecraft.class_465;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Environment(EnvType.CLIENT)
@Mixin(class_465.class)
public abstract class HandledScreenMixin extends class_437 {
    /**
     * Only satisfies extending class_437; Mixin never calls this constructor.
     */
    protected HandledScreenMixin(class_2561 title) { super(title); }

    /**
     * TAIL runs after the screen's own method_25426 has finished, each time it is called.
     */
    @Inject(method = "method_25426", at = @At("TAIL"))
    private void onInit(CallbackInfo ci) {
        lost_cursor_fix$centerCursor();
    }

    @Unique
    private void lost_cursor_fix$centerCursor() {
        if (!Lost_cursor_fix.enabled || this.field_22787 == null) return;

        // Halving with 2.0 keeps the half pixel: a width of 1921 gives 960.5, and 1920x1080 gives
        // (960, 540).
        double centerX = this.field_22787.method_22683().method_4480() / 2.0;
        double centerY = this.field_22787.method_22683().method_4507() / 2.0;

        // Move OS cursor (212993 = GLFW_CURSOR_NORMAL)
        class_3675.method_15984(
                this.field_22787.method_22683(),
                212993,
                centerX, centerY
        );

        // Move internal Minecraft mouse variables (client-only)
        AccessorMouse mouse = (AccessorMouse) this.field_22787.field_1729;
        // Keeps the stored mouse position equal to the point just given to the OS cursor.
        mouse.setX(centerX);
        mouse.setY(centerY);
    }
}
