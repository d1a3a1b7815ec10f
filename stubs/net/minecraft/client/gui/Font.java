// Stand-in for Minecraft (not the game): a fixed-width text font, 6 GUI pixels a character.
package net.minecraft.client.gui;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

public class Font {
    private static final java.awt.Font AWT = new java.awt.Font(java.awt.Font.MONOSPACED, java.awt.Font.PLAIN, 8);
    /** lineHeight */
    public final int f_92710_ = 9;

    public Font() {}

    /** width */
    public int m_92895_(String text) { return 6 * text.length(); }

    /** Draws text with its top-left at (x, y), one character in each 6-pixel cell; an alpha of 0 means opaque. */
    public void draw(Graphics2D g, String text, int x, int y, int colour) {
        if ((colour & 0xFC000000) == 0) colour |= 0xFF000000;
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
        g.setFont(AWT);
        g.setColor(new Color(colour, true));
        for (int i = 0; i < text.length(); i++)
            g.drawString(String.valueOf(text.charAt(i)), x + 6 * i, y + 7);
    }
}
