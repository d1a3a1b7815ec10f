/*
 * Sends the whole shop state to the client as one NBT compound. The server builds it with
 * ShopData.save(), the tag is written and read as NBT, and handle loads a new ShopData on the
 * client thread.
 */
package com.lorvarel.unit_shop.network;

import com.lorvarel.unit_shop.data.ShopData;
import com.lorvarel.unit_shop.gui.ClientShopData;

import java.util.function.Supplier;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

public class SyncShopDataPacket {
    public final CompoundTag data;

    public SyncShopDataPacket(ShopData shopData) {
        this.data = shopData.save();
    }

    public SyncShopDataPacket(CompoundTag tag) {
        this.data = tag;
    }

    public static void encode(SyncShopDataPacket msg, FriendlyByteBuf buf) {
        buf.m_130079_(msg.data);
    }

    public static SyncShopDataPacket decode(FriendlyByteBuf buf) {
        return new SyncShopDataPacket(buf.m_130260_());
    }

    public static void handle(SyncShopDataPacket msg, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            // Replaces the whole client instance instead of merging, so anything missing from the
            // tag is dropped on the client.
            ClientShopData.INSTANCE = ShopData.load(msg.data);
        });
        ctx.get().setPacketHandled(true);
    }
}
