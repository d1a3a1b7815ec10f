// Stand-in for Minecraft (not the game): kinds of inventory click; PICKUP is the one handled.
package net.minecraft.world.inventory;

public enum ClickType { PICKUP, QUICK_MOVE, SWAP, CLONE, THROW, QUICK_CRAFT, PICKUP_ALL }
