// Stand-in for Minecraft (not the game): a player on the server, with a permission level.
package net.minecraft.server.level;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class ServerPlayer extends Player {
    private final MinecraftServer server;
    private final int permissionLevel;

    public ServerPlayer(MinecraftServer server, String name, int permissionLevel) {
        super(name, offlineUUID(name));
        this.server = server;
        this.permissionLevel = permissionLevel;
    }

    /** The UUID a server without sign-in gives a name, so it is the same at each join. */
    public static UUID offlineUUID(String name) {
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    public int getPermissionLevel() { return permissionLevel; }

    /** serverLevel */
    public ServerLevel m_284548_() { return server.m_129783_(); }

    @Override public boolean m_20310_(int level) { return permissionLevel >= level; }

    @Override public ItemEntity m_36176_(ItemStack stack, boolean includeThrowerName) {
        ItemEntity dropped = super.m_36176_(stack, includeThrowerName);
        if (dropped != null) m_284548_().addDropped(this, dropped);
        return dropped;
    }
}
