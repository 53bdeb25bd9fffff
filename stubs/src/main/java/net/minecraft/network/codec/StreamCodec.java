// Stand-in for Minecraft's StreamCodec: the host is not available here; only what this mod calls.
package net.minecraft.network.codec;

import java.util.function.BiFunction;
import java.util.function.Function;

public interface StreamCodec<B, V> extends StreamDecoder<B, V>, StreamEncoder<B, V> {
    /**
     * The game's composite takes DataFixerUpper's Function3 and Function4, not these nested
     * interfaces, though lambdas fit either.
     */
    interface Function3<T1, T2, T3, R> { R apply(T1 t1, T2 t2, T3 t3); }
    interface Function4<T1, T2, T3, T4, R> { R apply(T1 t1, T2 t2, T3 t3, T4 t4); }

    static <B, V> StreamCodec<B, V> of(StreamEncoder<B, V> encoder, StreamDecoder<B, V> decoder) {
        return new StreamCodec<>() {
            @Override public V decode(B input) { return decoder.decode(input); }
            @Override public void encode(B output, V value) { encoder.encode(output, value); }
        };
    }

    static <B, V> StreamCodec<B, V> unit(V instance) {
        return of((output, value) -> {
            if (!value.equals(instance)) throw new IllegalStateException("Can't encode '" + value + "', expected '" + instance + "'");
        }, input -> instance);
    }

    /**
     * This stub has composite overloads for one to four fields only; the game has overloads for
     * more fields.
     */
    static <B, C, T1> StreamCodec<B, C> composite(
            StreamCodec<? super B, T1> codec1, Function<C, T1> getter1,
            Function<T1, C> factory) {
        return of((output, value) -> {
            codec1.encode(output, getter1.apply(value));
        }, input -> factory.apply(codec1.decode(input)));
    }

    static <B, C, T1, T2> StreamCodec<B, C> composite(
            StreamCodec<? super B, T1> codec1, Function<C, T1> getter1,
            StreamCodec<? super B, T2> codec2, Function<C, T2> getter2,
            BiFunction<T1, T2, C> factory) {
        return of((output, value) -> {
            codec1.encode(output, getter1.apply(value));
            codec2.encode(output, getter2.apply(value));
        }, input -> factory.apply(codec1.decode(input), codec2.decode(input)));
    }

    static <B, C, T1, T2, T3> StreamCodec<B, C> composite(
            StreamCodec<? super B, T1> codec1, Function<C, T1> getter1,
            StreamCodec<? super B, T2> codec2, Function<C, T2> getter2,
            StreamCodec<? super B, T3> codec3, Function<C, T3> getter3,
            Function3<T1, T2, T3, C> factory) {
        return of((output, value) -> {
            codec1.encode(output, getter1.apply(value));
            codec2.encode(output, getter2.apply(value));
            codec3.encode(output, getter3.apply(value));
        }, input -> factory.apply(codec1.decode(input), codec2.decode(input), codec3.decode(input)));
    }

    static <B, C, T1, T2, T3, T4> StreamCodec<B, C> composite(
            StreamCodec<? super B, T1> codec1, Function<C, T1> getter1,
            StreamCodec<? super B, T2> codec2, Function<C, T2> getter2,
            StreamCodec<? super B, T3> codec3, Function<C, T3> getter3,
            StreamCodec<? super B, T4> codec4, Function<C, T4> getter4,
            Function4<T1, T2, T3, T4, C> factory) {
        return of((output, value) -> {
            codec1.encode(output, getter1.apply(value));
            codec2.encode(output, getter2.apply(value));
            codec3.encode(output, getter3.apply(value));
            codec4.encode(output, getter4.apply(value));
        }, input -> factory.apply(codec1.decode(input), codec2.decode(input), codec3.decode(input), codec4.decode(input)));
    }
}
