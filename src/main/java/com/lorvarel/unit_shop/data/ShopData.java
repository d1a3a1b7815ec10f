/*
 * Holds the shop's tabs, each mapping slot numbers to priced item entries, and converts the whole
 * tree to and from compound tags. ShopData.save calls ShopTab.save, which calls ShopItem.save for
 * every slot and writes that slot number into the item's own tag; the load methods walk the same
 * nesting in reverse. A tab tag holding a "slots" list is read by the stored slot numbers,
 * otherwise an "items" list is read by position, and a tag with neither gives a tab with no slots.
 * Both the constructor and load leave at least one tab named "Shop", so callers reading tab 0
 * always find one.
 */
package com.lorvarel.unit_shop.data;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.world.item.ItemStack;

public class ShopData {

    public static class ShopTab {
        public String name = "Tab";
        public ItemStack icon = ItemStack.f_41583_;
        /**
         * LinkedHashMap keeps insertion order, so save writes slots in the order they were added
         * rather than sorted by number, and slot numbers may have gaps.
         */
        public Map<Integer, ShopItem> slots = new LinkedHashMap<>();

        public CompoundTag save() {
            CompoundTag tag = new CompoundTag();
            tag.m_128359_("name", name);
            tag.m_128365_("icon", icon.m_41739_(new CompoundTag()));
            ListTag list = new ListTag();
            for (var e : slots.entrySet()) {
                CompoundTag entry = e.getValue().save();
                // The slot number sits beside "stack", "price", "sellPrice" and "isSell" in the
                // same tag, which is why load reads "slot" from the entry it also hands to
                // ShopItem.load.
                entry.m_128405_("slot", e.getKey());
                list.add(entry);
            }
            tag.m_128365_("slots", list);
            return tag;
        }

        public static ShopTab load(CompoundTag tag) {
            ShopTab t = new ShopTab();
            t.name = tag.m_128461_("name");
            t.icon = ItemStack.m_41712_(tag.m_128469_("icon"));
            if (tag.m_128441_("slots")) {
                ListTag list = tag.m_128437_("slots", 10);
                for (int i = 0; i < list.size(); i++) {
                    CompoundTag entry = list.m_128728_(i);
                    int slot = entry.m_128451_("slot");
                    // If two entries carry the same slot number, the later one in the list
                    // replaces the earlier one.
                    t.slots.put(slot, ShopItem.load(entry));
                }
            } else if (tag.m_128441_("items")) {
                // Older format: a plain list whose positions are the slot numbers
                ListTag old = tag.m_128437_("items", 10);
                for (int i = 0; i < old.size(); i++)
                    t.slots.put(i, ShopItem.load(old.m_128728_(i)));
            }
            return t;
        }

        public int maxSlot() {
            // Returns the highest used slot number, or -1 for an empty tab; for example keys {0,
            // 7, 3} give 7.
            return slots.keySet().stream().mapToInt(i -> i).max().orElse(-1);
        }
    }

    public static class ShopItem {
        public ItemStack stack = ItemStack.f_41583_;
        /**
         * Neither price is bounded here; the clamp to zero or more happens in EditShopPacket when
         * a price is set.
         */
        public long price = 0;
        public long sellPrice = 0;
        /**
         * Chooses the path in ShopActionPacket: false buys at price, true sells at sellPrice.
         */
        public boolean isSell = false;

        public ShopItem(ItemStack stack, long price) {
            this.stack = stack.m_41777_();
            this.price = price;
        }

        /**
         * Used by load, which fills every field after construction.
         */
        public ShopItem() {
        }

        public CompoundTag save() {
            CompoundTag tag = new CompoundTag();
            tag.m_128365_("stack", stack.m_41739_(new CompoundTag()));
            tag.m_128356_("price", price);
            tag.m_128356_("sellPrice", sellPrice);
            tag.m_128379_("isSell", isSell);
            return tag;
        }

        public static ShopItem load(CompoundTag tag) {
            ShopItem si = new ShopItem();
            si.stack = ItemStack.m_41712_(tag.m_128469_("stack"));
            si.price = tag.m_128454_("price");
            si.sellPrice = tag.m_128454_("sellPrice");
            si.isSell = tag.m_128471_("isSell");
            return si;
        }
    }

    /**
     * Position in this list is the tab index that the packets send and check against its size.
     */
    public List<ShopTab> tabs = new ArrayList<>();

    public ShopData() {
        ShopTab def = new ShopTab();
        def.name = "Shop";
        tabs.add(def);
    }

    public CompoundTag save() {
        CompoundTag tag = new CompoundTag();
        ListTag tabsList = new ListTag();
        for (ShopTab t : tabs)
            tabsList.add(t.save());
        tag.m_128365_("tabs", tabsList);
        return tag;
    }

    public static ShopData load(CompoundTag tag) {
        ShopData data = new ShopData();
        // The constructor already added a default "Shop" tab; clearing it keeps that tab from
        // being placed in front of the loaded ones.
        data.tabs.clear();
        ListTag tabsList = tag.m_128437_("tabs", 10);
        for (int i = 0; i < tabsList.size(); i++)
            data.tabs.add(ShopTab.load(tabsList.m_128728_(i)));
        // A tag with no "tabs" list, or an empty one, still yields one default tab.
        if (data.tabs.isEmpty()) {
            ShopTab def = new ShopTab();
            def.name = "Shop";
            data.tabs.add(def);
        }
        return data;
    }
}
