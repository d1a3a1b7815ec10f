/*
 * Declares an empty class with no fields, methods or capability logic.
 */
package com.lorvarel.unit_shop.capability;

public class ShopDataCapabilityProvider {
}
