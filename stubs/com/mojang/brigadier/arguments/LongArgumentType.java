// Stand-in for Brigadier (not the real library): bounded long argument.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.*;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

/**
 * Keeps only a lower bound, while Brigadier's type also checks a maximum, which longArg(min) sets
 * to Long.MAX_VALUE.
 */
public class LongArgumentType implements ArgumentType<Long> {
    private final long min;
    private LongArgumentType(long min) { this.min = min; }
    public static LongArgumentType longArg(long min) { return new LongArgumentType(min); }
    public static long getLong(CommandContext<?> context, String name) { return context.getArgument(name, Long.class); }

    public Long parse(StringReader reader) throws CommandSyntaxException {
        int start = reader.getCursor();
        long value = reader.readLong();
        if (value >= min) return value;
        reader.setCursor(start);
        throw new CommandSyntaxException(new LiteralMessage("Long must not be less than " + min + ", found " + value));
    }
}
