// Stand-in for Minecraft's Component and MutableComponent: a styled text with appended siblings.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

import java.util.ArrayList;
import java.util.List;
import java.util.function.UnaryOperator;

public class Component {
    private final String text;
    private final List<Component> siblings = new ArrayList<>();
    private Style style = Style.EMPTY;

    private Component(String text) {
        this.text = text;
    }

    public static Component literal(String text) {
        return new Component(text);
    }

    /**
     * Codes only pile up in call order here; the game's Style merges formats, so a later colour
     * replaces an earlier one rather than both staying.
     */
    public Component withStyle(ChatFormatting... formats) {
        StringBuilder codes = new StringBuilder(style.codes());
        for (ChatFormatting format : formats) {
            codes.append(format);
        }
        style = new Style(codes.toString(), style.clickEvent(), style.hoverEvent());
        return this;
    }

    public Component withStyle(UnaryOperator<Style> change) {
        style = change.apply(style);
        return this;
    }

    public Component append(Component sibling) {
        siblings.add(sibling);
        return this;
    }

    /**
     * The text with its formatting codes, each click or hover event in braces after it, then the
     * siblings.
     */
    @Override
    public String toString() {
        StringBuilder line = new StringBuilder(style.codes()).append(text);
        if (style.clickEvent() != null) {
            line.append('{').append(style.clickEvent()).append('}');
        }
        if (style.hoverEvent() != null) {
            line.append('{').append(style.hoverEvent()).append('}');
        }
        siblings.forEach(line::append);
        return line.toString();
    }
}
