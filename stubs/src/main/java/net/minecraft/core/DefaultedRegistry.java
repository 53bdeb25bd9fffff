// Stand-in for Minecraft's DefaultedRegistry: the host is not available here; only what this mod calls.
package net.minecraft.core;

import net.minecraft.resources.ResourceLocation;

public interface DefaultedRegistry<T> extends Registry<T> {
    ResourceLocation getDefaultKey();
}
