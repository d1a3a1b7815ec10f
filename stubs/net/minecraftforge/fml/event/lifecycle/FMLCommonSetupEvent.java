// Stand-in for Forge (not the real loader): common setup; queued work runs after every listener has.
package net.minecraftforge.fml.event.lifecycle;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import net.minecraftforge.eventbus.api.Event;

public class FMLCommonSetupEvent extends Event {
    private final List<Runnable> work = new ArrayList<>();

    public CompletableFuture<Void> enqueueWork(Runnable task) {
        CompletableFuture<Void> done = new CompletableFuture<>();
        // A throwing task leaves done incomplete here, unlike Forge.
        work.add(() -> { task.run(); done.complete(null); });
        return done;
    }

    /** The loader's part: runs the queued work in order, on its own thread. */
    public void runQueuedWork() { work.forEach(Runnable::run); }
}
