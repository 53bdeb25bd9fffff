package com.example.datacenter.politics;

import java.util.Arrays;
import java.util.function.Supplier;

/**
 * The policy areas. Each area has one {@link #normal()} state; the others are "disruptions"
 * that change that area's effect until the next change.
 *
 * <p>{@link #SUBSIDY} is the only area whose states carry an additive grid-sale payout (in
 * 1/100ths of a cent per kWh) rather than a multiplicative factor.</p>
 */
public enum PolicyArea {
    SUBSIDY("subsidy", () -> PolicyState.SUBSIDY_STANDARD),
    CARBON("carbon", () -> PolicyState.CARBON_NONE),
    CONNECTION("connection", () -> PolicyState.CONNECTION_OPEN),
    MINING("mining", () -> PolicyState.MINING_FREE),
    WATER("water", () -> PolicyState.WATER_FREE),
    SOVEREIGNTY("sovereignty", () -> PolicyState.SOVEREIGNTY_NONE);

    private final String id;
    /**
     * Resolved only on use, so PolicyArea can initialize without PolicyState being ready.
     */
    private final Supplier<PolicyState> normal; // resolved on use: the two enums refer to each other

    PolicyArea(String id, Supplier<PolicyState> normal) {
        this.id = id;
        this.normal = normal;
    }

    /**
     * The id is both the NBT key in Politics and part of each translation key. Renaming it drops
     * saved state for that area.
     */
    public String id() {
        return id;
    }

    public PolicyState normal() {
        return normal.get();
    }

    /** All states belonging to this area (including its normal state). */
    public PolicyState[] states() {
        // This builds a fresh array on every call. It is ordered by PolicyState declaration order.
        return Arrays.stream(PolicyState.values())
            .filter(s -> s.area() == this).toArray(PolicyState[]::new);
    }
}
