// Stand-in for Jade's IJadeProvider: Jade is not available here; only what this mod calls.
package snownee.jade.api;

import net.minecraft.resources.ResourceLocation;

public interface IJadeProvider {
    ResourceLocation getUid();
}
