// Stand-in for DataFixerUpper's MapCodec: the host is not available here; only what this mod and the host use
// (block codecs are unit codecs of a block made from its properties).
package com.mojang.serialization;

import java.util.function.Supplier;

public abstract class MapCodec<A> {
    public abstract A decodeDefault();

    public static <A> MapCodec<A> unit(A value) { return unit(() -> value); }

    public static <A> MapCodec<A> unit(Supplier<A> value) {
        return new MapCodec<>() {
            public A decodeDefault() { return value.get(); }
        };
    }

    /** As a codec: encodes to the empty value and decodes to this map codec's value. */
    public Codec<A> codec() {
        MapCodec<A> self = this;
        return new Codec<>() {
            public <T> DataResult<T> encodeStart(DynamicOps<T> ops, A input) { return DataResult.success(ops.empty()); }
            public <T> DataResult<A> parse(DynamicOps<T> ops, T input) { return DataResult.success(self.decodeDefault()); }
        };
    }
}
