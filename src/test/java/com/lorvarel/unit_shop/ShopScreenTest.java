/*
 * Drives the shop screen through typed input lines for clicks, drags, scrolls, keys and renders,
 * then checks the server's shop, the player's inventory and balance, and the screen's own fields.
 * Listings are set up by sending the same EditShopPacket actions the editor sends. Tooltip text is
 * caught by registering the test object on the Forge event bus at the lowest priority, so other
 * listeners have already added their lines. Coordinates are fixed positions in the layout: the
 * listing grid starts near 160, 49 with 18 px slots, 18 to a row; the player's inventory lies
 * below it, and the scrollbar is at x 482.
 */
package com.lorvarel.unit_shop;

import static com.lorvarel.unit_shop.network.EditShopPacket.*;
import static org.junit.jupiter.api.Assertions.*;

import com.lorvarel.unit_shop.data.ShopData;
import com.lorvarel.unit_shop.data.ShopSavedData;
import com.lorvarel.unit_shop.gui.*;
import com.lorvarel.unit_shop.network.*;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.ItemTooltipEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;

import org.junit.jupiter.api.Test;

class ShopScreenTest extends HostTest {
    List<String> tip;

    @SubscribeEvent(priority = EventPriority.LOWEST)
    public void onTooltip(ItemTooltipEvent e) {
        // Keeps the lines of the latest tooltip as plain strings.
        tip = e.getToolTip().stream().map(Component::getString).toList();
    }

    /** As the op client: a listing in tab 0 with its price, sell price and mode (1 sell). */
    static void list(int slot, String id, int n, long price, long sell, int mode) {
        // Each value, mode included, goes into the packet's price field, and slot picks the slot
        // of tab 0.
        edit(ADD_ITEM, slot, 0, new ItemStack(Item.byId(new ResourceLocation(id)), n));
        edit(SET_PRICE, slot, price, null);
        edit(SET_SELL_PRICE, slot, sell, null);
        edit(SET_ITEM_MODE, slot, mode, null);
    }

    static void edit(int action, int slot, long price, ItemStack stack) {
        NetworkHandler.CHANNEL.sendToServer(new EditShopPacket(action, 0, slot, 0, price, "", stack));
    }

    static Object screen() {
        return Minecraft.m_91087_().f_91080_;
    }

    List<ShopData.ShopTab> tabs(String name) {
        return ShopSavedData.get(player(name).m_284548_()).shopData.tabs;
    }

    ShopData.ShopItem item(String name, int slot) {
        return tabs(name).get(0).slots.get(slot);
    }

    ItemStack carried(String name) {
        return player(name).f_36095_.m_142621_();
    }

    int offset() throws Exception {
        // scrollOffset is private, so it is read by reflection from the open screen; it counts
        // rows scrolled past.
        var f = ShopScreen.class.getDeclaredField("scrollOffset");
        f.setAccessible(true);
        return f.getInt(screen());
    }

    /** The tooltip lines of a frame with the mouse moved there without a click. */
    List<String> hover(int x, int y) throws Exception {
        // Cleared first, so a frame that shows no tooltip returns null instead of an older tip.
        tip = null;
        // The render draws a frame, which raises the tooltip event for whatever is under the
        // mouse.
        run("drag 5 5 " + x + " " + y, "render " + world.resolve("f.png"));
        return tip;
    }

    /** An op client in edit mode, with 3 diamonds in hotbar slot 0, and its shop screen open. */
    void openEditor(String name) throws Exception {
        run("join " + name + " 2", "give " + name + " minecraft:diamond 3", "/shop edit", "/shop open " + name);
        assertTrue(((ShopScreen) screen()).editMode);
    }

