/*
 * Registers the mod's sound events through a deferred register in the unit_shop namespace and
 * exposes the purchase sound as a RegistryObject.
 */
package com.lorvarel.unit_shop.registry;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModSounds {
    public static final DeferredRegister<SoundEvent> SOUNDS =
            DeferredRegister.create(ForgeRegistries.SOUND_EVENTS, "unit_shop");

    /**
     * The registry key and the sound's ResourceLocation both use purchase_success, and get() works
     * only after registration has run.
     */
    public static final RegistryObject<SoundEvent> PURCHASE_SUCCESS =
            SOUNDS.register("purchase_success",
                    () -> SoundEvent.m_262824_(
                            new ResourceLocation("unit_shop", "purchase_success")));
}
