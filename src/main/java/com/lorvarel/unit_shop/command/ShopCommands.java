/*
 * Builds the /shop command tree behind one requires check. The cash branch adds, removes or sets
 * the balance of each selected player and pushes the resulting balance to that player's client.
 * Balance reports each target's money as feedback. Edit toggles the player taken from the command
 * source in a static in-memory set. Open sends each target the shop data, then its balance, then
 * an open packet carrying that target's edit flag. isInEditMode exposes the same set to other
 * code.
 */
package com.lorvarel.unit_shop.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.LongArgumentType;
import com.lorvarel.unit_shop.capability.MoneyCapabilityProvider;
import com.lorvarel.unit_shop.data.ShopSavedData;
import com.lorvarel.unit_shop.network.NetworkHandler;
import com.lorvarel.unit_shop.network.OpenShopPacket;
import com.lorvarel.unit_shop.network.SyncMoneyPacket;
import com.lorvarel.unit_shop.network.SyncShopDataPacket;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.PacketDistributor;

public class ShopCommands {
    /**
     * UUIDs with edit mode on. They live only in a static set shared by the edit and open commands
     * and by isInEditMode, and nothing here writes them to saved data.
     */
    private static final Set<UUID> editModePlayers = new HashSet<>();

    /**
     * True once edit has added a player's UUID, until a later run removes it.
     */
    public static boolean isInEditMode(UUID uuid) {
        return editModePlayers.contains(uuid);
    }

    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        // Every subcommand sits under the single requires predicate on the shop root, so that
        // check applies to all of them.
        dispatcher.register(Commands.m_82127_("shop")
            .requires(src -> src.m_6761_(1))
            .then(Commands.m_82127_("cash")
                .then(Commands.m_82127_("add").then(Commands.m_82129_("target", EntityArgument.m_91470_()).then(Commands.m_82129_("amount", LongArgumentType.longArg(0)).executes(ctx -> {
                    // Each executor resolves its own targets. The amount argument is bounded below
                    // by zero through longArg(0), so negative values never reach the capability.
                    Collection<ServerPlayer> targets = EntityArgument.m_91477_(ctx, "target");
                    long amount = LongArgumentType.getLong(ctx, "amount");
                    for (ServerPlayer target : targets) {
                        target.getCapability(MoneyCapabilityProvider.MONEY_CAP).ifPresent(cap -> {
                            cap.addMoney(amount);
                            // Syncs the balance after the change, not the amount, so the client
                            // receives the full new total.
                            syncMoney(target, cap.getMoney());
                        });
                    }
                    ctx.getSource().m_288197_(() -> Component.m_237110_("command.unit_shop.cash_add", targets.size(), amount), true);
                    // The result counts every resolved target, including any whose capability was
                    // absent and so was left untouched.
                    return targets.size();
                }))))
                .then(Commands.m_82127_("remove").then(Commands.m_82129_("target", EntityArgument.m_91470_()).then(Commands.m_82129_("amount", LongArgumentType.longArg(0)).executes(ctx -> {
                    Collection<ServerPlayer> targets = EntityArgument.m_91477_(ctx, "target");
                    long amount = LongArgumentType.getLong(ctx, "amount");
                    for (ServerPlayer target : targets) {
                        target.getCapability(MoneyCapabilityProvider.MONEY_CAP).ifPresent(cap -> {
                            // The boolean result is ignored. A target with 30 asked to lose 50
                            // keeps 30 and still receives a sync of 30, and the feedback still
                            // reports 50 for all targets.
                            cap.removeMoney(amount);
                            syncMoney(target, cap.getMoney());
                        });
                    }
                    ctx.getSource().m_288197_(() -> Component.m_237110_("command.unit_shop.cash_remove", targets.size(), amount), true);
                    return targets.size();
                }))))
                .then(Commands.m_82127_("set").then(Commands.m_82129_("target", EntityArgument.m_91470_()).then(Commands.m_82129_("amount", LongArgumentType.longArg(0)).executes(ctx -> {
                    Collection<ServerPlayer> targets = EntityArgument.m_91477_(ctx, "target");
                    long amount = LongArgumentType.getLong(ctx, "amount");
                    for (ServerPlayer target : targets) {
                        target.getCapability(MoneyCapabilityProvider.MONEY_CAP).ifPresent(cap -> {
                            // Because amount is at least zero, the clamp inside setMoney never
                            // changes it here.
                            cap.setMoney(amount);
                            syncMoney(target, cap.getMoney());
                        });
                    }
                    ctx.getSource().m_288197_(() -> Component.m_237110_("command.unit_shop.cash_set", targets.size(), amount), true);
                    return targets.size();
                })))))
            .then(Commands.m_82127_("balance").then(Commands.m_82129_("target", EntityArgument.m_91470_()).executes(ctx -> {
                Collection<ServerPlayer> targets = EntityArgument.m_91477_(ctx, "target");
                for (ServerPlayer target : targets) {
                    target.getCapability(MoneyCapabilityProvider.MONEY_CAP).ifPresent(cap -> {
                        // Sends one feedback message per target that has the capability; targets
                        // without it are skipped without any message.
                        ctx.getSource().m_288197_(() -> Component.m_237110_("command.unit_shop.balance", target.m_7755_(), cap.getMoney()), false);
                    });
                }
                return targets.size();
            })))
            .then(Commands.m_82127_("edit").executes(ctx -> {
                ServerPlayer player = ctx.getSource().m_81375_();
                // A second run removes the UUID that the first run added, so edit mode flips on
                // each call and stays until the next run.
                if (editModePlayers.contains(player.m_20148_())) {
                    editModePlayers.remove(player.m_20148_());
                    ctx.getSource().m_288197_(() -> Component.m_237115_("command.unit_shop.edit_off"), false);
                } else {
                    editModePlayers.add(player.m_20148_());
                    ctx.getSource().m_288197_(() -> Component.m_237115_("command.unit_shop.edit_on"), false);
                }
                return 1;
            }))
            .then(Commands.m_82127_("open")
                .then(Commands.m_82129_("target", EntityArgument.m_91470_()).executes(ctx -> {
                    Collection<ServerPlayer> targets = EntityArgument.m_91477_(ctx, "target");
                    
                    for (ServerPlayer target : targets) {
                        // Edit mode comes from each target's own UUID, not from whoever ran the
                        // command.
                        boolean editMode = editModePlayers.contains(target.m_20148_());
                        
                        // 在打開前獲取最新商店數據並同步一次
                        ShopSavedData saved = ShopSavedData.get(target.m_284548_());
                        NetworkHandler.CHANNEL.send(PacketDistributor.PLAYER.with(() -> target), new SyncShopDataPacket(saved.shopData));

                        // 同步余額
                        target.getCapability(MoneyCapabilityProvider.MONEY_CAP).ifPresent(cap -> {
                            syncMoney(target, cap.getMoney());
                        });
                        
                        // 最後才發送開啟指令
                        NetworkHandler.CHANNEL.send(PacketDistributor.PLAYER.with(() -> target), new OpenShopPacket(editMode));
                    }
                    return targets.size();
                })))
        );
    }

    /**
     * Sends only to the given player, using the supplied amount rather than rereading the
     * capability.
     */
    private static void syncMoney(ServerPlayer player, long amount) {
        NetworkHandler.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new SyncMoneyPacket(amount));
    }
}
