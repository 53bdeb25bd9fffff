// Stand-in for Minecraft's DataComponentMap: the host is not available here; only what this mod and the host use.
package net.minecraft.core.component;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Map;
import java.util.Set;
import org.jetbrains.annotations.Nullable;

public interface DataComponentMap {
    DataComponentMap EMPTY = builder().build();

    @Nullable <T> T get(DataComponentType<? extends T> type);

    Set<DataComponentType<?>> keySet();

    default <T> T getOrDefault(DataComponentType<? extends T> type, T fallback) { T t = get(type); return t != null ? t : fallback; }

    default boolean has(DataComponentType<?> type) { return get(type) != null; }

    default int size() { return keySet().size(); }

    default boolean isEmpty() { return size() == 0; }

    static Builder builder() { return new Builder(); }

    final class Builder {
        private final Map<DataComponentType<?>, Object> map = new IdentityHashMap<>();

        public <T> Builder set(DataComponentType<T> type, @Nullable T value) {
            if (value == null) map.remove(type); else map.put(type, value);
            return this;
        }

        public Builder addAll(DataComponentMap other) {
            for (DataComponentType<?> t : other.keySet()) map.put(t, other.get(t));
            return this;
        }

        public DataComponentMap build() {
            Map<DataComponentType<?>, Object> copy = new IdentityHashMap<>(map);
            return new DataComponentMap() {
                @SuppressWarnings("unchecked")
                public <T> T get(DataComponentType<? extends T> type) { return (T) copy.get(type); }
                public Set<DataComponentType<?>> keySet() { return Collections.unmodifiableSet(copy.keySet()); }
                public boolean equals(Object o) { return o instanceof DataComponentMap m && m.keySet().equals(copy.keySet()) && copy.keySet().stream().allMatch(k -> copy.get(k).equals(m.get(k))); }
                public int hashCode() { return copy.hashCode(); }
                public String toString() { return copy.toString(); }
            };
        }
    }
}
