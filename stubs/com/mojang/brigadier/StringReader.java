// Stand-in for Brigadier (not the real library): command string reader.
package com.mojang.brigadier;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class StringReader {
    private final String string;
    private int cursor;
    public StringReader(String string) { this.string = string; }
    public int getCursor() { return cursor; }
    public void setCursor(int cursor) { this.cursor = cursor; }
    public boolean canRead() { return cursor < string.length(); }
    public char peek() { return string.charAt(cursor); }
    public char read() { return string.charAt(cursor++); }
    public void skip() { cursor++; }

    public String readUnquotedString() {
        int start = cursor;
        while (canRead() && (peek() < 128 && Character.isLetterOrDigit(peek()) || "_-.+".indexOf(peek()) >= 0)) cursor++;
        return string.substring(start, cursor);
    }

    public long readLong() throws CommandSyntaxException {
        int start = cursor;
        while (canRead() && "0123456789-.".indexOf(peek()) >= 0) cursor++;
        String number = string.substring(start, cursor);
        // The error holds only a message, while Brigadier's also records the input and the cursor
        // position.
        if (number.isEmpty()) throw new CommandSyntaxException(new LiteralMessage("Expected long"));
        try { return Long.parseLong(number); } catch (NumberFormatException e) { cursor = start; }
        throw new CommandSyntaxException(new LiteralMessage("Invalid long '" + number + "'"));
    }
}
