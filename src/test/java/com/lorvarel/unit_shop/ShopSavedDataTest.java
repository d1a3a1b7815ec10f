/*
 * Checks that the shop is kept in the world folder: edits sent over the network are saved to
 * data/unit_shop_data.dat and read back unchanged after a restart. It also builds a save by hand
 * in an older layout, where a tab kept a plain items list, and expects each item's list position
 * to become its slot. Loading a tag with no tabs must give a single default tab.
 */
package com.lorvarel.unit_shop;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lorvarel.unit_shop.data.ShopData;
import com.lorvarel.unit_shop.data.ShopSavedData;
import com.lorvarel.unit_shop.network.EditShopPacket;
import com.lorvarel.unit_shop.network.NetworkHandler;

import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.Test;

class ShopSavedDataTest extends HostTest {
    /**
     * Looked up again on each call, so after a restart it reads the shop the new game loaded.
     */
    private ShopData shop() {
        return ShopSavedData.get(player("Lee").m_284548_()).shopData;
    }

    @Test
    void theShopIsSavedInTheWorldFolderAndLoadedAgain() throws Exception {
        run("join Lee 2");
        NetworkHandler.CHANNEL.sendToServer(new EditShopPacket(EditShopPacket.ADD_TAB, 0, 0, 0, 0, "Food", null));
        // Puts 3 bread into slot 40 of tab 1, the tab just added.
        NetworkHandler.CHANNEL.sendToServer(new EditShopPacket(EditShopPacket.ADD_ITEM, 1, 40, 0, 0, "",
                new ItemStack(Item.byId(new ResourceLocation("minecraft:bread")), 3)));
        NetworkHandler.CHANNEL.sendToServer(new EditShopPacket(EditShopPacket.SET_PRICE, 1, 40, 0, 0, "", null));
        // Taken before the restart; comparing it with the reloaded save below checks the whole
        // round trip.
        CompoundTag before = shop().save();

        restart();
        // Stopping the host has written the shop file under the world's data folder.
        assertTrue(Files.exists(world.resolve("data/unit_shop_data.dat")));
        run("join Lee 2");
        assertEquals(before, shop().save());
        assertEquals(3, shop().tabs.get(1).slots.get(40).stack.m_41613_());
    }

    @Test
    void theOldItemsTabFormatLoadsWithPositionsAsSlots() throws Exception {
        ListTag items = new ListTag();
        for (String id : new String[] { "minecraft:apple", "minecraft:carrot" }) {
            ShopData.ShopItem old = new ShopData.ShopItem(new ItemStack(Item.byId(new ResourceLocation(id)), 1), 5);
            items.add(old.save());
        }
        CompoundTag tab = new CompoundTag();
        tab.m_128359_("name", "Old");
        // The older layout: a list under items, with no slot numbers.
        tab.m_128365_("items", items);
        ListTag tabs = new ListTag();
        tabs.add(tab);
        CompoundTag shop = new CompoundTag();
        shop.m_128365_("tabs", tabs);
        CompoundTag data = new CompoundTag();
        data.m_128365_("shop", shop);
        CompoundTag root = new CompoundTag();
        // The file nests the shop under data, then shop, which is the path the loader reads.
        root.m_128365_("data", data);
        // Written before any player joins, so the shop comes from this file instead of being made
        // new.
        NbtIo.writeFile(root, world.resolve("data/unit_shop_data.dat"));

        run("join Lee 2");
        assertEquals("Old", shop().tabs.get(0).name);
        // The carrot was second in the list, so it lands in slot 1, and the apple in slot 0 keeps
        // its price of 5.
        assertEquals("minecraft:carrot", shop().tabs.get(0).slots.get(1).stack.m_41720_().toString());
        assertEquals(5, shop().tabs.get(0).slots.get(0).price);
    }

    @Test
    void aSaveWithoutTabsGetsTheDefaultShopTab() {
        ShopData empty = ShopData.load(new CompoundTag());
        assertEquals(1, empty.tabs.size());
        assertEquals("Shop", empty.tabs.get(0).name);
    }
}
