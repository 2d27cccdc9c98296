/*
 * Mixin accessors on class_312 that write its field_1795 and field_1794 double fields directly
 * through the generated setters setX and setY.
 */
package de.lantevia.lost_cursor_fix.mixin.client;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_312;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Environment(EnvType.CLIENT)
@Mixin(class_312.class)
public interface AccessorMouse {
    @Accessor("field_1795") void setX(double x);
    @Accessor("field_1794") void setY(double y);
}
