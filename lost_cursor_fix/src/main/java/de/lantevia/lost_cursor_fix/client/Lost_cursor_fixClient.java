/*
 * Loads the config on client start, then checks each client tick and centers the cursor at most
 * once per run. It does so only after the shared enabled flag is on, the config option is set and
 * the window reports a positive width and height.
 */
package de.lantevia.lost_cursor_fix.client;

import de.lantevia.lost_cursor_fix.Lost_cursor_fix;
import de.lantevia.lost_cursor_fix.config.Config;
import de.lantevia.lost_cursor_fix.util.CursorUtil;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;

@Environment(EnvType.CLIENT)
public class Lost_cursor_fixClient implements ClientModInitializer {

    /**
     * This is static and is never reset, so once centering is attempted, every later tick skips it
     * for the rest of the run.
     */
    private static boolean hasInitialCentered = false;

    @Override
    public void onInitializeClient() {
        // Config laden
        Config.getInstance();

        // Tick-Handler für Initial Cursor Centering
        ClientTickEvents.START_CLIENT_TICK.register(client -> {
            // While disabled, the one-shot is not consumed, so re-enabling later can still trigger
            // the initial centering.
            if (!Lost_cursor_fix.enabled) return;
            // One-time initial center when the game has an open window and
            // the config option is enabled.
            if (!hasInitialCentered
                    && Config.getInstance().centerCursorOnGameStart
                    && client.getWindow() != null
                    && client.getWindow().getWidth() > 0
                    && client.getWindow().getHeight() > 0) {
                // The flag is set before the call, so centering is not retried even if
                // centerCursor returns early.
                hasInitialCentered = true;
                CursorUtil.centerCursor();
            }
        });
    }
}
