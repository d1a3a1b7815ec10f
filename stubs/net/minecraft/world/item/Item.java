// Stand-in for Minecraft (not the game): an item type, known by its id.
package net.minecraft.world.item;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.resources.ResourceLocation;

public class Item {
    /**
     * Any id makes an item; the game's registry gives air.
     */
    private static final Map<ResourceLocation, Item> ITEMS = new ConcurrentHashMap<>();
    public static final Item AIR = byId(new ResourceLocation("minecraft", "air"));

    private final ResourceLocation id;

    private Item(ResourceLocation id) { this.id = id; }

    /** The one item with this id; every id names an item here. */
    public static Item byId(ResourceLocation id) { return ITEMS.computeIfAbsent(id, Item::new); }

    public ResourceLocation getId() { return id; }

    /** "minecraft:diamond_sword" is named "Diamond Sword". */
    public String getName() {
        StringBuilder name = new StringBuilder();
        for (String word : id.m_135815_().split("_"))
            if (!word.isEmpty())
                name.append(name.length() > 0 ? " " : "").append(Character.toUpperCase(word.charAt(0))).append(word.substring(1));
        return name.toString();
    }

    @Override public String toString() { return id.toString(); }
}
