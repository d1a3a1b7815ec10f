// Stand-in for Forge (not the real loader): a registry of one kind of game object.
package net.minecraftforge.registries;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

public interface IForgeRegistry<V> {
    V getValue(ResourceLocation key);

    void register(ResourceLocation key, V value);

    static <V> IForgeRegistry<V> create() {
        Map<ResourceLocation, V> entries = new LinkedHashMap<>();
        return new IForgeRegistry<>() {
            public V getValue(ResourceLocation key) { return entries.get(key); }
            public void register(ResourceLocation key, V value) { entries.put(key, value); }
        };
    }
}
