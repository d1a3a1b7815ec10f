/*
 * Tests the money overlay pixel by pixel: the registered unit_shop:money_hud overlay and a
 * reference line of text are drawn into separate 640 x 360 images, and the sets of pixels in the
 * exact green are compared. Cash commands change the balance between checks, and the overlay must
 * draw nothing while the shop screen is open.
 */
package com.lorvarel.unit_shop;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.image.BufferedImage;
import java.util.BitSet;
import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.client.gui.overlay.ForgeGui;

import org.junit.jupiter.api.Test;

class MoneyHudTest extends HostTest {
    /** The 0xFF55FF55 pixels of a 640 x 360 image after the drawing. */
    static BitSet green(Consumer<GuiGraphics> draw) {
        BufferedImage img = new BufferedImage(640, 360, BufferedImage.TYPE_INT_ARGB);
        draw.accept(new GuiGraphics(img));
        BitSet on = new BitSet();
        // Pixel i sits at column i % 640 and row i / 640, so index 1281 is x 1, y 2.
        for (int i = 0; i < 640 * 360; i++)
            if (img.getRGB(i % 640, i / 640) == 0xFF55FF55) on.set(i);
        return on;
    }

    /** What the registered overlay draws in green. */
    static BitSet hud() {
        return green(g -> Minecraft.m_91087_().overlays.get(new ResourceLocation("unit_shop", "money_hud"))
                .render(new ForgeGui(), g, 0, 640, 360));
    }

    /** The HUD's green is the text alone, right-aligned 6 px from the edge, its top at y 346. */
    static void assertHud(String text) {
        Font f = Minecraft.m_91087_().f_91062_;
        // The text is drawn without a shadow where the overlay should put it; a text 30 px wide
        // starts at x 640 - 30 - 6 = 604.
        BitSet want = green(g -> g.m_280056_(f, text, 640 - f.m_92895_(text) - 6, 346, 0xFF55FF55, false));
        // Keeps the test from passing when both images are empty.
        assertFalse(want.isEmpty());
        assertEquals(want, hud(), text);
    }

    @Test
    void balanceShowsBottomRightFollowsCashCommandsAndHidesUnderAScreen() throws Exception {
        run("join Hud 2", "/shop cash set Hud 0");
        assertHud("0$");
        run("/shop cash add Hud 1250");
        assertHud("1250$");
        run("/shop cash remove Hud 250");
        assertHud("1000$");
        run("/shop cash set Hud 7", "/shop open Hud");
        assertTrue(hud().isEmpty());
        // Key 256 (Esc) closes the screen, after which the overlay shows the balance again.
        run("key 256");
        assertHud("7$");
    }
}
