/*
 * Creates the mod's single SimpleChannel and registers five message types with their encode,
 * decode and handle methods. The channel matches a remote only when it reports the same
 * PROTOCOL_VERSION string, checked in both directions.
 */
package com.lorvarel.unit_shop.network;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;

public class NetworkHandler {
    private static final String PROTOCOL_VERSION = "1";
    /**
     * Ids follow call order from 0, so SyncMoneyPacket gets 0 and EditShopPacket 4; reordering the
     * calls renumbers them.
     */
    private static int packetId = 0;

    public static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
            new ResourceLocation("unit_shop", "main"),
            () -> PROTOCOL_VERSION,
            PROTOCOL_VERSION::equals,
            PROTOCOL_VERSION::equals);

    public static void register() {
        CHANNEL.registerMessage(packetId++, SyncMoneyPacket.class,
                SyncMoneyPacket::encode, SyncMoneyPacket::decode, SyncMoneyPacket::handle);
        CHANNEL.registerMessage(packetId++, SyncShopDataPacket.class,
                SyncShopDataPacket::encode, SyncShopDataPacket::decode, SyncShopDataPacket::handle);
        CHANNEL.registerMessage(packetId++, OpenShopPacket.class,
                OpenShopPacket::encode, OpenShopPacket::decode, OpenShopPacket::handle);
        CHANNEL.registerMessage(packetId++, ShopActionPacket.class,
                ShopActionPacket::encode, ShopActionPacket::decode, ShopActionPacket::handle);
        CHANNEL.registerMessage(packetId++, EditShopPacket.class,
                EditShopPacket::encode, EditShopPacket::decode, EditShopPacket::handle);
    }
}
