// Stand-in for Forge (not the real loader): makes the mods' channels and checks their versions when the client connects.
package net.minecraftforge.network;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;
import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.simple.SimpleChannel;

public class NetworkRegistry {
    private record Versions(ResourceLocation name, Supplier<String> version, Predicate<String> client, Predicate<String> server) { }

    private static final List<Versions> CHANNELS = new ArrayList<>();

    public static SimpleChannel newSimpleChannel(ResourceLocation name, Supplier<String> networkProtocolVersion,
            Predicate<String> clientAcceptedVersions, Predicate<String> serverAcceptedVersions) {
        // A name used twice is kept twice here, where Forge refuses it with an exception.
        CHANNELS.add(new Versions(name, networkProtocolVersion, clientAcceptedVersions, serverAcceptedVersions));
        return new SimpleChannel();
    }

    /** The first channel whose versions the client (this same build) and the server don't both accept, or null. */
    public static ResourceLocation findMismatch() {
        for (Versions v : CHANNELS) {
            String version = v.version.get();
            if (!v.client.test(version) || !v.server.test(version)) return v.name;
        }
        return null;
    }
}
