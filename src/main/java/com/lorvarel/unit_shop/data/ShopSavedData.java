/*
 * Keeps the ShopData in world saved data under DATA_NAME, nested below the key "shop". get asks
 * the overworld's data storage for that name, using load when stored data exists and the
 * no-argument constructor otherwise, so a new world starts with the single default tab.
 */
package com.lorvarel.unit_shop.data;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.saveddata.SavedData;

public class ShopSavedData extends SavedData {
    public static final String DATA_NAME = "unit_shop_data";
    public ShopData shopData = new ShopData();

    public ShopSavedData() {
    }

    @Override
    public CompoundTag m_7176_(CompoundTag tag) {
        tag.m_128365_("shop", shopData.save());
        return tag;
    }

    public static ShopSavedData load(CompoundTag tag) {
        ShopSavedData data = new ShopSavedData();
        // Without a "shop" key the field's default ShopData is kept.
        if (tag.m_128441_("shop"))
            data.shopData = ShopData.load(tag.m_128469_("shop"));
        return data;
    }

    // Stored on the overworld so every dimension shares one shop
    public static ShopSavedData get(ServerLevel level) {
        return level.m_7654_().m_129783_().m_8895_()
                .m_164861_(ShopSavedData::load, ShopSavedData::new, DATA_NAME);
    }
}
