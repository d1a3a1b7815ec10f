// Stand-in for Minecraft (not the game): an NBT byte tag.
package net.minecraft.nbt;

public record ByteTag(byte value) implements Tag {
    public byte getId() { return 1; }
    public Tag m_6426_() { return this; }
    public String toString() { return value + "b"; }
}
