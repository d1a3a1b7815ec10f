/*
 * Checks that the mod registers what it needs and that balances last through play. It looks up the
 * purchase sound and the shop command root, checks that the money capability is attached to
 * players but not to item entities, sends each packet type to a client, and loads NetworkHandler
 * again in a class loader that refuses client classes. Other tests follow a balance through death,
 * dimension travel and a restart, and exercise the capability's clamping and all-or-nothing
 * removal directly.
 */
package com.lorvarel.unit_shop;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lorvarel.unit_shop.capability.MoneyCapabilityProvider;
import com.lorvarel.unit_shop.data.ShopData;
import com.lorvarel.unit_shop.gui.MoneyHudOverlay;
import com.lorvarel.unit_shop.network.EditShopPacket;
import com.lorvarel.unit_shop.network.NetworkHandler;
import com.lorvarel.unit_shop.network.OpenShopPacket;
import com.lorvarel.unit_shop.network.ShopActionPacket;
import com.lorvarel.unit_shop.network.SyncMoneyPacket;
import com.lorvarel.unit_shop.network.SyncShopDataPacket;
import com.lorvarel.unit_shop.registry.ModSounds;

import java.net.URL;
import java.net.URLClassLoader;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.registries.ForgeRegistries;

import org.junit.jupiter.api.Test;

class UnitShopModTest extends HostTest {
    @Test
    void loadsItsSoundChannelCommandsAndPlayerCapability() throws Exception {
        ResourceLocation sound = new ResourceLocation("unit_shop", "purchase_success");
        // The registry entry and the mod's own holder must both carry the same sound location.
        assertEquals(sound, ForgeRegistries.SOUND_EVENTS.getValue(sound).m_11660_());
        assertEquals(sound, ModSounds.PURCHASE_SUCCESS.get().m_11660_());
        assertNotNull(host.server().getDispatcher().getRoot().getChild("shop"));

        run("join Mia 2", "join Noa");
        assertTrue(player("Noa").getCapability(MoneyCapabilityProvider.MONEY_CAP).isPresent());
        // An item entity is not a player, so it has no money capability.
        assertFalse(new ItemEntity(ItemStack.f_41583_).getCapability(MoneyCapabilityProvider.MONEY_CAP).isPresent());
        // each of the five packets is registered on the channel and reaches the client
        ServerPlayer mia = player("Mia");
        for (Object packet : List.of(new SyncMoneyPacket(7), new SyncShopDataPacket(new ShopData()),
                new OpenShopPacket(false), new ShopActionPacket(0, 0, 0, 1), new EditShopPacket(6, 0, 0, 0, 0, "", null)))
            NetworkHandler.CHANNEL.send(PacketDistributor.PLAYER.with(() -> mia), packet);
        // SyncMoneyPacket(7) set the HUD value, and OpenShopPacket left a screen open.
        assertEquals(7, MoneyHudOverlay.clientMoney);
        assertNotNull(Minecraft.m_91087_().f_91080_);
    }

    @Test
    void registersItsPacketsOnADedicatedServerWhereClientClassesAreAbsent() throws Exception {
        URL classes = NetworkHandler.class.getProtectionDomain().getCodeSource().getLocation();
        // This loader defines the mod's and Minecraft's classes itself, so their references
        // resolve through it, and it hands every other class to the parent.
        try (URLClassLoader server = new URLClassLoader(new URL[] {classes}, getClass().getClassLoader()) {
            @Override
            protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
                // Client packages are refused as they would be on a dedicated server, so register
                // fails if loading it reaches a client class.
                if (name.startsWith("net.minecraft.client.") || name.startsWith("net.minecraftforge.client."))
                    throw new ClassNotFoundException(name + " is not on a dedicated server");
                if (!name.startsWith("com.lorvarel.") && !name.startsWith("net.minecraft"))
                    return super.loadClass(name, resolve);
                // The class-loading lock and the findLoadedClass check keep a class from being
                // defined twice in this loader, which would throw.
                synchronized (getClassLoadingLock(name)) {
                    Class<?> loaded = findLoadedClass(name);
                    return loaded != null ? loaded : findClass(name);
                }
            }
        }) {
            // Initialising the class in this loader and calling its static register method is the
            // step that must not reach client classes.
            Class.forName(NetworkHandler.class.getName(), true, server).getMethod("register").invoke(null);
        }
    }

    @Test
    void balanceStartsAtZeroAndIsKeptThroughDeathAndSentOnRespawnAndTravel() throws Exception {
        run("join Ray 2", "join Sue");
        assertEquals(0, balance("Sue"));
        assertEquals(0, MoneyHudOverlay.clientMoney);
        run("/shop cash set Ray 40");

        // Balances never go below 0, so -1 shows whether the respawn sent the balance again.
        MoneyHudOverlay.clientMoney = -1;
        run("respawn Ray");
        assertEquals(40, balance("Ray"));
        assertEquals(40, MoneyHudOverlay.clientMoney);
        // The client player's own capability also holds 40, not just the HUD value.
        assertEquals(40, Minecraft.m_91087_().f_91074_.getCapability(MoneyCapabilityProvider.MONEY_CAP).orElse(null).getMoney());

        MoneyHudOverlay.clientMoney = -1;
        run("travel Ray");
        assertEquals(40, MoneyHudOverlay.clientMoney);
    }

    @Test
    void balanceIsSavedWithThePlayerAndSentWhenTheyJoinAgain() throws Exception {
        run("join Tom 2", "join Uma", "/shop cash set Tom 25", "/shop cash set Uma 3");
        restart();
        // Reset after the restart, so the 25 below must come from Tom joining again.
        MoneyHudOverlay.clientMoney = -1;
        run("join Tom 2", "join Uma");
        assertEquals(25, balance("Tom"));
        assertEquals(3, balance("Uma"));
        assertEquals(25, MoneyHudOverlay.clientMoney);
    }

    @Test
    void moneyRulesClampAndRemoveAllOrNothing() throws Exception {
        run("join Val");
        var cap = player("Val").getCapability(MoneyCapabilityProvider.MONEY_CAP).orElse(null);
        // A negative balance is stored as 0.
        cap.setMoney(-5);
        assertEquals(0, cap.getMoney());
        cap.addMoney(10);
        // The negative add leaves the balance at 10: removing 10 below succeeds and empties it.
        cap.addMoney(-4);
        // 11 is more than 10, so nothing is taken and the call returns false.
        assertFalse(cap.removeMoney(11));
        assertTrue(cap.removeMoney(10));
        assertEquals(0, cap.getMoney());
    }
}
