// Stand-in for Minecraft (not the game): a text with an optional colour.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;
import net.minecraft.locale.Language;

/**
 * Keeps one colour from withStyle, where the game merges whole styles; toString gives the shown
 * text, not the structure.
 */
public class MutableComponent implements Component {
    private final String text;
    private final boolean translate;
    private final Object[] args;
    private ChatFormatting formatting;

    MutableComponent(String text, boolean translate, Object... args) {
        this.text = text;
        this.translate = translate;
        this.args = args;
    }

    /** withStyle(formatting) */
    public MutableComponent m_130940_(ChatFormatting formatting) {
        this.formatting = formatting;
        return this;
    }

    /** The colour set by withStyle, or null. */
    public ChatFormatting getFormatting() { return formatting; }

    @Override public String getString() {
        if (!translate) return text;
        Object[] shown = new Object[args.length];
        for (int i = 0; i < args.length; i++)
            shown[i] = args[i] instanceof Component c ? c.getString() : String.valueOf(args[i]);
        return Language.translate(text, shown);
    }

    @Override public String toString() { return getString(); }
}
