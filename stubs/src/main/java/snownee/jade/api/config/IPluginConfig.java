// Stand-in for Jade's IPluginConfig: Jade is not available here; only what this mod calls.
package snownee.jade.api.config;

import net.minecraft.resources.ResourceLocation;

public interface IPluginConfig {
    /** Whether the option (a provider's uid) is on. */
    boolean get(ResourceLocation key);
}
