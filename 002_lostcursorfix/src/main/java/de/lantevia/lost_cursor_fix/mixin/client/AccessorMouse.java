/*
 * Mixin accessor over class_312 that gives read and write access to field_1795 and field_1794, and
 * write-only access to field_1789 and field_1787.
 */
package de.lantevia.lost_cursor_fix.mixin.client;

import net.minecraft.class_312;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(class_312.class)
public interface AccessorMouse {
    @Accessor("field_1795")
    double getX();

    @Accessor("field_1795")
    void setX(double d);

    @Accessor("field_1794")
    double getY();

    @Accessor("field_1794")
    void setY(double d);

    @Accessor("field_1789")
    void setCursorDeltaX(double d);

    @Accessor("field_1787")
    void setCursorDeltaY(double d);
}
