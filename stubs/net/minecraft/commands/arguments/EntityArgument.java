// Stand-in for Minecraft (not the game): a players argument: a name, @s, @p or @a.
package net.minecraft.commands.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.Collection;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.arguments.selector.EntitySelector;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

public class EntityArgument implements ArgumentType<EntitySelector> {
    /** players() */
    public static EntityArgument m_91470_() { return new EntityArgument(); }

    @Override public EntitySelector parse(StringReader reader) throws CommandSyntaxException {
        // Takes only @s, @p, @a or a bare name, while the game's parser also reads @r, bracketed
        // options and UUIDs.
        if (reader.canRead() && reader.peek() == '@') {
            reader.skip();
            String kind = reader.canRead() ? String.valueOf(reader.read()) : "";
            if (!"spa".contains(kind) || kind.isEmpty())
                throw new CommandSyntaxException(Component.m_237110_("argument.entity.selector.unknown", "@" + kind));
            return new EntitySelector("@" + kind);
        }
        String name = reader.readUnquotedString();
        if (name.isEmpty()) throw new CommandSyntaxException(Component.m_237115_("argument.entity.invalid"));
        return new EntitySelector(name);
    }

    /** getPlayers: the players matched; an error when none are. */
    public static Collection<ServerPlayer> m_91477_(CommandContext<CommandSourceStack> ctx, String name) throws CommandSyntaxException {
        Collection<ServerPlayer> players = ctx.getArgument(name, EntitySelector.class).m_121166_(ctx.getSource());
        if (players.isEmpty()) throw new CommandSyntaxException(Component.m_237115_("argument.entity.notfound.player"));
        return players;
    }
}
