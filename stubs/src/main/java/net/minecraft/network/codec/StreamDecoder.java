// Stand-in for Minecraft's StreamDecoder: the host is not available here; only what this mod calls.
package net.minecraft.network.codec;

@FunctionalInterface
public interface StreamDecoder<I, T> {
    T decode(I input);
}