    @Test
    void openShowsTheScreenAndListingTooltipsWithPrices() throws Exception {
        run("join Shopper 2");
        list(0, "minecraft:diamond", 1, 25, 4, 0);
        list(1, "minecraft:emerald", 1, 9, 7, 1);
        MinecraftForge.EVENT_BUS.register(this);
        assertTrue(run("console shop open Shopper").contains("screen opened: Shop"));
        assertInstanceOf(ShopScreen.class, screen());
        // Slot 0 is a buy listing and slot 1 a sell listing, so each tooltip shows only the price
        // for its mode; the diamond's sell price of 4 is not shown.
        assertEquals(List.of("Diamond", "Price: 25$", "", "Left 1, right 2, middle 5 to buy"), hover(160, 49));
        assertEquals(List.of("Emerald", "Sell price: 7$", "", "Left 1, right 2, middle 5 to sell"), hover(178, 49));
    }

    @Test
    void wheelTrackClickAndThumbDragScrollALongTab() throws Exception {
        run("join Scroller 2");
        // Slot 360 is the first slot of row 20 at 18 slots a row, which makes 21 rows.
        list(18 * 20, "minecraft:diamond", 1, 1, 0, 0);
        MinecraftForge.EVENT_BUS.register(this);
        run("console shop open Scroller");
        // Eleven wheel steps down stop at the largest offset, 21 - 11 = 10.
        for (int i = 0; i < 11; i++) run("scroll -1");
        assertEquals(10, offset()); // 21 rows, 11 shown
        run("scroll 1");
        assertEquals(9, offset());
        run("click 482 42"); // the track above the thumb
        assertEquals(0, offset());
        // A click low on the track, below the thumb, goes to the last offset.
        run("click 482 239");
        assertEquals(10, offset());
        run("click 482 108");
        assertEquals(6, offset());
        run("drag 482 108 482 146"); // the thumb, 38 of its 95 px of travel
        // 38 of 95 px is 4 of the 10 rows of travel, so the offset goes from 6 to 10.
        assertEquals(10, offset());
        // At offset 10, row 20 is the last of the 11 rows shown, 10 rows of 18 px below y 49.
        assertEquals("Diamond", hover(160, 232).get(0));
    }

    @Test
    void escOrEClosesAndACarriedStackIsDropped() throws Exception {
        run("join Closer 2", "give Closer minecraft:diamond 5", "console shop open Closer");
        assertTrue(run("key 256").contains("screen closed"));
        assertNull(screen());
        // Clicking hotbar slot 0 picks the 5 diamonds up onto the cursor.
        run("console shop open Closer", "click 160 334");
        assertEquals(5, carried("Closer").m_41613_());
        // Key 69 (E) also closes the screen, and the carried stack is dropped instead of going
        // back into the inventory.
        String out = run("key 69");
        assertTrue(out.contains("Closer dropped 5 minecraft:diamond") && out.contains("screen closed"), out);
        assertNull(screen());
        assertTrue(slot("Closer", 0).m_41619_() && carried("Closer").m_41619_());
    }

    /** A click on a listing, after the mod's 100 ms between a player's actions. */
    void trade(String at, int slot, int n, long money) throws Exception {
        Thread.sleep(110);
        assertTrue(run("click " + at).contains("sound unit_shop:purchase_success"), at);
        assertEquals(n, count("Buyer", slot), at);
        assertEquals(money, balance("Buyer"), at);
    }

    @Test
    void levelZeroPlayerBuysAndSellsByClickingListings() throws Exception {
        run("join Lister 2");
        list(0, "minecraft:diamond", 1, 10, 0, 0);
        list(1, "minecraft:emerald", 2, 0, 3, 1);
        // Only Buyer joins after the restart, so the client and its HUD belong to Buyer, while the
        // listings come from the saved shop.
        restart();
        run("join Buyer", "give Buyer minecraft:emerald 6", "console shop cash set Buyer 100", "console shop open Buyer");
        // A left click buys one diamond at 10, so 100 drops to 90.
        trade("160 49", 1, 1, 90);
        // The trailing 1 is the right button, which buys 2 for 20.
        trade("160 49 1", 1, 3, 70);
        // Button 2, the middle, buys 5 for 50, giving 1 + 2 + 5 = 8 diamonds and 20 left.
        trade("160 49 2", 1, 8, 20);
        // A left click on the sell listing sells one lot of 2 emeralds for 3, so 6 emeralds become
        // 4 and 20 becomes 23.
        trade("178 49", 0, 4, 23);
        assertEquals(23, MoneyHudOverlay.clientMoney);
    }

