// Stand-in for Minecraft (not the game): a player's 36 slots, 0-8 the hotbar.
package net.minecraft.world.entity.player;

import net.minecraft.world.item.ItemStack;

public class Inventory {
    /**
     * The game's inventory also has armour and offhand slots, so its size is 41.
     */
    private final ItemStack[] items = new ItemStack[36];
    /** The selected hotbar slot. */
    public int f_35977_ = 0;

    public Inventory() {
        java.util.Arrays.fill(items, ItemStack.f_41583_);
    }

    /** getContainerSize */
    public int m_6643_() { return items.length; }
    /** getItem */
    public ItemStack m_8020_(int slot) { return items[slot].m_41619_() ? ItemStack.f_41583_ : items[slot]; }
    /** setItem */
    public void m_6836_(int slot, ItemStack stack) { items[slot] = stack; }
    /** getSelected */
    public ItemStack m_36056_() { return m_8020_(f_35977_); }

    /** add: fills stacks of the same item first, then empty slots; false with the rest left in the stack when it doesn't all fit. */
    public boolean m_36054_(ItemStack stack) {
        for (int pass = 0; pass < 2; pass++)
            for (int i = 0; i < items.length && !stack.m_41619_(); i++) {
                ItemStack slot = m_8020_(i);
                if (pass == 0 ? slot.m_41619_() || !ItemStack.m_150942_(slot, stack) : !slot.m_41619_()) continue;
                if (slot.m_41619_()) items[i] = slot = stack.m_41620_(0);
                int moved = Math.min(stack.m_41613_(), slot.m_41741_() - slot.m_41613_());
                slot.m_41769_(moved);
                stack.m_41774_(moved);
            }
        return stack.m_41619_();
    }
}
