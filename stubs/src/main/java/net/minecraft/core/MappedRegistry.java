// Stand-in for Minecraft's MappedRegistry: the host is not available here; entries keep ids in registration order.
package net.minecraft.core;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Stream;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import org.jetbrains.annotations.Nullable;

public class MappedRegistry<T> implements Registry<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final List<Holder.Reference<T>> byId = new ArrayList<>();
    private final Map<ResourceLocation, Holder.Reference<T>> byLocation = new LinkedHashMap<>();
    private final Map<T, Holder.Reference<T>> byValue = new IdentityHashMap<>();
    private final Map<T, Integer> toId = new IdentityHashMap<>();

    public MappedRegistry(ResourceKey<? extends Registry<T>> key) { this.key = key; }

    /** Adds an entry; its raw id is the next free number. */
    public synchronized Holder.Reference<T> register(ResourceKey<T> entryKey, T value) {
        // This stub has no freezing, so registration is never refused. The game's MappedRegistry
        // throws once the registry is frozen.
        if (byLocation.containsKey(entryKey.location())) throw new IllegalStateException("Adding duplicate key '" + entryKey + "' to registry " + key.location());
        if (byValue.containsKey(value)) throw new IllegalStateException("Adding duplicate value '" + value + "' to registry " + key.location());
        Holder.Reference<T> ref = new Holder.Reference<>(entryKey, value);
        toId.put(value, byId.size());
        byId.add(ref);
        byLocation.put(entryKey.location(), ref);
        byValue.put(value, ref);
        return ref;
    }

    @Override public ResourceKey<? extends Registry<T>> key() { return key; }
    @Override public @Nullable ResourceLocation getKey(T value) { Holder.Reference<T> r = byValue.get(value); return r == null ? null : r.key().location(); }
    @Override public int getId(@Nullable T value) { Integer i = value == null ? null : toId.get(value); return i == null ? -1 : i; }
    @Override public @Nullable T byId(int id) { return id >= 0 && id < byId.size() ? byId.get(id).value() : null; }
    @Override public @Nullable T get(@Nullable ResourceLocation location) { Holder.Reference<T> r = location == null ? null : byLocation.get(location); return r == null ? null : r.value(); }
    @Override public @Nullable T get(@Nullable ResourceKey<T> k) { return k == null ? null : get(k.location()); }
    @Override public boolean containsKey(ResourceLocation location) { return byLocation.containsKey(location); }
    /**
     * Looks up by location, so a key from another registry with the same location also matches.
     * The game's map is keyed by the whole ResourceKey.
     */
    @Override public boolean containsKey(ResourceKey<T> k) { return byLocation.containsKey(k.location()); }
    @Override public int size() { return byId.size(); }
    @Override public Optional<Holder.Reference<T>> getHolder(int id) { return id >= 0 && id < byId.size() ? Optional.of(byId.get(id)) : Optional.empty(); }
    @Override public Optional<Holder.Reference<T>> getHolder(ResourceKey<T> k) { return Optional.ofNullable(byLocation.get(k.location())); }
    @Override public Stream<Holder.Reference<T>> holders() { return new ArrayList<>(byId).stream(); }
    @Override public Holder<T> wrapAsHolder(T value) { Holder.Reference<T> r = byValue.get(value); return r != null ? r : Holder.direct(value); }
    @Override public Iterator<T> iterator() { return byId.stream().map(Holder.Reference::value).toList().iterator(); }

    @Override public HolderLookup.RegistryLookup<T> asLookup() {
        return new HolderLookup.RegistryLookup<>() {
            public Optional<Holder.Reference<T>> get(ResourceKey<T> k) { return getHolder(k); }
        };
    }

    @Override public String toString() { return "Registry[" + key.location() + "]"; }
}
