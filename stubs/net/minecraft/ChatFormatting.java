// Stand-in for Minecraft (not the game): the text colours the mod uses.
package net.minecraft;

public enum ChatFormatting {
    GREEN(0x55FF55), LIGHT_PURPLE(0xFF55FF), RED(0xFF5555);

    private final int colour;

    ChatFormatting(int colour) { this.colour = colour; }

    /** getColor: the RGB colour. */
    public Integer m_126665_() { return colour; }
}
