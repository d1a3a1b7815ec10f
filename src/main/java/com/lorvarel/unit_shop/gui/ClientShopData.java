/*
 * Client-side copy of the shop, starting with one default "Shop" tab.
 */
package com.lorvarel.unit_shop.gui;

import com.lorvarel.unit_shop.data.ShopData;

public class ClientShopData {
    public static ShopData INSTANCE = new ShopData();
}
