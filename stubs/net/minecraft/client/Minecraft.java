// Stand-in for Minecraft (not the game): the client: its player, the open screen in a 640 x 360 window, and the frame it draws.
package net.minecraft.client;

import java.awt.image.BufferedImage;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.client.gui.overlay.ForgeGui;
import net.minecraftforge.client.gui.overlay.IGuiOverlay;
import standin.Host;

public class Minecraft {
    public static final int WIDTH = 640, HEIGHT = 360;
    private static Minecraft instance = new Minecraft();

    public LocalPlayer f_91074_;
    public Screen f_91080_;
    public final Font f_91062_ = new Font();
    public final MultiPlayerGameMode f_91072_ = new MultiPlayerGameMode();
    public final Options f_91066_ = new Options();
    /** The HUD overlays, in the order registered. */
    public final Map<ResourceLocation, IGuiOverlay> overlays = new LinkedHashMap<>();

    /** getInstance */
    public static Minecraft m_91087_() { return instance; }

    /** The stand-in host starts each game with a new client. */
    public static void reset() { instance = new Minecraft(); }

    /** setScreen: the old screen is removed; the new one gets the window size and font, then its init. */
    public void m_91152_(Screen screen) {
        if (f_91080_ != null) f_91080_.m_7861_();
        // Null just closes here; the game opens its title or death screen instead when there is no
        // level or the player is dead.
        f_91080_ = screen;
        if (screen != null) {
            screen.m_6575_(this, WIDTH, HEIGHT);
            Host.out.println("screen opened: " + screen.m_96636_().getString());
        } else {
            Host.out.println("screen closed");
        }
    }

    /** One frame: the HUD overlays, then the open screen on top. */
    public BufferedImage renderFrame(int mouseX, int mouseY) {
        GuiGraphics g = new GuiGraphics(new BufferedImage(WIDTH, HEIGHT, BufferedImage.TYPE_INT_ARGB));
        g.m_280509_(0, 0, WIDTH, HEIGHT, 0xFF5A7D4A);
        ForgeGui gui = new ForgeGui();
        overlays.values().forEach(o -> o.render(gui, g, 0f, WIDTH, HEIGHT));
        if (f_91080_ != null) f_91080_.m_88315_(g, mouseX, mouseY, 0f);
        return g.image();
    }
}
