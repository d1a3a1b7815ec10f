/*
 * Declares the deferred register for menu types in the unit_shop namespace; it takes effect only
 * once registered on the mod event bus.
 */
package com.lorvarel.unit_shop.registry;

import net.minecraft.world.inventory.MenuType;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;

public class ModMenuTypes {
    public static final DeferredRegister<MenuType<?>> MENU_TYPES =
            DeferredRegister.create(ForgeRegistries.MENU_TYPES, "unit_shop");
}
