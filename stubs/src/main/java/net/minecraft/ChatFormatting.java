// Stand-in for Minecraft's ChatFormatting: each value prints as its section-sign code.
package net.minecraft;

public enum ChatFormatting {
    AQUA('b'),
    GOLD('6'),
    GRAY('7'),
    GREEN('a'),
    RED('c'),
    BOLD('l'),
    UNDERLINE('n');

    private final char code;

    ChatFormatting(char code) {
        this.code = code;
    }

    @Override
    public String toString() {
        return "\u00a7" + code;
    }
}
