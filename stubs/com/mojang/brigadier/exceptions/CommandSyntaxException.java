// Stand-in for Brigadier (not the real library): command error.
package com.mojang.brigadier.exceptions;

import com.mojang.brigadier.Message;

public class CommandSyntaxException extends Exception {
    private final transient Message message;
    public CommandSyntaxException(Message message) { this.message = message; }
    public Message getRawMessage() { return message; }
    /**
     * Gives the bare message, without Brigadier's position context.
     */
    public String getMessage() { return message.getString(); }
}
