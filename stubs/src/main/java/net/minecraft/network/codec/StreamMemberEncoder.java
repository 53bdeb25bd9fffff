// Stand-in for Minecraft's StreamMemberEncoder: the host is not available here; only what this mod calls.
package net.minecraft.network.codec;

@FunctionalInterface
public interface StreamMemberEncoder<O, T> {
    void encode(T value, O output);
}
