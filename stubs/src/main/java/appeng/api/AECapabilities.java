// Stand-in for AE2's AECapabilities: AE2 is not available here; only what this mod calls.
package appeng.api;

import appeng.api.networking.IInWorldGridNodeHost;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.capabilities.BlockCapability;

public final class AECapabilities {
    public static final BlockCapability<IInWorldGridNodeHost, Void> IN_WORLD_GRID_NODE_HOST = BlockCapability.create(
            ResourceLocation.fromNamespaceAndPath("ae2", "inworld_gridnode_host"), IInWorldGridNodeHost.class, Void.class);

    private AECapabilities() {}
}
