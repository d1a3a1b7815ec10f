/*
 * Keeps each client's view of its own balance current and carries the balance over when a player
 * entity is replaced. Login, respawn and dimension change each send the server player's current
 * balance to that player's client through syncMoney. Clone copies the value from the old entity to
 * the new one. The class is registered on the Forge bus through its annotation, so its static
 * handlers need no manual registration.
 */
package com.lorvarel.unit_shop.capability;

import com.lorvarel.unit_shop.network.NetworkHandler;
import com.lorvarel.unit_shop.network.SyncMoneyPacket;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.network.PacketDistributor;

@Mod.EventBusSubscriber(modid = "unit_shop", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class PlayerEventHandler {
    @SubscribeEvent
    public static void onPlayerLoggedIn(PlayerEvent.PlayerLoggedInEvent event) {
        if (event.getEntity() instanceof ServerPlayer sp) {
            syncMoney(sp);
        }
    }

    @SubscribeEvent
    public static void onPlayerRespawn(PlayerEvent.PlayerRespawnEvent event) {
        if (event.getEntity() instanceof ServerPlayer sp) {
            syncMoney(sp);
        }
    }

    @SubscribeEvent
    public static void onPlayerChangedDimension(PlayerEvent.PlayerChangedDimensionEvent event) {
        if (event.getEntity() instanceof ServerPlayer sp) {
            syncMoney(sp);
        }
    }

    @SubscribeEvent
    public static void onPlayerClone(PlayerEvent.Clone event) {
        Player original = event.getOriginal();
        Player clone = event.getEntity();
        // By this point the discarded entity's capabilities are invalidated, so they are revived
        // to make them readable, then invalidated again after the copy.
        original.reviveCaps();
        original.getCapability(MoneyCapabilityProvider.MONEY_CAP).ifPresent(origCap -> {
            clone.getCapability(MoneyCapabilityProvider.MONEY_CAP).ifPresent(cloneCap -> {
                // If either entity lacks the capability, nothing is copied and the clone keeps its
                // own value.
                cloneCap.setMoney(origCap.getMoney());
            });
        });
        original.invalidateCaps();
    }

    private static void syncMoney(ServerPlayer player) {
        // A player without the capability gets no packet.
        player.getCapability(MoneyCapabilityProvider.MONEY_CAP).ifPresent(cap -> {
            NetworkHandler.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new SyncMoneyPacket(cap.getMoney()));
        });
    }
}
