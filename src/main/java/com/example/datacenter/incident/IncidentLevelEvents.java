package com.example.datacenter.incident;

import net.minecraft.server.level.ServerLevel;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.level.BlockEvent;

/** Server gameplay events that bear on open incidents without a periodic scan: a broken machine is
 *  forgotten by the incident manager as soon as it is broken. */
public final class IncidentLevelEvents {
    private IncidentLevelEvents() {
    }

    @SubscribeEvent
    public static void onBlockBroken(BlockEvent.BreakEvent event) {
        // Client-side break events are ignored; incidents live only on the server.
        if (!(event.getLevel() instanceof ServerLevel level)) return;
        IncidentManager manager = IncidentManager.get(level);
        // Cheap early exit, since this runs for every block broken in the level.
        if (manager.openCount() == 0) return; // no open incidents: nothing to forget
        // Forgets by position whatever block was broken there.
        manager.forgetMachine(level, event.getPos());
    }
}
