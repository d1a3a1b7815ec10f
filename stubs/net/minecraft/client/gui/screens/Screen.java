// Stand-in for Minecraft (not the game): the base of a GUI screen.
package net.minecraft.client.gui.screens;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public abstract class Screen {
    /** title */
    public Component f_96539_;
    /** minecraft */
    public Minecraft f_96541_;
    /** width, height */
    public int f_96543_, f_96544_;
    /** font */
    public Font f_96547_;

    protected Screen(Component title) { this.f_96539_ = title; }

    /** getTitle */
    public Component m_96636_() { return f_96539_; }

    /** init(minecraft, width, height) */
    public final void m_6575_(Minecraft mc, int width, int height) {
        f_96541_ = mc;
        f_96547_ = mc.f_91062_;
        f_96543_ = width;
        f_96544_ = height;
        // Runs init on every call; the game runs it only the first time and repositions elements
        // on later calls.
        m_7856_();
    }

    /** init */
    protected void m_7856_() {}
    /** removed */
    public void m_7861_() {}
    /** onClose */
    public void m_7379_() { f_96541_.m_91152_(null); }
    /** render */
    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {}

    /** mouseClicked */
    public boolean m_6375_(double mx, double my, int button) { return false; }
    /** mouseDragged */
    public boolean m_7979_(double mx, double my, int button, double dragX, double dragY) { return false; }
    /** mouseReleased */
    public boolean m_6348_(double mx, double my, int button) { return false; }
    /** keyPressed */
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) { return false; }
    /** charTyped */
    public boolean m_5534_(char c, int modifiers) { return false; }
    /** mouseScrolled */
    public boolean m_6050_(double mx, double my, double delta) { return false; }
    /** isPauseScreen */
    public boolean m_7043_() { return true; }
}
