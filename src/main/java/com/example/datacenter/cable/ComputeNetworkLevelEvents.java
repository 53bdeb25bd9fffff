package com.example.datacenter.cable;

import net.minecraft.world.level.Level;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.level.LevelEvent;

/**
 * Companion to {@link ComputeNetwork}: clears its cached connectivity when a
 * server-side level unloads.
 */
public final class ComputeNetworkLevelEvents {
    private ComputeNetworkLevelEvents() {}

    @SubscribeEvent
    public static void onLevelUnload(LevelEvent.Unload event) {
        if (event.getLevel() instanceof Level level && !level.isClientSide()) {
            // Clears every dimension's cache, not only the unloading one. All networks recompute
            // on their next resolve.
            ComputeNetwork.invalidateAll();
        }
    }
}
