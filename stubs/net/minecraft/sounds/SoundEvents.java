// Stand-in for Minecraft (not the game): the one vanilla sound the mod plays.
package net.minecraft.sounds;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;

public class SoundEvents {
    /** A low note-block note, played when a trade is refused. */
    public static final Holder.Reference<SoundEvent> f_12490_ =
            new Holder.Reference<>(SoundEvent.m_262824_(new ResourceLocation("minecraft", "block.note_block.bass")));
}
