// Stand-in for Minecraft's DefaultedRegistry: the host is not available here; only what this mod calls.
package net.minecraft.core;

public interface DefaultedRegistry<T> extends Registry<T> {
}
