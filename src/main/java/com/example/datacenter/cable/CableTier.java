/*
 * Fixed table of cable tiers: each holds a string id, a bandwidth in bytes per tick and a map
 * colour, read through plain getters.
 */
package com.example.datacenter.cable;

import net.minecraft.world.level.material.MapColor;

/**
 * Cable tiers, ordered from slowest to fastest. Bandwidth is expressed in bytes
 * per tick (20 ticks per second).
 */
public enum CableTier {
    /**
     * ComputeNetwork takes the smallest of these values along a cable run, so a single YSTY piece
     * in a run of LWL cable caps the whole run at 100 bytes per tick.
     */
    YSTY("ysty", 100L, MapColor.COLOR_YELLOW),
    CAT("cat", 2_000L, MapColor.COLOR_LIGHT_GRAY),
    LWL("lwl", 100_000L, MapColor.COLOR_CYAN),
    LWL_8("lwl_8", 800_000L, MapColor.COLOR_BLUE),
    LWL_16("lwl_16", 1_600_000L, MapColor.COLOR_PURPLE),
    LWL_64("lwl_64", 6_400_000L, MapColor.COLOR_PINK),
    SUPERCONDUCTOR("superconductor", 20_000_000L, MapColor.SNOW);

    private final String id;
    private final long bandwidthPerTick;
    private final MapColor mapColor;

    CableTier(String id, long bandwidthPerTick, MapColor mapColor) {
        this.id = id;
        this.bandwidthPerTick = bandwidthPerTick;
        this.mapColor = mapColor;
    }

    public String getId() {
        return id;
    }

    public long getBandwidthPerTick() {
        return bandwidthPerTick;
    }

    public MapColor getMapColor() {
        return mapColor;
    }
}
