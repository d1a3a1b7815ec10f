// Stand-in for Minecraft (not the game): this client's player: it sees its server player's inventory and carried stack, as the game's sync would, and has capabilities of its own.
package net.minecraft.client.player;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;

public class LocalPlayer extends Player {
    private final ServerPlayer serverPlayer;

    public LocalPlayer(ServerPlayer serverPlayer) {
        super(serverPlayer.m_7755_().getString(), serverPlayer.m_20148_());
        this.serverPlayer = serverPlayer;
        shareInventory(serverPlayer);
    }

    /** The server's entity for this player: where this client's messages and clicks arrive. */
    public ServerPlayer getServerPlayer() { return serverPlayer; }
}
