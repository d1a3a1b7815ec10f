// Stand-in for Minecraft (not the game): an entity, with the capabilities attached when it is created.
package net.minecraft.world.entity;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ICapabilityProvider;
import net.minecraftforge.common.util.INBTSerializable;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.event.AttachCapabilitiesEvent;

/**
 * Attaches capabilities once, in the constructor, as the game does; invalidating here only clears
 * a flag, while the game also runs the listeners added to AttachCapabilitiesEvent.
 */
public abstract class Entity implements ICapabilityProvider {
    private final UUID uuid;
    private final Map<ResourceLocation, ICapabilityProvider> caps;
    private boolean capsValid = true;

    protected Entity(UUID uuid) {
        this.uuid = uuid;
        this.caps = new LinkedHashMap<>();
        AttachCapabilitiesEvent<Entity> event = new AttachCapabilitiesEvent<>(Entity.class, this);
        MinecraftForge.EVENT_BUS.post(event);
        caps.putAll(event.getCapabilities());
    }

    @Override public <T> LazyOptional<T> getCapability(Capability<T> cap, Direction side) {
        if (capsValid)
            for (ICapabilityProvider provider : caps.values()) {
                LazyOptional<T> found = provider.getCapability(cap, side);
                if (found.isPresent()) return found;
            }
        return LazyOptional.empty();
    }

    public void invalidateCaps() { capsValid = false; }

    public void reviveCaps() { capsValid = true; }

    /** The attached capabilities that save, by their ids, as the game keeps them under ForgeCaps. */
    @SuppressWarnings("unchecked")
    public CompoundTag serializeCaps() {
        CompoundTag tag = new CompoundTag();
        caps.forEach((id, p) -> {
            if (p instanceof INBTSerializable<?> s) tag.m_128365_(id.toString(), s.serializeNBT());
        });
        return tag;
    }

    @SuppressWarnings({ "unchecked", "rawtypes" })
    public void deserializeCaps(CompoundTag tag) {
        caps.forEach((id, p) -> {
            if (p instanceof INBTSerializable s && tag.m_128441_(id.toString())) s.deserializeNBT((Tag) tag.m_128423_(id.toString()));
        });
    }

    /** getUUID */
    public UUID m_20148_() { return uuid; }
    /** blockPosition */
    public BlockPos m_20183_() { return BlockPos.f_121853_; }
    /** getName */
    public abstract Component m_7755_();
    /** hasPermissions(level): none for an entity that is not a server player. */
    public boolean m_20310_(int level) { return false; }
}
