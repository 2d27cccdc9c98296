package de.lantevia.lost_cursor_fix.util;

import com.mojang.blaze3d.platform.Window;

import de.lantevia.lost_cursor_fix.mixin.client.AccessorMouseHandler;

import net.minecraft.client.Minecraft;
import net.minecraft.client.MouseHandler;

import org.lwjgl.glfw.GLFW;

/**
 * Utility class for cursor centering with event blocking.
 *
 * After setting the cursor position, we set pendingCenter to true.
 * The MouseHandlerMixin intercepts the spurious GLFW event that follows
 * and replaces its x,y with the center coordinates, effectively blocking
 * the reset while allowing genuine mouse movements to pass through.
 *
 * A timeout ensures the flag doesn't get stuck if something goes wrong.
 */
public final class CursorUtil {

    // Stored center position for the mixin to use (thread-safe)
    private static volatile double pendingCenterX = 0;
    private static volatile double pendingCenterY = 0;
    /**
     * Written last in centerCursor, after the coordinates and timestamp. Because these fields are
     * volatile, a reader that sees true also sees the stored center.
     */
    private static volatile boolean hasPendingCenter = false;
    private static volatile long pendingSetAtNanos = 0;
    // Timeout to clear stale pending flags (100ms)
    private static final long PENDING_TIMEOUT_NANOS = 100_000_000L;

    /**
     * Check if we have a pending center that should be applied.
     * Called by MouseHandlerMixin to determine if it should modify event coordinates.
     * Also clears stale pending flags that have timed out.
     */
    public static boolean hasPendingCenter() {
        if (!hasPendingCenter) {
            return false;
        }
        // Check timeout - if too much time has passed, clear the flag
        if (System.nanoTime() - pendingSetAtNanos > PENDING_TIMEOUT_NANOS) {
            clearPendingCenter();
            return false;
        }
        return true;
    }

    /**
     * Get the pending center X coordinate.
     */
    public static double getPendingCenterX() {
        return pendingCenterX;
    }

    /**
     * Get the pending center Y coordinate.
     */
    public static double getPendingCenterY() {
        return pendingCenterY;
    }

    /**
     * Clear the pending center flag (called after the event is processed).
     */
    public static void clearPendingCenter() {
        hasPendingCenter = false;
        // The zeroed coordinates are only read while the flag is true, so they never reach onMove.
        pendingCenterX = 0;
        pendingCenterY = 0;
    }

    /**
     * Centers the cursor and syncs Minecraft's internal state.
     * Sets a flag so the MouseHandlerMixin blocks the spurious GLFW event.
     */
    public static void centerCursor() {
        Minecraft client = Minecraft.getInstance();
        Window window = client.getWindow();
        if (window == null) {
            return;
        }

        int width = window.getWidth();
        int height = window.getHeight();

        // Guard against invalid dimensions
        if (width == 0 || height == 0) {
            return;
        }

        // Dividing by 2.0 keeps half pixels, e.g. width 1919 gives 959.5.
        double centerX = width / 2.0;
        double centerY = height / 2.0;

        // Store center for the mixin to use
        pendingCenterX = centerX;
        pendingCenterY = centerY;
        pendingSetAtNanos = System.nanoTime();
        // The flag is raised before the cursor is moved, so the event triggered by the move is
        // already caught.
        hasPendingCenter = true;

        // Platform-specific cursor positioning
        if (!PlatformUtil.isWayland()) {
            // Non-Wayland path - use standard GLFW
            GLFW.glfwSetCursorPos(window.handle(), centerX, centerY);
        } else {
            // Wayland path
            if (WaylandCompositorDetector.isHyprland()) {
                // Use native Hyprland IPC
                int screenX = window.getX();
                // Hyprland needs absolute screen coordinates: the window origin plus the center,
                // truncated to int. A window at x=100 and width 1920 gives 1060.
                int screenY = window.getY();
                HyprlandCursorMover.moveCursorTo(
                        (int) (screenX + centerX),
                        (int) (screenY + centerY)
                );
            }
            // For other Wayland compositors, only the internal state is set
        }

        // Always sync Minecraft's internal state
        MouseHandler mouse = client.mouseHandler;
        ((AccessorMouseHandler) mouse).setXpos(centerX);
        ((AccessorMouseHandler) mouse).setYpos(centerY);

        // Reset accumulated mouse deltas to prevent position jumps
        ((AccessorMouseHandler) mouse).setAccumulatedDX(0);
        ((AccessorMouseHandler) mouse).setAccumulatedDY(0);
    }

    private CursorUtil() {
    }
}
