/*
 * Carries one shop edit from client to server as an action code plus tab index, slot, target slot,
 * a long, text and an item tag, with each action reading only the fields it needs. handle runs on
 * the work queue, ignores senders that fail the m_20310_(1) check, and applies the action to the
 * ShopData from ShopSavedData.get. Bad tab indices or empty slots turn most actions into no-ops;
 * only when something changed does it call m_77762_ on the saved data and send a
 * SyncShopDataPacket holding the whole shop to each player the server lists.
 */
package com.lorvarel.unit_shop.network;

import com.lorvarel.unit_shop.data.ShopData;
import com.lorvarel.unit_shop.data.ShopSavedData;

import java.util.function.Supplier;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

public class EditShopPacket {
    /**
     * handle switches on these codes; any other value matches no case and leaves changed false.
     */
    public static final int ADD_ITEM = 0;
    public static final int REMOVE_ITEM = 1;
    public static final int MOVE_ITEM = 2;
    public static final int SET_PRICE = 3;
    public static final int SET_TAB_NAME = 4;
    public static final int SET_TAB_ICON = 5;
    public static final int ADD_TAB = 6;
    public static final int REMOVE_ITEM_TO_PLAYER = 7;
    public static final int DELETE_TAB = 8;
    public static final int SET_SELL_PRICE = 9;
    public static final int SET_ITEM_MODE = 10;

    /**
     * targetSlot is read only by MOVE_ITEM; price by SET_PRICE, SET_SELL_PRICE and SET_ITEM_MODE;
     * text by SET_TAB_NAME and ADD_TAB; itemNbt by ADD_ITEM and SET_TAB_ICON.
     */
    public final int action, tabIndex, slotIndex, targetSlot;
    public final long price;
    public final String text;
    public final CompoundTag itemNbt;

    public EditShopPacket(int action, int tabIndex, int slotIndex, int targetSlot,
            long price, String text, ItemStack stack) {
        this.action = action;
        this.tabIndex = tabIndex;
        this.slotIndex = slotIndex;
        this.targetSlot = targetSlot;
        this.price = price;
        // Null text becomes "" and a null stack becomes an empty tag, so encode never writes a
        // null.
        this.text = text != null ? text : "";
        this.itemNbt = stack != null ? stack.m_41739_(new CompoundTag()) : new CompoundTag();
    }

    public static void encode(EditShopPacket pkt, FriendlyByteBuf buf) {
        buf.writeInt(pkt.action);
        buf.writeInt(pkt.tabIndex);
        buf.writeInt(pkt.slotIndex);
        buf.writeInt(pkt.targetSlot);
        buf.writeLong(pkt.price);
        buf.m_130070_(pkt.text);
        buf.m_130079_(pkt.itemNbt);
    }

    public static EditShopPacket decode(FriendlyByteBuf buf) {
        int action = buf.readInt();
        int tabIndex = buf.readInt();
        int slotIndex = buf.readInt();
        int targetSlot = buf.readInt();
        long price = buf.readLong();
        String text = buf.m_130277_();
        CompoundTag nbt = buf.m_130260_();
        // A missing or empty tag decodes to a null stack, which the constructor turns back into an
        // empty tag, so the round trip keeps an empty itemNbt.
        ItemStack stack = nbt != null && !nbt.m_128456_() ? ItemStack.m_41712_(nbt) : null;
        return new EditShopPacket(action, tabIndex, slotIndex, targetSlot, price, text, stack);
    }

