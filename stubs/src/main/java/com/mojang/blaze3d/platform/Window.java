// Stand-in for Minecraft's Window: a real GLFW window on X11, without a graphics context.
package com.mojang.blaze3d.platform;

import org.lwjgl.glfw.GLFW;

public final class Window {
    private final long handle;
    /**
     * Set once at construction, so a resize never changes them, unlike the game's Window, which
     * follows framebuffer resizes through GLFW callbacks.
     */
    private final int width;
    private final int height;

    public Window(int width, int height) {
        // X11 also where WAYLAND_DISPLAY is set, so the window opens under Xvfb.
        GLFW.glfwInitHint(GLFW.GLFW_PLATFORM, GLFW.GLFW_PLATFORM_X11);
        if (!GLFW.glfwInit()) {
            throw new IllegalStateException("GLFW could not start: is DISPLAY set?");
        }
        GLFW.glfwWindowHint(GLFW.GLFW_CLIENT_API, GLFW.GLFW_NO_API);
        handle = GLFW.glfwCreateWindow(width, height, "Minecraft", 0, 0);
        if (handle == 0) {
            throw new IllegalStateException("GLFW could not open the window");
        }
        this.width = width;
        this.height = height;
    }

    public long handle() {
        return handle;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getX() {
        int[] x = new int[1];
        GLFW.glfwGetWindowPos(handle, x, null);
        return x[0];
    }

    public int getY() {
        int[] y = new int[1];
        GLFW.glfwGetWindowPos(handle, null, y);
        return y[0];
    }

    public void close() {
        GLFW.glfwDestroyWindow(handle);
        GLFW.glfwTerminate();
    }
}
