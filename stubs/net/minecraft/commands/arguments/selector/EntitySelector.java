// Stand-in for Minecraft (not the game): a parsed player selector.
package net.minecraft.commands.arguments.selector;

import java.util.List;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.level.ServerPlayer;

public class EntitySelector {
    private final String text;

    public EntitySelector(String text) { this.text = text; }

    /** findPlayers: @a everyone, @s the source's player, @p the source's player or else the first online, or a name. */
    public List<ServerPlayer> m_121166_(CommandSourceStack source) {
        List<ServerPlayer> online = source.m_81377_().m_6846_().m_11314_();
        ServerPlayer self = source.m_230896_();
        return switch (text) {
            case "@a" -> List.copyOf(online);
            case "@s" -> self == null ? List.of() : List.of(self);
            // From the console @p takes the first online player, not the nearest.
            case "@p" -> self != null ? List.of(self) : online.stream().limit(1).toList();
            default -> online.stream().filter(p -> p.m_7755_().getString().equalsIgnoreCase(text)).limit(1).toList();
        };
    }
}
