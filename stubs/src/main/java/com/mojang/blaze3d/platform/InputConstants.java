// Stand-in for Minecraft's InputConstants: places the OS pointer and sets the cursor mode.
package com.mojang.blaze3d.platform;

import org.lwjgl.glfw.GLFW;

public final class InputConstants {
    public static void grabOrReleaseMouse(Window window, int cursorMode, double x, double y) {
        GLFW.glfwSetCursorPos(window.handle(), x, y);
        GLFW.glfwSetInputMode(window.handle(), GLFW.GLFW_CURSOR, cursorMode);
    }

    private InputConstants() {
    }
}
