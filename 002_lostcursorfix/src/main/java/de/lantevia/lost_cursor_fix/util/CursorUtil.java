package de.lantevia.lost_cursor_fix.util;

import de.lantevia.lost_cursor_fix.mixin.client.AccessorMouse;

import net.minecraft.class_1041;
import net.minecraft.class_310;
import net.minecraft.class_312;

import org.lwjgl.glfw.GLFW;

public final class CursorUtil {
    private static volatile double pendingCenterX = 0;
    private static volatile double pendingCenterY = 0;
    private static volatile boolean hasPendingCenter = false;
    private static volatile long pendingSetAtNanos = 0;

    /** Timeout after which a pending center is considered stale */
    private static final long PENDING_TIMEOUT_NANOS = 100_000_000; // 100ms

    /** Checks if there's a pending cursor center request that hasn't expired. */
    public static boolean hasPendingCenter() {
        if (!hasPendingCenter) return false;
        // Compare the difference of two nanoTime readings, not the raw values, so this stays right
        // even if the counter wraps.
        if (System.nanoTime() - pendingSetAtNanos > PENDING_TIMEOUT_NANOS) {
            // Timed out - clear stale state
            clearPendingCenter();
            return false;
        }
        return true;
    }
    public static double getPendingCenterX() { return pendingCenterX; }
    public static double getPendingCenterY() { return pendingCenterY; }
    public static void clearPendingCenter() { hasPendingCenter = false; pendingCenterX = 0; pendingCenterY = 0; }

    /**
     * Centers the cursor in the game window.
     * - On Wayland/Hyprland: Uses Hyprland cursor moving
     * - On other Wayland compositors: Does not move the cursor, only updates the tracked position
     * - On X11: Uses GLFW's glfwSetCursorPos
     *
     * The pending center is recorded before the cursor is moved.
     */
    public static boolean centerCursor() {
        class_310 client = class_310.method_1551();
        class_1041 window = client.method_22683();
        if (window == null) return false;

        // If either value is zero, nothing is recorded and nothing moves.
        if (window.method_4480() == 0 || window.method_4507() == 0) return false;

        // Dividing by 2.0 keeps the half: a value of 853 gives 426.5.
        double centerX = window.method_4480() / 2.0;
        double centerY = window.method_4507() / 2.0;

        // Set pending values BEFORE the move
        pendingCenterX = centerX;
        pendingCenterY = centerY;
        pendingSetAtNanos = System.nanoTime();
        // Set the flag last: a thread that sees it true through this volatile write also sees the
        // new coordinates and timestamp above.
        hasPendingCenter = true;

        // Perform the actual cursor move
        if (!PlatformUtil.isWayland()) {
            // X11: Use GLFW's direct cursor positioning
            GLFW.glfwSetCursorPos(window.method_4490(), centerX, centerY);
        } else if (WaylandCompositorDetector.isHyprland()) {
            // Hyprland: move the cursor in screen coordinates
            int screenX = (int) (window.method_4499() + centerX);
            // The int cast drops the fraction: 100 + 426.5 becomes 526.
            int screenY = (int) (window.method_4477() + centerY);
            HyprlandCursorMover.moveCursorTo(screenX, screenY);
        }

        // Update MC's internal mouse tracking to match the new cursor position.
        class_312 mouse = client.field_1729;
        ((AccessorMouse) mouse).setX(centerX);
        ((AccessorMouse) mouse).setY(centerY);
        ((AccessorMouse) mouse).setCursorDeltaX(0);
        ((AccessorMouse) mouse).setCursorDeltaY(0);

        // True even when no cursor move ran, since the tracked position was still updated.
        return true;
    }

    private CursorUtil() {
        // Prevent instantiation
    }
}
