/*
 * Mixin accessor that exposes MouseHandler's private cursor position and accumulated movement
 * fields, letting code cast a MouseHandler to it to read and overwrite them directly.
 */
package de.lantevia.lost_cursor_fix.mixin.client;

import net.minecraft.client.MouseHandler;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(MouseHandler.class)
public interface AccessorMouseHandler {

    @Accessor("xpos")
    double getXpos();

    @Accessor("xpos")
    void setXpos(double xpos);

    @Accessor("ypos")
    double getYpos();

    @Accessor("ypos")
    void setYpos(double ypos);

    @Accessor("accumulatedDX")
    void setAccumulatedDX(double accumulatedDX);

    @Accessor("accumulatedDY")
    void setAccumulatedDY(double accumulatedDY);

}
