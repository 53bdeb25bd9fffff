// Stand-in for Minecraft's StreamEncoder: the host is not available here; only what this mod calls.
package net.minecraft.network.codec;

@FunctionalInterface
public interface StreamEncoder<O, T> {
    void encode(O output, T value);
}
