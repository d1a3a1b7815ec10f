/*
 * Entry point for the unit_shop mod. The constructor registers the menu and sound deferred
 * registers on the mod event bus and queues network channel setup for the common setup phase. It
 * also registers this instance on the Forge event bus so that its two @SubscribeEvent methods run:
 * one attaches a money capability to player entities, and the other adds the shop commands to the
 * dispatcher.
 */
package com.lorvarel.unit_shop;

import com.mojang.logging.LogUtils;
import com.lorvarel.unit_shop.capability.MoneyCapabilityProvider;
import com.lorvarel.unit_shop.command.ShopCommands;
import com.lorvarel.unit_shop.network.NetworkHandler;
import com.lorvarel.unit_shop.registry.ModMenuTypes;
import com.lorvarel.unit_shop.registry.ModSounds;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.AttachCapabilitiesEvent;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import org.slf4j.Logger;

@Mod("unit_shop")
public class UnitShopMod {
    public static final String MOD_ID = "unit_shop";
    public static final Logger LOGGER = LogUtils.getLogger();

    public UnitShopMod() {
        IEventBus modEventBus = FMLJavaModLoadingContext.get().getModEventBus();

        ModMenuTypes.MENU_TYPES.register(modEventBus);
        ModSounds.SOUNDS.register(modEventBus);
        
        modEventBus.addListener(this::commonSetup);
        
        // IMPORTANT: Register 'this' (UnitShopMod) to allow the @SubscribeEvent onAttachCapabilities to work
        MinecraftForge.EVENT_BUS.register(this);
    }

    private void commonSetup(final FMLCommonSetupEvent event) {
        // enqueueWork runs NetworkHandler.register on the main thread after the parallel setup
        // phase, not on a setup worker thread.
        event.enqueueWork(NetworkHandler::register);
    }

    @SubscribeEvent
    public void onAttachCapabilities(AttachCapabilitiesEvent<Entity> event) {
        if (event.getObject() instanceof Player player) {
            // Non-player entities get nothing. A player that already exposes MONEY_CAP from
            // another provider is skipped, so only one money provider ends up attached.
            if (!player.getCapability(MoneyCapabilityProvider.MONEY_CAP).isPresent()) {
                event.addCapability(MoneyCapabilityProvider.ID, new MoneyCapabilityProvider());
            }
        }
    }

    @SubscribeEvent
    public void onRegisterCommands(RegisterCommandsEvent event) {
        ShopCommands.register(event.getDispatcher());
    }
}
