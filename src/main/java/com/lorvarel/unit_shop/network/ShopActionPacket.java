/*
 * Carries a player's request to buy or sell at one shop slot and settles it on the server. handle,
 * on the work queue, applies a per-player cooldown, checks the tab index and that the slot holds a
 * non-empty stack, then calls handleBuy or handleSell depending on the entry's isSell flag. Both
 * paths change the balance through the money capability, send that player a SyncMoneyPacket with
 * the new balance, and play a sound at the player's position, with SoundEvents.f_12490_ on each
 * refusal after the lookups.
 */
package com.lorvarel.unit_shop.network;

import com.lorvarel.unit_shop.capability.MoneyCapabilityProvider;
import com.lorvarel.unit_shop.data.ShopData;
import com.lorvarel.unit_shop.data.ShopSavedData;
import com.lorvarel.unit_shop.registry.ModSounds;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

public class ShopActionPacket {
    public static final int ACTION_BUY = 0;
    /**
     * Shared across all players and keyed by UUID; it holds the time of each player's last
     * accepted request.
     */
    private static final Map<UUID, Long> lastActionTime = new HashMap<>();
    /**
     * A request within 100 ms of the last accepted one is dropped; with the last at 1000, a
     * request at 1080 is ignored and one at 1100 is accepted.
     */
    private static final long COOLDOWN_MS = 100;

    public final int action, tabIndex, slotIndex, quantity;

    public ShopActionPacket(int action, int tabIndex, int slotIndex, int quantity) {
        this.action = action;
        this.tabIndex = tabIndex;
        this.slotIndex = slotIndex;
        // decode also goes through this constructor, so the server always sees a quantity from 1
        // to 64; 0 becomes 1 and 200 becomes 64.
        this.quantity = Math.max(1, Math.min(quantity, 64));
    }

    public static void encode(ShopActionPacket pkt, FriendlyByteBuf buf) {
        buf.writeInt(pkt.action);
        buf.writeInt(pkt.tabIndex);
        buf.writeInt(pkt.slotIndex);
        buf.writeInt(pkt.quantity);
    }

    public static ShopActionPacket decode(FriendlyByteBuf buf) {
        return new ShopActionPacket(buf.readInt(), buf.readInt(), buf.readInt(), buf.readInt());
    }

    public static void handle(ShopActionPacket pkt, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayer player = ctx.get().getSender();
            if (player == null)
                return;

            // Per-player rate limit
            UUID uuid = player.m_20148_();
            long now = System.currentTimeMillis();
            Long last = lastActionTime.get(uuid);
            if (last != null && now - last < COOLDOWN_MS)
                return;
            // Only accepted requests update the time, so dropped ones don't extend the cooldown.
            lastActionTime.put(uuid, now);

            ServerLevel level = player.m_284548_();
            ShopSavedData saved = ShopSavedData.get(level);
            ShopData shop = saved.shopData;

            if (pkt.tabIndex < 0 || pkt.tabIndex >= shop.tabs.size())
                return;
            // Slot numbers aren't range-checked; an unknown slot just returns null and ends the
            // request.
            ShopData.ShopItem si = shop.tabs.get(pkt.tabIndex).slots.get(pkt.slotIndex);
            if (si == null || si.stack.m_41619_())
                return;

            if (pkt.quantity <= 0)
                return;

            if (!si.isSell) {
                handleBuy(player, level, si, pkt.quantity);
            } else {
                handleSell(player, level, si, pkt.quantity);
            }
        });
        ctx.get().setPacketHandled(true);
    }

    private static void handleBuy(ServerPlayer player, ServerLevel level, ShopData.ShopItem si, int quantity) {
        if (si.price < 0)
            return;

        // For example, price 25 and quantity 4 cost 100.
        long totalCost = si.price * quantity;

        // If the player has no money capability, nothing happens and no sound plays.
        player.getCapability(MoneyCapabilityProvider.MONEY_CAP).ifPresent(cap -> {
            long balance = cap.getMoney();
            if (balance < totalCost) {
                level.m_5594_(null, player.m_20183_(), SoundEvents.f_12490_.get(),
                        SoundSource.PLAYERS, 1f, 1f);
                return;
            }

            // Money is taken before the items are handed out.
            cap.removeMoney(totalCost);

            // Items that don't fit in the inventory are dropped at the player
            Inventory inv = player.m_150109_();
            // Each pass gives a fresh m_41777_ of the entry's whole stack, so quantity 3 of an
            // entry holding 16 items gives 48 items.
            for (int i = 0; i < quantity; i++) {
                ItemStack give = si.stack.m_41777_();
                if (!inv.m_36054_(give)) {
                    player.m_36176_(give, false);
                }
            }

            player.f_36095_.m_182423_();

            NetworkHandler.CHANNEL.send(
                    PacketDistributor.PLAYER.with(() -> player),
                    new SyncMoneyPacket(cap.getMoney()));

            level.m_5594_(null, player.m_20183_(), ModSounds.PURCHASE_SUCCESS.get(),
                    SoundSource.PLAYERS, 1f, 1f);
        });
    }

    private static void handleSell(ServerPlayer player, ServerLevel level, ShopData.ShopItem si, int quantity) {
        // A sell price of 0 means the entry can't be sold, and the player hears the refusal sound.
        if (si.sellPrice <= 0) {
            level.m_5594_(null, player.m_20183_(), SoundEvents.f_12490_.get(),
                    SoundSource.PLAYERS, 1f, 1f);
            return;
        }

        long totalEarn = si.sellPrice * quantity;
        // The items required are the entry's stack count times the quantity; a 16-item entry sold
        // 3 times needs 48.
        int needed = si.stack.m_41613_() * quantity;

        Inventory inv = player.m_150109_();
        int found = 0;
        // This first pass only counts matching items, compared with m_150942_, so nothing is taken
        // unless the whole amount is present.
        for (int i = 0; i < inv.m_6643_(); i++) {
            ItemStack s = inv.m_8020_(i);
            if (!s.m_41619_() && ItemStack.m_150942_(s, si.stack))
                found += s.m_41613_();
        }

        if (found < needed) {
            level.m_5594_(null, player.m_20183_(), SoundEvents.f_12490_.get(),
                    SoundSource.PLAYERS, 1f, 1f);
            return;
        }

        int toRemove = needed;
        // The second pass takes from the lowest inventory slots first until the needed count is
        // reached; for example, 48 needed from slots holding 30 and 40 takes 30 and then 18.
        for (int i = 0; i < inv.m_6643_() && toRemove > 0; i++) {
            ItemStack s = inv.m_8020_(i);
            if (!s.m_41619_() && ItemStack.m_150942_(s, si.stack)) {
                int take = Math.min(s.m_41613_(), toRemove);
                s.m_41774_(take);
                toRemove -= take;
            }
        }

        // The items are removed before the capability lookup, and the success sound here uses
        // pitch 1.2 rather than the buy path's 1.
        player.getCapability(MoneyCapabilityProvider.MONEY_CAP).ifPresent(cap -> {
            cap.addMoney(totalEarn);
            player.f_36095_.m_182423_();
            NetworkHandler.CHANNEL.send(
                    PacketDistributor.PLAYER.with(() -> player),
                    new SyncMoneyPacket(cap.getMoney()));
            level.m_5594_(null, player.m_20183_(), ModSounds.PURCHASE_SUCCESS.get(),
                    SoundSource.PLAYERS, 1f, 1.2f);
        });
    }
}