    public static void handle(EditShopPacket pkt, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayer player = ctx.get().getSender();
            if (player == null || !player.m_20310_(1))
                return;

            ServerLevel level = player.m_284548_();
            ShopSavedData saved = ShopSavedData.get(level);
            ShopData shop = saved.shopData;

            boolean changed = false;

            switch (pkt.action) {
                case ADD_ITEM -> {
                    if (validTab(shop, pkt.tabIndex)) {
                        ItemStack stack = ItemStack.m_41712_(pkt.itemNbt);
                        if (!stack.m_41619_()) {
                            // New entries start at price 0, put replaces any item already in that
                            // slot, and the slot number is not range-checked.
                            shop.tabs.get(pkt.tabIndex).slots.put(pkt.slotIndex, new ShopData.ShopItem(stack, 0));
                            changed = true;
                        }
                    }
                }
                case REMOVE_ITEM -> {
                    if (validTab(shop, pkt.tabIndex)) {
                        // changed is true only when a slot was actually emptied, so removing from
                        // an empty slot saves and syncs nothing.
                        changed = shop.tabs.get(pkt.tabIndex).slots.remove(pkt.slotIndex) != null;
                    }
                }
                case MOVE_ITEM -> {
                    if (validTab(shop, pkt.tabIndex)) {
                        ShopData.ShopTab tab = shop.tabs.get(pkt.tabIndex);
                        ShopData.ShopItem item = tab.slots.remove(pkt.slotIndex);
                        if (item != null) {
                            // Swap with whatever occupied the target slot
                            ShopData.ShopItem displaced = tab.slots.put(pkt.targetSlot, item);
                            if (displaced != null)
                                tab.slots.put(pkt.slotIndex, displaced);
                            changed = true;
                        }
                    }
                }
                case SET_PRICE -> {
                    if (validTab(shop, pkt.tabIndex)) {
                        ShopData.ShopItem si = shop.tabs.get(pkt.tabIndex).slots.get(pkt.slotIndex);
                        if (si != null) {
                            // A negative price is stored as 0; the same clamp applies to sellPrice
                            // below.
                            si.price = Math.max(0, pkt.price);
                            changed = true;
                        }
                    }
                }
                case SET_TAB_NAME -> {
                    if (validTab(shop, pkt.tabIndex)) {
                        // Unlike ADD_TAB, an empty text here is stored as is.
                        shop.tabs.get(pkt.tabIndex).name = pkt.text;
                        changed = true;
                    }
                }
                case SET_TAB_ICON -> {
                    if (validTab(shop, pkt.tabIndex)) {
                        shop.tabs.get(pkt.tabIndex).icon = ItemStack.m_41712_(pkt.itemNbt);
                        changed = true;
                    }
                }
                case ADD_TAB -> {
                    ShopData.ShopTab t = new ShopData.ShopTab();
                    // With three tabs and empty text the new tab is named "Tab 4"; it is appended,
                    // so existing indices are unchanged.
                    t.name = pkt.text.isEmpty() ? "Tab " + (shop.tabs.size() + 1) : pkt.text;
                    shop.tabs.add(t);
                    changed = true;
                }
                case REMOVE_ITEM_TO_PLAYER -> {
                    if (validTab(shop, pkt.tabIndex)) {
                        ShopData.ShopItem si = shop.tabs.get(pkt.tabIndex).slots.remove(pkt.slotIndex);
                        if (si != null) {
                            // The stack is copied before giving it to the player; what doesn't
                            // fit is dropped at the player.
                            ItemStack give = si.stack.m_41777_();
                            if (!player.m_150109_().m_36054_(give))
                                player.m_36176_(give, false);
                            changed = true;
                        }
                    }
                }
                case DELETE_TAB -> {
                    // The size check keeps at least one tab; removing one shifts every later tab's
                    // index down by one.
                    if (shop.tabs.size() > 1 && validTab(shop, pkt.tabIndex)) {
                        shop.tabs.remove(pkt.tabIndex);
                        changed = true;
                    }
                }
                case SET_SELL_PRICE -> {
                    if (validTab(shop, pkt.tabIndex)) {
                        ShopData.ShopItem si = shop.tabs.get(pkt.tabIndex).slots.get(pkt.slotIndex);
                        if (si != null) {
                            si.sellPrice = Math.max(0, pkt.price);
                            changed = true;
                        }
                    }
                }
                case SET_ITEM_MODE -> {
                    if (validTab(shop, pkt.tabIndex)) {
                        ShopData.ShopItem si = shop.tabs.get(pkt.tabIndex).slots.get(pkt.slotIndex);
                        if (si != null) {
                            // Only a price of 1 selects sell mode; any other value selects buy.
                            si.isSell = (pkt.price == 1);
                            changed = true;
                        }
                    }
                }
            }

            if (changed) {
                // The full shop is sent to everyone, not just the edited part.
                saved.m_77762_();
                for (ServerPlayer p : level.m_7654_().m_6846_().m_11314_()) {
                    NetworkHandler.CHANNEL.send(
                            PacketDistributor.PLAYER.with(() -> p),
                            new SyncShopDataPacket(shop));
                }
            }
        });
        // Marked handled right away; the queued work runs later on the server thread.
        ctx.get().setPacketHandled(true);
    }

    private static boolean validTab(ShopData shop, int idx) {
        // Accepts 0 through size - 1; for example, with 3 tabs, indices 0, 1 and 2.
        return idx >= 0 && idx < shop.tabs.size();
    }
}
