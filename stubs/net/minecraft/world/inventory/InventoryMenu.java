// Stand-in for Minecraft (not the game): the player's own menu: slots 9-35 the main rows, 36-44 the hotbar, and the carried stack.
package net.minecraft.world.inventory;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class InventoryMenu {
    /** containerId: always 0 for the player's own menu. */
    public final int f_38840_ = 0;
    private final Player owner;
    private ItemStack carried = ItemStack.f_41583_;

    public InventoryMenu(Player owner) { this.owner = owner; }

    /** getCarried */
    public ItemStack m_142621_() { return carried.m_41619_() ? ItemStack.f_41583_ : carried; }
    /** setCarried */
    public void m_142503_(ItemStack stack) { carried = stack; }
    /** sendAllDataToRemote: the client shares this menu here, so there is nothing to send. */
    public void m_182423_() { }

    /** clicked, PICKUP only: -999 drops the carried stack (all, or one with the right button); a slot picks up, puts down, merges or swaps. */
    public void m_150399_(int slotId, int button, ClickType type, Player player) {
        if (type != ClickType.PICKUP || button > 1) return;
        ItemStack held = m_142621_();
        if (slotId == -999) {
            if (!held.m_41619_()) owner.m_36176_(button == 0 ? held.m_41620_(held.m_41613_()) : held.m_41620_(1), true);
            return;
        }
        Inventory inv = owner.m_150109_();
        int i = slotId >= 9 && slotId <= 35 ? slotId : slotId >= 36 && slotId <= 44 ? slotId - 36 : -1;
        // The crafting, armour and offhand slots (0-8 and 45) are ignored here; the game's menu
        // handles them.
        if (i < 0) return;
        ItemStack slot = inv.m_8020_(i);
        if (held.m_41619_()) {
            carried = slot.m_41620_(button == 0 ? slot.m_41613_() : (slot.m_41613_() + 1) / 2);
        } else if (slot.m_41619_() || ItemStack.m_150942_(slot, held)) {
            int n = Math.min(button == 0 ? held.m_41613_() : 1, held.m_41741_() - slot.m_41613_());
            if (slot.m_41619_()) inv.m_6836_(i, held.m_41620_(n));
            else { slot.m_41769_(n); held.m_41774_(n); }
        } else {
            inv.m_6836_(i, held);
            carried = slot;
        }
    }
}
