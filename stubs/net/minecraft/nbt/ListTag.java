// Stand-in for Minecraft (not the game): an NBT list tag.
package net.minecraft.nbt;

import java.util.ArrayList;
import java.util.stream.Collectors;

/**
 * Takes elements of mixed types, which the game's list refuses.
 */
public class ListTag extends ArrayList<Tag> implements Tag {
    public byte getId() { return 9; }

    public int m_7264_() { return isEmpty() ? 0 : get(0).getId(); }

    public CompoundTag m_128728_(int i) {
        return i >= 0 && i < size() && get(i) instanceof CompoundTag c ? c : new CompoundTag();
    }

    public ListTag m_6426_() {
        ListTag l = new ListTag();
        for (Tag t : this) l.add(t.m_6426_());
        return l;
    }

    public String toString() { return stream().map(String::valueOf).collect(Collectors.joining(",", "[", "]")); }
}
