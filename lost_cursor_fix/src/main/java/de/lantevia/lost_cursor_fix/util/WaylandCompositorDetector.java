package de.lantevia.lost_cursor_fix.util;

/**
 * Detects which Wayland compositor is currently running.
 * <p>
 * Detection is performed once at class initialization and cached.
 * <p>
 * Detection is based on environment variables:
 * <ul>
 *   <li>{@code HYPRLAND_INSTANCE_SIGNATURE} - Hyprland</li>
 * </ul>
 */
public final class WaylandCompositorDetector {

    /**
     * Supported Wayland compositors.
     */
    public enum Compositor {
        HYPRLAND,
        UNKNOWN
    }

    /**
     * Computed once at class load, using PlatformUtil's cached Wayland value.
     */
    private static final Compositor DETECTED_COMPOSITOR = detect();

    private WaylandCompositorDetector() {
    }

    /**
     * Gets the detected Wayland compositor.
     */
    public static Compositor getCompositor() {
        return DETECTED_COMPOSITOR;
    }

    /**
     * Checks if running under Hyprland.
     */
    public static boolean isHyprland() {
        return DETECTED_COMPOSITOR == Compositor.HYPRLAND;
    }

    private static Compositor detect() {
        // Hyprland is reported only under Wayland. The signature without WAYLAND_DISPLAY still
        // gives UNKNOWN.
        if (!PlatformUtil.isWayland()) {
            return Compositor.UNKNOWN;
        }

        String hyprland = System.getenv("HYPRLAND_INSTANCE_SIGNATURE");
        if (hyprland != null && !hyprland.isEmpty()) return Compositor.HYPRLAND;

        // No known compositor detected
        return Compositor.UNKNOWN;
    }
}
