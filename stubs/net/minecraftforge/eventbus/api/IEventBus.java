// Stand-in for Forge (not the real loader): an event bus.
package net.minecraftforge.eventbus.api;

import java.util.function.Consumer;

public interface IEventBus {
    /** An object's @SubscribeEvent instance methods, or a class's static ones. */
    void register(Object target);

    void unregister(Object target);

    <T extends Event> void addListener(Consumer<T> listener);

    /** Calls the listeners of this event's type, by priority; true when the event was cancelled (never here). */
    boolean post(Event event);
}
