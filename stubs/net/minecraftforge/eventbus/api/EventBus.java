// Stand-in for Forge (not the real loader): the event bus behind IEventBus.
package net.minecraftforge.eventbus.api;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

public class EventBus implements IEventBus {
    private record Listener(Object owner, Class<?> type, Type generic, EventPriority priority, Consumer<Event> call) { }

    private final List<Listener> listeners = new CopyOnWriteArrayList<>();

    @Override public void register(Object target) {
        if (listeners.stream().anyMatch(l -> l.owner == target)) return;
        boolean isClass = target instanceof Class<?>;
        Class<?> type = isClass ? (Class<?>) target : target.getClass();
        for (Method m : type.getDeclaredMethods()) {
            SubscribeEvent sub = m.getAnnotation(SubscribeEvent.class);
            // Methods whose staticness does not match the target, or that take other than one
            // argument, are skipped silently here; Forge's bus throws IllegalArgumentException for
            // them.
            if (sub == null || Modifier.isStatic(m.getModifiers()) != isClass || m.getParameterCount() != 1) continue;
            m.setAccessible(true);
            Type param = m.getGenericParameterTypes()[0];
            Type generic = param instanceof ParameterizedType p ? p.getActualTypeArguments()[0] : null;
            listeners.add(new Listener(target, m.getParameterTypes()[0], generic, sub.priority(), event -> {
                try {
                    m.invoke(isClass ? null : target, event);
                } catch (InvocationTargetException e) {
                    throw e.getCause() instanceof RuntimeException r ? r : new RuntimeException(e.getCause());
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }));
        }
    }

    @Override public void unregister(Object target) {
        listeners.removeIf(l -> l.owner == target);
    }

    /** The listener's event type can't be read from a lambda here, so an event of another type is told by the cast that fails before the listener runs. */
    @Override @SuppressWarnings("unchecked")
    public <T extends Event> void addListener(Consumer<T> listener) {
        listeners.add(new Listener(listener, Event.class, null, EventPriority.NORMAL, event -> {
            try {
                ((Consumer<Event>) listener).accept(event);
            } catch (ClassCastException e) {
                if (!e.getStackTrace()[0].getClassName().startsWith(EventBus.class.getName())) throw e;
            }
        }));
    }

    @Override public boolean post(Event event) {
        listeners.stream()
                .filter(l -> l.type.isInstance(event) && (l.generic == null || !(event instanceof GenericEvent<?> g)
                        || l.generic.equals(g.getGenericType())
                        || l.generic instanceof ParameterizedType p && p.getRawType().equals(g.getGenericType())))
                .sorted(Comparator.comparing(Listener::priority))
                .toList()
                .forEach(l -> l.call.accept(event));
        return false;
    }
}
