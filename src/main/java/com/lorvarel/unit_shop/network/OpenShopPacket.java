/*
 * Tells the client to open ShopScreen, with a single boolean choosing edit mode. encode and decode
 * write and read only that boolean, and handle queues ShopScreen.open while marking the packet
 * handled at once.
 */
package com.lorvarel.unit_shop.network;

import com.lorvarel.unit_shop.gui.ShopScreen;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

public class OpenShopPacket {
    public final boolean editMode;

    public OpenShopPacket(boolean editMode) {
        this.editMode = editMode;
    }

    public static void encode(OpenShopPacket pkt, FriendlyByteBuf buf) {
        buf.writeBoolean(pkt.editMode);
    }

    public static OpenShopPacket decode(FriendlyByteBuf buf) {
        return new OpenShopPacket(buf.readBoolean());
    }

    public static void handle(OpenShopPacket pkt, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> ShopScreen.open(pkt.editMode));
        ctx.get().setPacketHandled(true);
    }
}
