/*
 * Holds one sealed room's anchor, volume and temperature. Rack simulations read and change
 * temperature in place, and recirculation scales transfers by volumeBlocks.
 */
package com.example.datacenter.rack;

import net.minecraft.core.BlockPos;

/** Mutable thermal state of one sealed room interior. */
public final class Room {
        public final BlockPos anchor;
        public int volumeBlocks;
        public float temperature;
        long lastLeakGameTime = Long.MIN_VALUE;
        long lastRequestedGameTime;

        public float getTemperature() {
                return temperature;
        }

        public BlockPos getAnchor() {
                return anchor;
        }

        Room(BlockPos anchor, int volumeBlocks, float initialTemperature) {
                this.anchor = anchor;
                this.volumeBlocks = volumeBlocks;
                this.temperature = initialTemperature;
        }
}
