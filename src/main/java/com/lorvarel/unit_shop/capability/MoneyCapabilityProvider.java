/*
 * Holds a single MoneyCapability per provider, offers it only for MONEY_CAP, and passes its
 * CompoundTag form to and from whatever saves the owner.
 */
package com.lorvarel.unit_shop.capability;

import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.CapabilityManager;
import net.minecraftforge.common.capabilities.CapabilityToken;
import net.minecraftforge.common.capabilities.ICapabilitySerializable;
import net.minecraftforge.common.util.LazyOptional;

/**
 * Attaches one player's balance and saves it with the player.
 */
public class MoneyCapabilityProvider implements ICapabilitySerializable<CompoundTag> {
    public static final ResourceLocation ID = new ResourceLocation("unit_shop", "money");
    /**
     * The capability is looked up from the type captured by the anonymous token.
     */
    public static final Capability<IMoneyCapability> MONEY_CAP =
            CapabilityManager.get(new CapabilityToken<>() { });

    private final MoneyCapability money = new MoneyCapability();
    /**
     * Built once, so every lookup on this provider returns the same balance object.
     */
    private final LazyOptional<IMoneyCapability> holder = LazyOptional.of(() -> money);

    public MoneyCapabilityProvider() {
    }

    @Override
    public <T> LazyOptional<T> getCapability(Capability<T> cap, Direction side) {
        // orEmpty gives the holder only when cap is MONEY_CAP, and an empty optional otherwise;
        // side is not used.
        return MONEY_CAP.orEmpty(cap, holder);
    }

    @Override
    public CompoundTag serializeNBT() {
        return money.serializeNBT();
    }

    @Override
    public void deserializeNBT(CompoundTag nbt) {
        money.deserializeNBT(nbt);
    }
}
