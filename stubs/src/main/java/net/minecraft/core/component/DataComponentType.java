// Stand-in for Minecraft's DataComponentType: the host is not available here; only what this mod calls.
package net.minecraft.core.component;

import com.mojang.serialization.Codec;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import org.jetbrains.annotations.Nullable;

public interface DataComponentType<T> {
    static <T> Builder<T> builder() { return new Builder<>(); }

    /** The codec that saves the value with the stack; null for a transient component. */
    @Nullable Codec<T> codec();

    class Builder<T> {
        @Nullable private Codec<T> codec;
        @Nullable private StreamCodec<? super RegistryFriendlyByteBuf, T> streamCodec;

        public Builder<T> persistent(Codec<T> codec) { this.codec = codec; return this; }

        public Builder<T> networkSynchronized(StreamCodec<? super RegistryFriendlyByteBuf, T> streamCodec) { this.streamCodec = streamCodec; return this; }

        public DataComponentType<T> build() {
            Codec<T> c = codec;
            return new DataComponentType<>() {
                public Codec<T> codec() { return c; }
                public String toString() {
                    var key = BuiltInRegistries.DATA_COMPONENT_TYPE.getKey(this);
                    return key != null ? key.toString() : "[unregistered data component]";
                }
            };
        }
    }
}
