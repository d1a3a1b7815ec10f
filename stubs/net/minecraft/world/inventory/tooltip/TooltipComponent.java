// Stand-in for Minecraft (not the game): an image part of a tooltip; no item here has one.
package net.minecraft.world.inventory.tooltip;

public interface TooltipComponent {
}