    @Test
    void inventoryClicksMoveStacksOutsideEditMode() throws Exception {
        // The first click picks up all 10 from hotbar 0 and the next puts them in slot 9; a right
        // click there picks up half, 5, and the last click places them in slot 10.
        run("join Mover 2", "give Mover minecraft:diamond 10", "console shop open Mover",
                "click 160 334", "click 160 276", "click 160 276 1", "click 178 276");
        assertEquals(List.of(0, 5, 5), List.of(count("Mover", 0), count("Mover", 9), count("Mover", 10)));
        assertTrue(carried("Mover").m_41619_());
    }

    @Test
    void editModePlacesCopiesAndTakesListingsBack() throws Exception {
        openEditor("Placer");
        run("click 160 334", "click 190 62"); // a copy of hotbar 0 into grid slot 20
        // The listing holds all 3 diamonds while hotbar 0 still has 3.
        assertEquals("3 minecraft:diamond", item("Placer", 20).stack.toString());
        assertNotNull(ClientShopData.INSTANCE.tabs.get(0).slots.get(20));
        assertEquals(3, count("Placer", 0));
        // In edit mode, clicking a listing with nothing carried takes its stack into the
        // inventory, so 3 + 3 = 6.
        run("click 190 62");
        assertNull(item("Placer", 20));
        assertEquals(6, count("Placer", 0));
        run("click 160 334", "click 190 62", "render " + world.resolve("f.png"), "key 257");
        assertTrue(tabs("Placer").get(0).slots.isEmpty());
        assertEquals(12, count("Placer", 0));
    }

    void assertPrice(long price, long sell, boolean isSell) {
        ShopData.ShopItem si = item("Pricer", 0);
        assertEquals(List.of(price, sell, isSell), List.of(si.price, si.sellPrice, si.isSell));
    }

    @Test
    void priceDialogSetsPriceSellPriceAndMode() throws Exception {
        openEditor("Pricer");
        // A right click on the listing opens the price dialog; typing 250 and then Backspace (259)
        // leaves 25, which Enter (257) confirms.
        run("click 160 334", "click 160 49", "click 160 49 1", "type 250", "key 259", "key 257");
        assertPrice(25, 0, false);
        // Typing 78 and then Backspace leaves 7 as the sell price.
        run("click 160 49 1", "click 250 160", "type 78", "key 259", "click 250 210"); // mode: sell; confirm
        assertPrice(25, 7, true);
        // Esc and the cancel button both discard what was typed, so 25 and 7 stay.
        run("click 160 49 1", "type 9", "key 256", "click 160 49 1", "type 1", "click 340 210"); // Esc; cancel
        assertPrice(25, 7, true);
        run("key 256");
        assertNull(screen());
    }

    @Test
    void tabsAreAddedRenamedGivenIconsAndDeleted() throws Exception {
        openEditor("Tabber");
        run("click 200 18"); // "+"
        assertEquals("Tab 2", tabs("Tabber").get(1).name);
        // Backspace removes the 2 of "Tab 2" before B is typed.
        run("click 200 18 1", "key 259", "type B", "click 215 215"); // rename, confirm
        assertEquals("Tab B", tabs("Tabber").get(1).name);
        run("click 200 18 1", "click 240 200", "type zz", "click 290 215"); // held item icon; cancel
        assertEquals("Tab B", tabs("Tabber").get(1).name);
        // The icon button took the held diamonds at once, so the cancel discarded only the typed
        // name.
        assertEquals("3 minecraft:diamond", tabs("Tabber").get(1).icon.toString());
        run("click 200 18 1", "click 345 200"); // clear icon
        assertTrue(tabs("Tabber").get(1).icon.m_41619_());
        run("click 360 215", "click 160 18 1", "click 360 215"); // delete tab 2, then the last
        assertEquals(List.of("Shop"), tabs("Tabber").stream().map(t -> t.name).toList());
    }
}
