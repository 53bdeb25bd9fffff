// Stand-in for Minecraft's DeltaTracker: the host is not available here; only what this mod calls.
package net.minecraft.client;

public interface DeltaTracker {
    DeltaTracker ONE = ignoreFrozen -> 1.0F;

    float getGameTimeDeltaPartialTick(boolean ignoreFrozenGame);
}
