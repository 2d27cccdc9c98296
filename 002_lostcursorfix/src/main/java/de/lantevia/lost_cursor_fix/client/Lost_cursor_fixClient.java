/*
 * Centers the cursor once after the client starts: every client tick checks the flags and calls
 * CursorUtil.centerCursor until that call reports success.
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
     * Set only after a successful call and never reset. While enabled or the config option is off
     * it stays false, so centering can still happen later.
     */
    private static boolean hasInitialCentered = false;

    @Override
    public void onInitializeClient() {
        Config.getInstance();

        ClientTickEvents.START_CLIENT_TICK.register(client -> {
            if (!hasInitialCentered && Lost_cursor_fix.enabled && Config.getInstance().centerCursorOnGameStart) {
                if (CursorUtil.centerCursor()) {
                    hasInitialCentered = true;
                }
            }
        });
    }
}
