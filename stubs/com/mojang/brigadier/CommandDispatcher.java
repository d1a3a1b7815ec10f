// Stand-in for Brigadier (not the real library): command registry and executor.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.*;
import java.util.*;

public class CommandDispatcher<S> {
    private final RootCommandNode<S> root = new RootCommandNode<>();
    public RootCommandNode<S> getRoot() { return root; }

    public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
        LiteralCommandNode<S> node = command.build();
        root.addChild(node);
        // Returns the node kept in the tree, which is the earlier one when a literal of that name
        // was already registered; Brigadier returns the newly built node.
        return (LiteralCommandNode<S>) root.getChild(node.getName());
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        StringReader reader = new StringReader(input);
        Map<String, Object> args = new HashMap<>();
        CommandNode<S> node = root;
        while (reader.canRead()) {
            if (node != root) reader.skip();
            int start = reader.getCursor();
            String word = input.substring(start).split(" ", -1)[0];
            CommandNode<S> next = node.getChild(word);
            CommandSyntaxException argError = null;
            if (next instanceof LiteralCommandNode && next.canUse(source)) reader.setCursor(start + word.length());
            else next = null;
            for (CommandNode<S> child : node.getChildren()) {
                if (next != null || !(child instanceof ArgumentCommandNode<S, ?> arg) || !arg.canUse(source)) continue;
                reader.setCursor(start);
                try {
                    Object value = arg.getType().parse(reader);
                    if (reader.canRead() && reader.peek() != ' ') argError = error("Incorrect argument for command");
                    else { args.put(arg.getName(), value); next = arg; }
                } catch (CommandSyntaxException e) { argError = e; }
            }
            if (next == null) throw argError != null ? argError
                    : error(node instanceof ArgumentCommandNode ? "Incorrect argument for command" : "Unknown or incomplete command");
            node = next;
        }
        if (node.getCommand() == null) throw error("Unknown or incomplete command");
        return node.getCommand().run(new CommandContext<>(source, args));
    }

    private static CommandSyntaxException error(String message) { return new CommandSyntaxException(new LiteralMessage(message)); }
}
