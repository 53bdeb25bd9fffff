// Stand-in for NeoForge's IEventBus: the host is not available here; only what this mod calls.
package net.neoforged.bus.api;

import java.util.function.Consumer;

public interface IEventBus {
    /** Scans an object (instance methods) or a Class (static methods) for @SubscribeEvent methods. */
    void register(Object target);

    <T extends Event> void addListener(Consumer<T> listener);

    <T extends Event> void addListener(Class<T> eventType, Consumer<T> listener);

    <T extends Event> void addListener(EventPriority priority, Consumer<T> listener);

    <T extends Event> void addListener(EventPriority priority, boolean receiveCanceled, Consumer<T> listener);

    <T extends Event> void addListener(EventPriority priority, boolean receiveCanceled, Class<T> eventType, Consumer<T> listener);

    <T extends Event> T post(T event);
}
