/*
 * Stores one balance as a long and saves it to, or loads it from, a tag under the unit_shop_money
 * key.
 */
package com.lorvarel.unit_shop.capability;

import net.minecraft.nbt.CompoundTag;

public class MoneyCapability implements IMoneyCapability {
    private long money = 0;

    @Override
    public long getMoney() {
        return money;
    }

    @Override
    public void setMoney(long amount) {
        // Negative input clamps to zero, so setMoney(-5) leaves 0.
        this.money = Math.max(0, amount);
    }

    @Override
    public void addMoney(long amount) {
        this.money += Math.max(0, amount);
    }

    @Override
    public boolean removeMoney(long amount) {
        // Subtracts only when the balance covers the amount: with 50, removing 80 returns false
        // and keeps 50.
        if (this.money >= amount) {
            this.money -= amount;
            return true;
        }
        return false;
    }

    public CompoundTag serializeNBT() {
        CompoundTag nbt = new CompoundTag();
        nbt.m_128356_("unit_shop_money", money);
        return nbt;
    }

    public void deserializeNBT(CompoundTag nbt) {
        this.money = nbt.m_128454_("unit_shop_money");
    }
}
