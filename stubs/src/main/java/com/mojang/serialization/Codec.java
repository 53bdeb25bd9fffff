// Stand-in for DataFixerUpper's Codec: the host is not available here. Only the primitive codecs and the few
// combinators used; a codec turns a value into a DynamicOps form (e.g. NBT) and back.
package com.mojang.serialization;

import java.util.function.Function;

public interface Codec<A> {
    <T> DataResult<T> encodeStart(DynamicOps<T> ops, A input);

    <T> DataResult<A> parse(DynamicOps<T> ops, T input);

    Codec<Integer> INT = number(Number::intValue, DynamicOps::createInt);
    Codec<Long> LONG = number(Number::longValue, DynamicOps::createLong);
    Codec<Float> FLOAT = number(Number::floatValue, DynamicOps::createFloat);
    Codec<Boolean> BOOL = new Codec<>() {
        public <T> DataResult<T> encodeStart(DynamicOps<T> ops, Boolean input) { return DataResult.success(ops.createBoolean(input)); }
        public <T> DataResult<Boolean> parse(DynamicOps<T> ops, T input) { return ops.getBooleanValue(input); }
    };
    Codec<String> STRING = new Codec<>() {
        public <T> DataResult<T> encodeStart(DynamicOps<T> ops, String input) { return DataResult.success(ops.createString(input)); }
        public <T> DataResult<String> parse(DynamicOps<T> ops, T input) { return ops.getStringValue(input); }
    };

    interface Creator<N> { <T> T create(DynamicOps<T> ops, N value); }

    private static <N extends Number> Codec<N> number(Function<Number, N> read, Creator<N> create) {
        return new Codec<>() {
            public <T> DataResult<T> encodeStart(DynamicOps<T> ops, N input) { return DataResult.success(create.create(ops, input)); }
            public <T> DataResult<N> parse(DynamicOps<T> ops, T input) { return ops.getNumberValue(input).map(read); }
        };
    }
}
