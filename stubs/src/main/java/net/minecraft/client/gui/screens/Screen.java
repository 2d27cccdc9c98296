// Stand-in for Minecraft's Screen: init() runs each time the screen is shown.
package net.minecraft.client.gui.screens;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;

public abstract class Screen {
    protected final Component title;
    protected Minecraft minecraft;

    protected Screen(Component title) {
        this.title = title;
    }

    public final void init(Minecraft minecraft) {
        this.minecraft = minecraft;
        init();
    }

    protected void init() {
    }
}
