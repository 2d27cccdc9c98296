// Stand-in for Minecraft's Style: formatting codes, a click event and a hover event.
package net.minecraft.network.chat;

public record Style(String codes, ClickEvent clickEvent, HoverEvent hoverEvent) {
    public static final Style EMPTY = new Style("", null, null);

    public Style withClickEvent(ClickEvent event) {
        return new Style(codes, event, hoverEvent);
    }

    public Style withHoverEvent(HoverEvent event) {
        return new Style(codes, clickEvent, event);
    }
}
