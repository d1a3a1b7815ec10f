// Stand-in for Minecraft (not the game): sends this client's inventory clicks to its server player's menu.
package net.minecraft.client.multiplayer;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.InventoryMenu;

public class MultiPlayerGameMode {
    /** handleInventoryMouseClick */
    public void m_171799_(int containerId, int slotId, int button, ClickType type, Player player) {
        InventoryMenu menu = ((LocalPlayer) player).getServerPlayer().f_36095_;
        // Clicks reach only the inventory menu; the game uses the player's open menu.
        if (menu.f_38840_ == containerId) menu.m_150399_(slotId, button, type, ((LocalPlayer) player).getServerPlayer());
    }
}
