// Stand-in for Minecraft (not the game): drawing of GUI rectangles, text, items and tooltips into an image.
package net.minecraft.client.gui;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.world.inventory.tooltip.TooltipComponent;
import net.minecraft.world.item.ItemStack;

public class GuiGraphics {
    private final BufferedImage image;
    private final Graphics2D g;
    /** The frame's tooltips, painted above everything else when the frame is done. */
    private final List<Runnable> tooltips = new ArrayList<>();

    public GuiGraphics(BufferedImage image) {
        this.image = image;
        this.g = image.createGraphics();
    }

    /** The drawn image, with the frame's tooltips painted last. */
    public BufferedImage image() {
        tooltips.forEach(Runnable::run);
        tooltips.clear();
        return image;
    }

    /** fill */
    public void m_280509_(int x1, int y1, int x2, int y2, int colour) {
        g.setColor(new Color(colour, true));
        g.fillRect(Math.min(x1, x2), Math.min(y1, y2), Math.abs(x2 - x1), Math.abs(y2 - y1));
    }

    /** drawString */
    public int m_280056_(Font font, String text, int x, int y, int colour, boolean shadow) {
        if ((colour & 0xFC000000) == 0) colour |= 0xFF000000;
        if (shadow) font.draw(g, text, x + 1, y + 1, (colour & 0xFF000000) | (colour & 0xFCFCFC) >> 2);
        font.draw(g, text, x, y, colour);
        return x + font.m_92895_(text);
    }

    /** drawString */
    public int m_280614_(Font font, Component text, int x, int y, int colour, boolean shadow) {
        return m_280056_(font, text.getString(), x, y, colour, shadow);
    }

    /** drawCenteredString */
    public void m_280137_(Font font, String text, int centreX, int y, int colour) {
        m_280056_(font, text, centreX - font.m_92895_(text) / 2, y, colour, true);
    }

    /** drawCenteredString */
    public void m_280653_(Font font, Component text, int centreX, int y, int colour) {
        m_280137_(font, text.getString(), centreX, y, colour);
    }

    /** renderItem: a bright square with the item's initial. */
    public void m_280480_(ItemStack stack, int x, int y) {
        if (stack.m_41619_()) return;
        // A coloured square with the item's initial replaces the game's rendering of the item's
        // model.
        m_280509_(x, y, x + 16, y + 16, 0xFF808080 | stack.m_41720_().getId().hashCode() & 0x7F7F7F);
        String name = stack.m_41720_().getName();
        if (!name.isEmpty()) new Font().draw(g, name.substring(0, 1), x + 5, y + 4, 0xFF000000);
    }

    /** renderItemDecorations: the count, when not 1. */
    public void m_280370_(Font font, ItemStack stack, int x, int y) {
        // Only the count is drawn here, while the game's version also draws the durability bar and
        // the cooldown overlay.
        if (stack.m_41619_() || stack.m_41613_() == 1) return;
        String count = String.valueOf(stack.m_41613_());
        m_280056_(font, count, x + 17 - font.m_92895_(count), y + 9, 0xFFFFFF, true);
    }

    /** renderTooltip */
    public void m_280557_(Font font, Component text, int x, int y) {
        m_280677_(font, List.of(text), Optional.empty(), x, y);
    }

    /** renderTooltip, kept until the frame is done; the image is ignored. */
    public void m_280677_(Font font, List<Component> lines, Optional<TooltipComponent> image, int x, int y) {
        if (!lines.isEmpty()) tooltips.add(() -> paintTooltip(font, lines, x, y));
    }

    private void paintTooltip(Font font, List<Component> lines, int x, int y) {
        int w = 0;
        for (Component line : lines) w = Math.max(w, font.m_92895_(line.getString()));
        int bw = w + 6, bh = 10 * lines.size() + 5;
        // The box is clamped to the image edges; the game instead moves a tooltip that would run
        // off the right to the cursor's left.
        int bx = Math.max(0, Math.min(x + 12, this.image.getWidth() - bw));
        int by = Math.max(0, Math.min(y - 12, this.image.getHeight() - bh));
        m_280509_(bx, by, bx + bw, by + bh, 0xF0100010);
        g.setColor(new Color(0x505000FF, true));
        g.drawRect(bx, by, bw - 1, bh - 1);
        for (int i = 0; i < lines.size(); i++) {
            Component line = lines.get(i);
            // Lines after the first default to grey here, while the game draws each unstyled
            // tooltip line white.
            int colour = i == 0 ? 0xFFFFFFFF : 0xFFAAAAAA;
            if (line instanceof MutableComponent m && m.getFormatting() != null) colour = 0xFF000000 | m.getFormatting().m_126665_();
            m_280056_(font, line.getString(), bx + 3, by + 3 + 10 * i, colour, true);
        }
    }
}
