// Stand-in for Minecraft's InventoryScreen: the player's inventory, a container screen.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.network.chat.Component;

public class InventoryScreen extends AbstractContainerScreen {
    public InventoryScreen() {
        super(Component.literal("Inventory"));
    }
}
