/*
 * Carries one money balance as a long and applies it on the client. encode and decode must agree
 * on this single field. handle copies the value into the local player's money capability and into
 * the HUD overlay's value.
 */
package com.lorvarel.unit_shop.network;

import com.lorvarel.unit_shop.capability.MoneyCapabilityProvider;
import com.lorvarel.unit_shop.gui.MoneyHudOverlay;

import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

public class SyncMoneyPacket {
    public final long money;

    public SyncMoneyPacket(long money) {
        this.money = money;
    }

    public static void encode(SyncMoneyPacket pkt, FriendlyByteBuf buf) {
        // decode reads exactly one long back, so adding a field needs matching changes to both
        // methods.
        buf.writeLong(pkt.money);
    }

    public static SyncMoneyPacket decode(FriendlyByteBuf buf) {
        return new SyncMoneyPacket(buf.readLong());
    }

    public static void handle(SyncMoneyPacket pkt, Supplier<NetworkEvent.Context> ctx) {
        // Queued so the player and HUD are touched on the main client thread, not the network
        // thread.
        ctx.get().enqueueWork(() -> {
            LocalPlayer player = Minecraft.m_91087_().f_91074_;
            if (player != null) {
                player.getCapability(MoneyCapabilityProvider.MONEY_CAP)
                        .ifPresent(cap -> cap.setMoney(pkt.money));
            }
            // Set even when the player is null, so the HUD still shows the latest balance when the
            // capability can't be reached.
            MoneyHudOverlay.clientMoney = pkt.money;
        });
        // Marked handled at once, while the queued work runs later.
        ctx.get().setPacketHandled(true);
    }
}
