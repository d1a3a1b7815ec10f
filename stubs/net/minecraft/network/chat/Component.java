// Stand-in for Minecraft (not the game): chat and screen text, literal or translated.
package net.minecraft.network.chat;

import com.mojang.brigadier.Message;

public interface Component extends Message {
    String getString();

    /** translatable(key, args...) */
    static MutableComponent m_237110_(String key, Object... args) { return new MutableComponent(key, true, args); }
    /** translatable(key) */
    static MutableComponent m_237115_(String key) { return new MutableComponent(key, true); }
    /** literal(text) */
    static MutableComponent m_237113_(String text) { return new MutableComponent(text, false); }
    /** empty() */
    static MutableComponent m_237119_() { return new MutableComponent("", false); }
}
