// Stand-in for Forge (not the real loader): the in-game HUD that overlays are drawn for.
package net.minecraftforge.client.gui.overlay;

public class ForgeGui {
}
