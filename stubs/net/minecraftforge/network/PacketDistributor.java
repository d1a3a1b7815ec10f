// Stand-in for Forge (not the real loader): where a message goes; PLAYER is the one used.
package net.minecraftforge.network;

import java.util.function.Supplier;

import net.minecraft.server.level.ServerPlayer;

public class PacketDistributor<T> {
    public static final PacketDistributor<ServerPlayer> PLAYER = new PacketDistributor<>();

    /**
     * Reads the player now, where Forge reads it when the message is sent.
     */
    public PacketTarget with(Supplier<T> input) { return new PacketTarget(input.get()); }

    public static class PacketTarget {
        private final Object target;

        PacketTarget(Object target) { this.target = target; }

        public Object getTarget() { return target; }
    }
}
