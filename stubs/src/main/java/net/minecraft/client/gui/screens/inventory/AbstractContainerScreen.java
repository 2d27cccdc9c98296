// Stand-in for Minecraft's AbstractContainerScreen: a screen over a container (inventory, chest...).
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public abstract class AbstractContainerScreen extends Screen {
    protected AbstractContainerScreen(Component title) {
        super(title);
    }

    /** Declared here, as in the game, so HandledScreenMixin's injection finds it in this class. */
    @Override
    protected void init() {
        super.init();
    }
}
