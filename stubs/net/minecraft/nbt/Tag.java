// Stand-in for Minecraft (not the game): the common interface of NBT tags.
package net.minecraft.nbt;

public interface Tag {
    byte getId();

    Tag m_6426_();
}
