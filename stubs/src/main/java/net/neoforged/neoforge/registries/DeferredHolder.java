// Stand-in for NeoForge's DeferredHolder: the host is not available here. It names a registry entry before the entry
// exists and finds it in the registry once registration has run.
package net.neoforged.neoforge.registries;

import java.util.Optional;
import java.util.function.Supplier;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import org.jetbrains.annotations.Nullable;

public class DeferredHolder<R, T extends R> implements Holder<R>, Supplier<T> {
    protected final ResourceKey<R> key;
    @Nullable private Holder.Reference<R> holder;

    protected DeferredHolder(ResourceKey<R> key) { this.key = key; }

    public static <R, T extends R> DeferredHolder<R, T> create(ResourceKey<? extends Registry<R>> registryKey, ResourceLocation valueName) {
        return create(ResourceKey.create(registryKey, valueName));
    }

    public static <R, T extends R> DeferredHolder<R, T> create(ResourceKey<R> key) { return new DeferredHolder<>(key); }

    @SuppressWarnings("unchecked")
    @Nullable private Holder.Reference<R> bind() {
        if (holder == null) {
            Registry<R> registry = (Registry<R>) BuiltInRegistries.REGISTRY.get(key.registry());
            // If the registry key is missing from the root registry, holder stays null and get
            // ends in the NullPointerException below; NeoForge's get throws an
            // IllegalStateException naming the missing registry instead.
            if (registry != null) holder = registry.getHolder(key).orElse(null);
        }
        return holder;
    }

    @SuppressWarnings("unchecked")
    @Override public T get() {
        Holder.Reference<R> h = bind();
        if (h == null) throw new NullPointerException("Trying to access unbound value: " + key);
        return (T) h.value();
    }

    @Override public R value() { return get(); }
    public ResourceLocation getId() { return key.location(); }
    @Override public boolean is(ResourceLocation id) { return id.equals(key.location()); }
    @Override public boolean is(ResourceKey<R> k) { return k.location().equals(key.location()) && k.registry().equals(key.registry()); }
    @Override public boolean is(TagKey<R> tag) { Holder.Reference<R> h = bind(); return h != null && h.is(tag); }
    @Override public Optional<ResourceKey<R>> unwrapKey() { return Optional.of(key); }
    @Override public boolean equals(Object o) { return this == o || (o instanceof Holder<?> h && h.unwrapKey().map(key::equals).orElse(false)); }
    @Override public int hashCode() { return key.hashCode(); }
    @Override public String toString() { return "DeferredHolder{" + key + "}"; }
}
