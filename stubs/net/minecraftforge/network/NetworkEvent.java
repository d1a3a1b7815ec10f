// Stand-in for Forge (not the real loader): what a message handler is handed.
package net.minecraftforge.network;

import java.util.concurrent.CompletableFuture;

import net.minecraft.server.level.ServerPlayer;

public class NetworkEvent {
    public static class Context {
        private final ServerPlayer sender;

        public Context(ServerPlayer sender) { this.sender = sender; }

        /** Runs the work at once: this host has one thread. */
        public CompletableFuture<Void> enqueueWork(Runnable work) {
            work.run();
            return CompletableFuture.completedFuture(null);
        }

        /** getSender: the sending player on the server, null on the client. */
        public ServerPlayer getSender() { return sender; }

        /** Nothing more to do here: the host has no other handler to pass the message on to. */
        public void setPacketHandled(boolean handled) { }
    }
}
