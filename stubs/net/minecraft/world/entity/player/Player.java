// Stand-in for Minecraft (not the game): a player, with an inventory and its menu.
package net.minecraft.world.entity.player;

import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.item.ItemStack;

public abstract class Player extends Entity {
    private final String name;
    private Inventory inventory = new Inventory();
    public InventoryMenu f_36095_ = new InventoryMenu(this);

    protected Player(String name, UUID uuid) {
        super(uuid);
        this.name = name;
    }

    /** Makes this player see another's inventory and carried stack, as a client sees its server player's. */
    protected void shareInventory(Player other) {
        this.inventory = other.inventory;
        this.f_36095_ = other.f_36095_;
    }

    /** getInventory */
    public Inventory m_150109_() { return inventory; }

    @Override public Component m_7755_() { return Component.m_237113_(name); }

    /** drop(stack, includeThrowerName): the stack leaves the player and lies in the world. */
    public ItemEntity m_36176_(ItemStack stack, boolean includeThrowerName) {
        return stack.m_41619_() ? null : new ItemEntity(stack);
    }
}
