// Stand-in for Minecraft's Holder: the host is not available here; only what this mod calls.
package net.minecraft.core;

import java.util.HashSet;
import java.util.Collection;
import java.util.Optional;
import java.util.Set;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;

public interface Holder<T> {
    T value();

    boolean is(ResourceLocation location);

    boolean is(ResourceKey<T> key);

    boolean is(TagKey<T> tag);

    default boolean is(Holder<T> other) { return other == this || other.value() == value(); }

    Optional<ResourceKey<T>> unwrapKey();

    static <T> Holder<T> direct(T value) { return new Direct<>(value); }

    record Direct<T>(T value) implements Holder<T> {
        public boolean is(ResourceLocation location) { return false; }
        public boolean is(ResourceKey<T> key) { return false; }
        public boolean is(TagKey<T> tag) { return false; }
        public Optional<ResourceKey<T>> unwrapKey() { return Optional.empty(); }
    }

    /** A registered entry: its key, value and the tags bound to it. */
    class Reference<T> implements Holder<T> {
        private final ResourceKey<T> key;
        private final T value;
        private final Set<TagKey<T>> tags = new HashSet<>();

        public Reference(ResourceKey<T> key, T value) { this.key = key; this.value = value; }

        public ResourceKey<T> key() { return key; }
        @Override public T value() { return value; }
        @Override public boolean is(ResourceLocation location) { return key.location().equals(location); }
        /**
         * Matches on location alone, where the game compares key identity.
         */
        @Override public boolean is(ResourceKey<T> k) { return key == k || key.location().equals(k.location()); }
        @Override public boolean is(TagKey<T> tag) { return tags.contains(tag); }
        @Override public Optional<ResourceKey<T>> unwrapKey() { return Optional.of(key); }
        /**
         * Adds to the tags already bound, where the game's bindTags replaces the whole set.
         */
        public void bindTags(Collection<TagKey<T>> more) { tags.addAll(more); }
        @Override public String toString() { return "Reference{" + key + "=" + value + "}"; }
    }
}
