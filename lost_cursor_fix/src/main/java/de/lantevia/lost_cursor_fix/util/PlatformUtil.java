package de.lantevia.lost_cursor_fix.util;

/**
 * Centralized platform and display server detection utilities.
 * Wayland and Linux detection is performed once at class initialization and cached.
 */
public final class PlatformUtil {

    /**
     * Both values are taken once at class load, so later changes to the environment or properties
     * are not seen.
     */
    private static final Boolean IS_WAYLAND = detectWayland();
    private static final Boolean IS_LINUX = detectLinux();

    private PlatformUtil() {
        // Utility class - prevent instantiation
    }

    private static boolean detectWayland() {
        String waylandDisplay = System.getenv("WAYLAND_DISPLAY");
        // A WAYLAND_DISPLAY that is set but empty counts as not Wayland.
        return waylandDisplay != null && !waylandDisplay.isEmpty();
    }

    private static boolean detectLinux() {
        // The empty default makes a missing os.name yield false instead of failing.
        String os = System.getProperty("os.name", "").toLowerCase();
        return os.contains("linux");
    }

    /**
     * @return true if a Wayland display is set
     */
    public static boolean isWayland() {
        return IS_WAYLAND;
    }

    /**
     * @return true if running on Linux
     */
    public static boolean isLinux() {
        return IS_LINUX;
    }

    /**
     * @return true if running on Windows
     */
    public static boolean isWindows() {
        // Evaluated on every call, unlike the cached Linux and Wayland values.
        return System.getProperty("os.name", "").toLowerCase().contains("win");
    }

    /**
     * @return true if running on macOS
     */
    public static boolean isMacOS() {
        String os = System.getProperty("os.name", "").toLowerCase();
        return os.contains("mac") || os.contains("darwin");
    }

    /**
     * Returns a human-readable platform description for debugging.
     */
    public static String getPlatformDescription() {
        StringBuilder sb = new StringBuilder();
        sb.append(System.getProperty("os.name", "Unknown OS"));
        sb.append(" (").append(System.getProperty("os.version", "?")).append(")");

        // The display server is appended only on Linux. The result looks like "OS name (OS
        // version) - Wayland, Java: version".
        if (isLinux()) {
            if (isWayland()) {
                sb.append(" - Wayland");
            } else {
                sb.append(" - X11");
            }
        }

        sb.append(", Java: ").append(System.getProperty("java.version", "?"));
        return sb.toString();
    }
}
