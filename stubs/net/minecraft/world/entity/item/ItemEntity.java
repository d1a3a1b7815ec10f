// Stand-in for Minecraft (not the game): a stack lying in the world after a player dropped it.
package net.minecraft.world.entity.item;

import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;

public class ItemEntity extends Entity {
    private final ItemStack item;

    public ItemEntity(ItemStack item) {
        super(UUID.randomUUID());
        this.item = item;
    }

    /** getItem */
    public ItemStack m_32055_() { return item; }

    @Override public Component m_7755_() { return item.m_41786_(); }
}
