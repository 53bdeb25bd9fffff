// Stand-in for NeoForge's EventBus implementation: the host is not available here.
// Listeners are kept by event type and priority; a lambda's event type is learnt the first time it is offered an
// event (the lambda's own type check refuses other events), as the real bus learns it from the lambda's signature.
package net.neoforged.bus;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;
import java.util.function.Predicate;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.ICancellableEvent;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;

/**
 * Posted events reach listeners sorted by priority, HIGHEST first, and in registration order
 * within a priority, because the list is copied and stably sorted on each post; canceled events
 * skip listeners that did not ask for them.
 */
public class EventBus implements IEventBus {
    private record Listener(Object owner, Class<?> type, EventPriority priority, boolean receiveCanceled, Consumer<Event> call,
                            Map<Class<?>, Boolean> accepts) {}

    private final String name;
    private final Predicate<Class<?>> typeCheck;
    private final List<Listener> listeners = new CopyOnWriteArrayList<>();

    /** @param typeCheck refuses (with an exception) event types this bus does not carry */
    public EventBus(String name, Predicate<Class<?>> typeCheck) { this.name = name; this.typeCheck = typeCheck; }

    private void add(Listener l) {
        if (l.type != null && !typeCheck.test(l.type)) throw new IllegalArgumentException("Event type " + l.type.getName() + " is not allowed on the " + name + " bus");
        listeners.add(l);
    }

    @Override public void register(Object target) {
        boolean isClass = target instanceof Class<?>;
        Class<?> cls = isClass ? (Class<?>) target : target.getClass();
        int found = 0;
        for (Class<?> c = cls; c != null && c != Object.class; c = isClass ? null : c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                SubscribeEvent ann = m.getAnnotation(SubscribeEvent.class);
                if (ann == null) continue;
                boolean isStatic = Modifier.isStatic(m.getModifiers());
                if (isClass && !isStatic) throw new IllegalArgumentException("Expected @SubscribeEvent method " + m + " to be static because register() was called with a class type");
                if (!isClass && isStatic) throw new IllegalArgumentException("Expected @SubscribeEvent method " + m + " to NOT be static because register() was called with an instance");
                if (m.getParameterCount() != 1 || !Event.class.isAssignableFrom(m.getParameterTypes()[0]))
                    throw new IllegalArgumentException("Method " + m + " has @SubscribeEvent annotation but takes no single Event argument");
                m.setAccessible(true);
                Object receiver = isClass ? null : target;
                add(new Listener(target, m.getParameterTypes()[0], ann.priority(), ann.receiveCanceled(), e -> invoke(m, receiver, e), new ConcurrentHashMap<>()));
                found++;
            }
        }
        if (found == 0) throw new IllegalArgumentException(cls + " has no @SubscribeEvent methods, but register was called anyway.");
    }

    private static void invoke(Method m, Object receiver, Event e) {
        try {
            m.invoke(receiver, e);
        } catch (InvocationTargetException ex) {
            Throwable t = ex.getCause();
            if (t instanceof RuntimeException r) throw r;
            if (t instanceof Error err) throw err;
            throw new RuntimeException(t);
        } catch (IllegalAccessException ex) {
            throw new IllegalStateException(ex);
        }
    }

    @Override public <T extends Event> void addListener(Consumer<T> listener) { addListener(EventPriority.NORMAL, false, listener); }
    @Override public <T extends Event> void addListener(Class<T> type, Consumer<T> listener) { addListener(EventPriority.NORMAL, false, type, listener); }
    @Override public <T extends Event> void addListener(EventPriority p, Consumer<T> listener) { addListener(p, false, listener); }

    @SuppressWarnings("unchecked")
    @Override public <T extends Event> void addListener(EventPriority p, boolean receiveCanceled, Consumer<T> listener) {
        // No event type is known for such a lambda, so add skips the bus type check; the real bus
        // resolves the lambda's type when it is registered and checks it then.
        add(new Listener(listener, null, p, receiveCanceled, (Consumer<Event>) listener, new ConcurrentHashMap<>()));
    }

    @SuppressWarnings("unchecked")
    @Override public <T extends Event> void addListener(EventPriority p, boolean receiveCanceled, Class<T> type, Consumer<T> listener) {
        add(new Listener(listener, type, p, receiveCanceled, (Consumer<Event>) listener, new ConcurrentHashMap<>()));
    }

    @Override public <T extends Event> T post(T event) {
        if (!typeCheck.test(event.getClass())) throw new IllegalArgumentException("Cannot post event of type " + event.getClass().getName() + " to the " + name + " bus");
        List<Listener> sorted = new ArrayList<>(listeners);
        sorted.sort(Comparator.comparing(Listener::priority));
        for (Listener l : sorted) {
            if (event instanceof ICancellableEvent c && c.isCanceled() && !l.receiveCanceled) continue;
            if (l.type != null) {
                if (l.type.isInstance(event)) l.call.accept(event);
                continue;
            }
            Boolean ok = l.accepts.get(event.getClass());
            if (ok == Boolean.FALSE) continue;
            if (ok == Boolean.TRUE) { l.call.accept(event); continue; }
            try {
                l.call.accept(event);
                l.accepts.put(event.getClass(), true);
            } catch (ClassCastException e) {
                StackTraceElement[] st = e.getStackTrace();
                // refused by the lambda's own type check (the lambda frame is hidden, so the first frame is this bus): not its event type
                if (st.length > 0 && st[0].getClassName().equals(EventBus.class.getName())) l.accepts.put(event.getClass(), false);
                else throw e;
            }
        }
        return event;
    }

    @Override public String toString() { return "EventBus[" + name + "]"; }
}
