/*
 * Listens for level unloads and, only when the level is server-side, wipes the static room and
 * recirculation maps in RoomThermalManager and the state held by CertificationRegistry.
 */
package com.example.datacenter.rack;

import com.example.datacenter.certification.CertificationRegistry;

import net.minecraft.world.level.Level;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.level.LevelEvent;

public final class RoomThermalLevelEvents {
    private RoomThermalLevelEvents() {
    }

    @SubscribeEvent
    public static void onLevelUnload(LevelEvent.Unload event) {
        Object eventLevel = event.getLevel();
        // The wipe covers every dimension, not just the unloaded one; room temperatures are
        // rebuilt later from RoomThermalSavedData, which tickAll updates each tick.
        if (eventLevel instanceof Level level && !level.isClientSide()) {
            // Only a server-side level unload clears the static room and certification state.
            RoomThermalManager.clearAll();
            CertificationRegistry.clearAll();
        }
    }
}
