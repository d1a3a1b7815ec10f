// Stand-in for Minecraft (not the game): an NBT int tag.
package net.minecraft.nbt;

public record IntTag(int value) implements Tag {
    public byte getId() { return 3; }
    public Tag m_6426_() { return this; }
    public String toString() { return Integer.toString(value); }
}
