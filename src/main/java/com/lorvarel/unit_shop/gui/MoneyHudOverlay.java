/*
 * Draws the balance held in clientMoney as green, shadowed text near the bottom-right corner,
 * registered above all other overlays through a client-only mod event bus subscriber. The drawing
 * lambda returns early when mc.f_91074_ is null or mc.f_91080_ is non-null. The text is cached in
 * lastText and rebuilt only when the balance differs from lastVal.
 */
package com.lorvarel.unit_shop.gui;

import net.minecraft.client.Minecraft;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterGuiOverlaysEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "unit_shop", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class MoneyHudOverlay {
    private static final int C_TEXT = 0xFF55FF55;
    public static long clientMoney = 0;
    /**
     * -1 differs from a starting balance of 0 or more, so the first drawn frame always rebuilds
     * the text.
     */
    private static long lastVal = -1;
    private static String lastText = "0$";

    @SubscribeEvent
    public static void onRegisterOverlays(RegisterGuiOverlaysEvent event) {
        event.registerAboveAll("money_hud", (gui, graphics, partialTick, screenW, screenH) -> {
            Minecraft mc = Minecraft.m_91087_();
            if (mc.f_91074_ == null)
                return;
            if (mc.f_91080_ != null)
                return;

            // Rebuild the text only when the balance changes
            if (clientMoney != lastVal) {
                lastVal = clientMoney;
                lastText = clientMoney + "$";
            }

            int tw = mc.f_91062_.m_92895_(lastText);
            // Right-aligns the text 6 pixels from the edge; with screenW 480 and a 30-pixel text
            // width, px is 444, and py places it 14 pixels above the bottom.
            int px = screenW - tw - 6;
            int py = screenH - 14;
            graphics.m_280056_(mc.f_91062_, lastText, px, py, C_TEXT, true);
        });
    }
}
