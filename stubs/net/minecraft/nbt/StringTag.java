// Stand-in for Minecraft (not the game): an NBT string tag.
package net.minecraft.nbt;

public record StringTag(String value) implements Tag {
    public StringTag { if (value == null) throw new NullPointerException("null string"); }
    public byte getId() { return 8; }
    public Tag m_6426_() { return this; }
    public String toString() { return quote(value); }

    static String quote(String s) { return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\""; }
}
