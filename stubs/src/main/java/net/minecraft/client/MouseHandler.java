// Stand-in for Minecraft's MouseHandler: where the game thinks the mouse is.
package net.minecraft.client;

public class MouseHandler {
    private double xpos;
    private double ypos;
    private double accumulatedDX;
    private double accumulatedDY;

    /**
     * A cursor event, as GLFW's callback delivers it: the move since the last one is added up.
     */
    public void onMove(long window, double x, double y) {
        accumulatedDX += x - xpos;
        accumulatedDY += y - ypos;
        xpos = x;
        ypos = y;
    }

    public double xpos() {
        return xpos;
    }

    public double ypos() {
        return ypos;
    }
}
