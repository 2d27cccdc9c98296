// Stand-in for Minecraft's ClickEvent, with the one action the mod uses.
package net.minecraft.network.chat;

import java.net.URI;

public interface ClickEvent {
    record OpenUrl(URI uri) implements ClickEvent {
    }
}
