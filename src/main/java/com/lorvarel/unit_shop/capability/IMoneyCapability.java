/*
 * Contract for a balance held as a long, where removal reports whether it succeeded.
 */
package com.lorvarel.unit_shop.capability;

public interface IMoneyCapability {
    long getMoney();
    void setMoney(long amount);
    void addMoney(long amount);
    boolean removeMoney(long amount);
}
