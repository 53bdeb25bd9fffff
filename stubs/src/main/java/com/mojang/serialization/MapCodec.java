// Stand-in for DataFixerUpper's MapCodec: the host is not available here; only what this mod and the host use
// (block codecs are unit codecs of a block made from its properties).
package com.mojang.serialization;

import java.util.function.Supplier;

public abstract class MapCodec<A> {

    public static <A> MapCodec<A> unit(A value) { return unit(() -> value); }

    public static <A> MapCodec<A> unit(Supplier<A> value) {
        return new MapCodec<>() {
        };
    }
}
