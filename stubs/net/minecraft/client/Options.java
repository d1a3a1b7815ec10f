// Stand-in for Minecraft (not the game): the client's options the mod reads.
package net.minecraft.client;

public class Options {
    /** advancedItemTooltips (F3+H) */
    public boolean f_92125_ = false;
}
