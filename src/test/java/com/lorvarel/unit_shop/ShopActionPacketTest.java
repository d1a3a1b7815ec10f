/*
 * Sends buy packets for slot 0 of the first tab as the shop screen would, and reads the outcome
 * from the sound line the server prints, the balance and the inventory. The list helper writes a
 * listing straight into the server's ShopSavedData. The act helper waits out the per-player
 * cooldown before each send, and actAtOnce does not. Buying and selling both go through
 * ACTION_BUY; the listing's isSell decides which one happens.
 */
package com.lorvarel.unit_shop;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.lorvarel.unit_shop.data.ShopData;
import com.lorvarel.unit_shop.data.ShopSavedData;
import com.lorvarel.unit_shop.network.NetworkHandler;
import com.lorvarel.unit_shop.network.ShopActionPacket;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.Test;

class ShopActionPacketTest extends HostTest {
    private static final String REFUSED = "sound minecraft:block.note_block.bass\n";
    private static final String DONE = "sound unit_shop:purchase_success\n";

    /** A listing in slot 0 of the first tab: COUNT of ITEM, bought for price, or sold for sellPrice when sell. */
    private void list(String item, int count, long price, long sellPrice, boolean sell) {
        ShopData.ShopItem listing = new ShopData.ShopItem(new ItemStack(Item.byId(new ResourceLocation(item)), count), price);
        listing.sellPrice = sellPrice;
        listing.isSell = sell;
        ShopSavedData.get(player("Ann").m_284548_()).shopData.tabs.get(0).slots.put(0, listing);
    }

    /** This client's player clicks the listing for QUANTITY, as the shop screen sends it, after the cooldown. */
    private String act(int quantity) throws Exception {
        // 110 ms keeps clear of the 100 ms window in which a second action is dropped.
        Thread.sleep(110);
        return actAtOnce(quantity);
    }

    private String actAtOnce(int quantity) throws Exception {
        return output(() -> NetworkHandler.CHANNEL.sendToServer(new ShopActionPacket(ShopActionPacket.ACTION_BUY, 0, 0, quantity)));
    }

    @Test
    void buyingChargesAndGivesTheItemsDroppingWhatDoesNotFit() throws Exception {
        run("join Ann", "console shop cash set Ann 1000", "give Ann minecraft:stone 2240");
        list("minecraft:diamond", 16, 10, 0, false);
        // Five lots of 16 diamonds cost 5 x 10 = 50, leaving 950; the 2240 stone fill 35 slots, so
        // 64 of the 80 diamonds go into the one free slot, 35, and the other 16 are dropped.
        assertEquals("Ann dropped 16 minecraft:diamond\n" + DONE, act(5));
        assertEquals(950, balance("Ann"));
        assertEquals(64, count("Ann", 35));

        run("console shop cash set Ann 5");
        // A balance of 5 cannot pay 10, so the buy is refused with the bass note and nothing is
        // charged.
        assertEquals(REFUSED, act(1));
        assertEquals(5, balance("Ann"));
    }

    @Test
    void sellingTakesTheItemsAndPaysOrIsRefused() throws Exception {
        run("join Ann", "give Ann minecraft:dirt 5");
        list("minecraft:dirt", 2, 0, 3, true);
        // Two lots of 2 dirt at 3 each pay 6 and leave 1 of the 5 dirt.
        assertEquals(DONE, act(2));
        assertEquals(6, balance("Ann"));
        assertEquals(1, count("Ann", 0));

        // One lot needs 2 dirt and only 1 is left.
        assertEquals(REFUSED, act(1));
        assertEquals(1, count("Ann", 0));
        list("minecraft:dirt", 1, 0, 0, true);
        // A sell price of 0 is refused even though the one dirt left is enough for a lot.
        assertEquals(REFUSED, act(1));
        assertEquals(6, balance("Ann"));
    }

    @Test
    void aSecondActionWithin100msIsDroppedAndQuantityIsCappedAt64() throws Exception {
        run("join Ann", "console shop cash set Ann 1000");
        list("minecraft:apple", 1, 1, 0, false);
        // The quantity of 500 is capped at 64 lots of one apple at 1 each, so 1000 drops to 936.
        act(500);
        assertEquals(936, balance("Ann"));
        // Sent within the cooldown, the packet is ignored and not even the refusal sound plays.
        assertEquals("", actAtOnce(1));
        assertEquals(936, balance("Ann"));
    }
}
