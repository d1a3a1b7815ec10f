// Stand-in for Minecraft (not the game): an NBT long tag.
package net.minecraft.nbt;

public record LongTag(long value) implements Tag {
    public byte getId() { return 4; }
    public Tag m_6426_() { return this; }
    public String toString() { return value + "L"; }
}
