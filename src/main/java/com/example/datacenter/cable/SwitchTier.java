package com.example.datacenter.cable;

import net.minecraft.world.level.material.MapColor;

/**
 * Switch tiers, ordered from slowest to fastest. A switch is a node that caps
 * aggregate throughput (bytes per tick) and draws power per tick.
 */
public enum SwitchTier {
    /**
     * Declared from slowest to fastest. CORE's 10,000,000 bytes per tick is 200,000,000 bytes per
     * second while drawing 5,000 power per tick. Drawing less scales the capacity down
     * proportionally.
     */
    BASIC("basic", 5_000L, 3, MapColor.COLOR_BLUE),
    STANDARD("standard", 150_000L, 75, MapColor.COLOR_LIGHT_BLUE),
    ADVANCED("advanced", 2_000_000L, 1_000, MapColor.COLOR_PURPLE),
    CORE("core", 10_000_000L, 5_000, MapColor.COLOR_RED),
    /**
     * The only tier whose fully powered ticks are reported to BackboneWatch.
     */
    BACKBONE("backbone", 30_000_000L, 15_000, MapColor.SNOW);

    private final String id;
    private final long backplaneCapacityPerTick;
    private final int powerDrawPerTick;
    private final MapColor mapColor;

    SwitchTier(String id, long backplaneCapacityPerTick, int powerDrawPerTick, MapColor mapColor) {
        this.id = id;
        this.backplaneCapacityPerTick = backplaneCapacityPerTick;
        this.powerDrawPerTick = powerDrawPerTick;
        this.mapColor = mapColor;
    }

    public String getId() {
        return id;
    }

    public long getBackplaneCapacityPerTick() {
        return backplaneCapacityPerTick;
    }

    public int getPowerDrawPerTick() {
        return powerDrawPerTick;
    }

    public MapColor getMapColor() {
        return mapColor;
    }
}
