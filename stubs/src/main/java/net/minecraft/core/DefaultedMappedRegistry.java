// Stand-in for Minecraft's DefaultedMappedRegistry: the host is not available here; unknown ids answer the default entry (AIR).
package net.minecraft.core;

import java.util.Optional;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import org.jetbrains.annotations.Nullable;

public class DefaultedMappedRegistry<T> extends MappedRegistry<T> implements DefaultedRegistry<T> {
    private final ResourceLocation defaultKey;

    public DefaultedMappedRegistry(String defaultKey, ResourceKey<? extends Registry<T>> key) {
        super(key);
        this.defaultKey = ResourceLocation.parse(defaultKey);
    }

    /**
     * The game keeps the default entry once it is registered; here it is looked up again on every
     * miss, and a miss before vanilla entries exist runs the bootstrap.
     */
    private T defaultValue() {
        T t = super.get(defaultKey);
        if (t == null) { // vanilla entries not created yet: create them the way the game's bootstrap does
            standin.Launcher.bootstrapVanilla();
            t = super.get(defaultKey);
        }
        return t;
    }

    @Override public T get(@Nullable ResourceLocation location) { T t = super.get(location); return t != null ? t : defaultValue(); }
    @Override public T get(@Nullable ResourceKey<T> key) { T t = super.get(key); return t != null ? t : defaultValue(); }
    @Override public Optional<T> getOptional(@Nullable ResourceLocation location) { return Optional.ofNullable(super.get(location)); }
    @Override public Optional<T> getOptional(@Nullable ResourceKey<T> key) { return Optional.ofNullable(super.get(key)); }
    @Override public T byId(int id) { T t = super.byId(id); return t != null ? t : defaultValue(); }
    @Override public ResourceLocation getKey(T value) { ResourceLocation r = super.getKey(value); return r != null ? r : defaultKey; }
    @Override public int getId(@Nullable T value) { int i = super.getId(value); return i != -1 ? i : super.getId(defaultValue()); }
}
