// Stand-in for Forge (not the real loader): a channel of indexed messages; each is written through its encoder and read back through its decoder before its handler runs on the other side.
package net.minecraftforge.network.simple;

import io.netty.buffer.Unpooled;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

public class SimpleChannel {
    private record Message<M>(int index, BiConsumer<M, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, M> decoder,
            BiConsumer<M, Supplier<NetworkEvent.Context>> handler) { }

    private final Map<Class<?>, Message<?>> byType = new HashMap<>();
    private final Map<Integer, Message<?>> byIndex = new HashMap<>();

    public <M> void registerMessage(int index, Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder,
            Function<FriendlyByteBuf, M> decoder, BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {
        Message<M> message = new Message<>(index, encoder, decoder, handler);
        byType.put(type, message);
        byIndex.put(index, message);
    }

    /** To the client of target's player; dropped after the round trip when that player has no client here. */
    public <M> void send(PacketDistributor.PacketTarget target, M message) {
        LocalPlayer client = Minecraft.m_91087_().f_91074_;
        deliver(message, client != null && client.getServerPlayer() == target.getTarget(), null);
    }

    /** From this client to its server player. */
    public <M> void sendToServer(M message) {
        LocalPlayer client = Minecraft.m_91087_().f_91074_;
        deliver(message, client != null, client == null ? null : client.getServerPlayer());
    }

    @SuppressWarnings("unchecked")
    private <M> void deliver(M message, boolean arrives, ServerPlayer sender) {
        Message<M> type = (Message<M>) byType.get(message.getClass());
        if (type == null) throw new IllegalArgumentException("Unregistered message " + message.getClass().getName());
        FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
        // Written as an int, so indexes past 255 work here, where Forge writes one unsigned byte.
        buf.writeInt(type.index);
        type.encoder.accept(message, buf);
        Message<Object> read = (Message<Object>) byIndex.get(buf.readInt());
        Object decoded = read.decoder.apply(buf);
        if (!arrives) return;
        NetworkEvent.Context context = new NetworkEvent.Context(sender);
        read.handler.accept(decoded, () -> context);
    }
}
