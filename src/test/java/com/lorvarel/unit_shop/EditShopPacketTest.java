/*
 * Drives the EditShopPacket actions through the network channel as a client would, then reads the
 * server's ShopSavedData, the client copy in ClientShopData and the player's inventory. The edit
 * helper resets the client copy before each send and compares the client's and server's saved
 * forms to tell whether a sync followed. Edits aimed at empty slots, missing tabs or a lone last
 * tab must report no change. Each step builds on the shop the previous step left, so the edits
 * must run in this order.
 */
package com.lorvarel.unit_shop;

import static com.lorvarel.unit_shop.network.EditShopPacket.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lorvarel.unit_shop.data.ShopData;
import com.lorvarel.unit_shop.data.ShopSavedData;
import com.lorvarel.unit_shop.gui.ClientShopData;
import com.lorvarel.unit_shop.network.EditShopPacket;
import com.lorvarel.unit_shop.network.NetworkHandler;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.Test;

class EditShopPacketTest extends HostTest {
    private ShopSavedData saved;

    private static ItemStack stack(String item, int count) {
        return new ItemStack(Item.byId(new ResourceLocation(item)), count);
    }

    /** Sends the edit as this client would; returns whether it changed the shop, checking it was then marked dirty and synced to the client. */
    private boolean edit(int action, int tab, int slot, int target, long price, String text, ItemStack stack) {
        saved.m_77760_(false);
        // A fresh client copy with no tabs can match the server's saved form only after a sync
        // replaces it, as long as the server shop keeps at least one tab.
        ClientShopData.INSTANCE = new ShopData();
        ClientShopData.INSTANCE.tabs.clear();
        NetworkHandler.CHANNEL.sendToServer(new EditShopPacket(action, tab, slot, target, price, text, stack));
        boolean synced = ClientShopData.INSTANCE.save().equals(saved.shopData.save());
        // Fails both on a change that was not synced and on a sync without a change.
        assertEquals(saved.m_77764_(), synced);
        return saved.m_77764_();
    }

    private ShopData.ShopTab tab(int i) {
        return saved.shopData.tabs.get(i);
    }

    @Test
    void everyActionChangesTheShopThenMarksItDirtyAndSyncsTheClient() throws Exception {
        run("join Ivy 2", "join Jim");
        saved = ShopSavedData.get(player("Ivy").m_284548_());

        assertTrue(edit(ADD_TAB, 0, 0, 0, 0, "", null));
        assertEquals("Tab 2", tab(1).name);
        assertTrue(edit(SET_TAB_NAME, 1, 0, 0, 0, "Ores", null));
        assertTrue(edit(SET_TAB_ICON, 1, 0, 0, 0, "", stack("minecraft:emerald", 1)));
        assertEquals("Ores", tab(1).name);
        assertEquals(Item.byId(new ResourceLocation("minecraft:emerald")), tab(1).icon.m_41720_());

        assertTrue(edit(ADD_ITEM, 0, 3, 0, 0, "", stack("minecraft:diamond", 4)));
        assertTrue(edit(ADD_ITEM, 0, 5, 0, 0, "", stack("minecraft:gold_ingot", 1)));
        // Slot 5 is occupied, so the move swaps the two listings: the 4 diamonds land in 5 and the
        // single gold ingot in 3.
        assertTrue(edit(MOVE_ITEM, 0, 3, 5, 0, "", null));
        assertEquals(4, tab(0).slots.get(5).stack.m_41613_());
        assertEquals(1, tab(0).slots.get(3).stack.m_41613_());
        // Slot 9 holds no listing, so the move is refused and nothing is synced.
        assertFalse(edit(MOVE_ITEM, 0, 9, 5, 0, "", null));

        // The price of -7 is stored as 0, and the edit still counts as a change.
        assertTrue(edit(SET_PRICE, 0, 5, 0, -7, "", null));
        assertEquals(0, tab(0).slots.get(5).price);
        assertTrue(edit(SET_PRICE, 0, 5, 0, 12, "", null));
        assertTrue(edit(SET_SELL_PRICE, 0, 5, 0, 4, "", null));
        // Mode 1 travels in the price field and sets isSell; the buy and sell prices set before
        // are kept.
        assertTrue(edit(SET_ITEM_MODE, 0, 5, 0, 1, "", null));
        ShopData.ShopItem listing = tab(0).slots.get(5);
        assertEquals(12, listing.price);
        assertEquals(4, listing.sellPrice);
        assertTrue(listing.isSell);

        assertTrue(edit(REMOVE_ITEM, 0, 3, 0, 0, "", null));
        // Slot 3 was just emptied, so a second removal changes nothing.
        assertFalse(edit(REMOVE_ITEM, 0, 3, 0, 0, "", null));
        // This removal puts the 4 diamonds of slot 5 into Ivy's inventory, where they land in slot
        // 0.
        assertTrue(edit(REMOVE_ITEM_TO_PLAYER, 0, 5, 0, 0, "", null));
        assertTrue(tab(0).slots.isEmpty());
        assertEquals(4, count("Ivy", 0));

        // There is no tab 7, so the price edit is refused.
        assertFalse(edit(SET_PRICE, 7, 5, 0, 1, "", null));
        assertTrue(edit(DELETE_TAB, 0, 0, 0, 0, "", null));
        // Deleting tab 0 left "Ores" as the only tab, and deleting that last tab is refused.
        assertFalse(edit(DELETE_TAB, 0, 0, 0, 0, "", null));
        assertEquals("Ores", tab(0).name);
    }

    @Test
    void removingAListingToAFullInventoryDropsIt() throws Exception {
        // 2304 stone is 36 full stacks of 64, filling every main inventory slot so the returned
        // diamonds cannot fit.
        run("join Lea 2", "give Lea minecraft:stone 2304");
        saved = ShopSavedData.get(player("Lea").m_284548_());
        assertTrue(edit(ADD_ITEM, 0, 2, 0, 0, "", stack("minecraft:diamond", 3)));
        assertEquals("Lea dropped 3 minecraft:diamond\n", output(() -> assertTrue(edit(REMOVE_ITEM_TO_PLAYER, 0, 2, 0, 0, "", null))));
        assertTrue(tab(0).slots.isEmpty());
    }

    @Test
    void refusedBelowPermissionLevelOne() throws Exception {
        run("join Kim");
        saved = ShopSavedData.get(player("Kim").m_284548_());
        // Kim joins with no level given, so the packet is refused and the shop keeps its single
        // default tab.
        assertFalse(edit(ADD_TAB, 0, 0, 0, 0, "New", null));
        assertEquals(1, saved.shopData.tabs.size());
    }
}
