package com.example.datacenter.politics;

/**
 * One named state of a policy area. Two flavors share this enum:
 * <ul>
 *   <li>Multiplicative-factor areas (carbon, connection, mining, water, sovereignty) whose states
 *       carry a factor, with a baseline of {@code 1.0} for the normal state.</li>
 *   <li>Subsidy ({@link PolicyArea#SUBSIDY}) registers four states with no multiplicative factor
 *       ({@link #factor()} returns 1.0 for all of them) but an additive per-kWh grid-sale payout
 *       instead &mdash; {@link #subsidyHundredthCentsPerKwh()}, in 1/100ths of a cent per kWh.</li>
 * </ul>
 */
public enum PolicyState {
    // --- Market subsidy (additive, not multiplicative) ---
    SUBSIDY_NONE(PolicyArea.SUBSIDY, "none", 0),
    /**
     * Example: 260 means 2.6 cents per kWh added to each grid sale.
     */
    SUBSIDY_REDUCED(PolicyArea.SUBSIDY, "reduced", 104),
    SUBSIDY_STANDARD(PolicyArea.SUBSIDY, "standard", 260),
    SUBSIDY_BOOSTED(PolicyArea.SUBSIDY, "boosted", 390),

    // --- Grid price / carbon ---
    CARBON_NONE(PolicyArea.CARBON, "none", 1.0),
    CARBON_LEVY(PolicyArea.CARBON, "levy", 1.2),
    CARBON_HEAVY(PolicyArea.CARBON, "heavy", 1.45),

    // --- Grid connections / queue ---
    CONNECTION_OPEN(PolicyArea.CONNECTION, "open", 1.0),
    /**
     * Frozen keeps factor 1.0. Its effect is read by identity in Politics.connectionsFrozen, not
     * through factor().
     */
    CONNECTION_FROZEN(PolicyArea.CONNECTION, "frozen", 1.0),

    // --- Ore mining ---
    MINING_FREE(PolicyArea.MINING, "free", 1.0),
    MINING_TAXED(PolicyArea.MINING, "taxed", 0.75),
    /**
     * A factor of 0.0 zeroes the area's base rather than reducing it.
     */
    MINING_BANNED(PolicyArea.MINING, "banned", 0.0),

    // --- Water cooling ---
    WATER_FREE(PolicyArea.WATER, "free", 1.0),
    WATER_RESTRICTED(PolicyArea.WATER, "restricted", 0.5),
    WATER_BANNED(PolicyArea.WATER, "banned", 0.0),

    // --- Hosting sovereignty ---
    SOVEREIGNTY_NONE(PolicyArea.SOVEREIGNTY, "none", 1.0),
    SOVEREIGNTY_MANDATE(PolicyArea.SOVEREIGNTY, "mandate", 1.25);

    private final PolicyArea area;
    /**
     * Ids are unique only within an area: "none" appears in three areas. Lookups must always pair
     * the id with the area.
     */
    private final String id;
    /** Multiplicative factor this state applies to its area's base (only meaningful for non-subsidy areas). */
    private final double factor;
    /** In 1/100ths of a cent per kWh (only meaningful for the subsidy area). */
    private final int subsidyHundredthCentsPerKwh;

    /**
     * Java picks this constructor only for decimal literals. Writing a factor as 1 instead of 1.0
     * would silently use the subsidy constructor.
     */
    PolicyState(PolicyArea area, String id, double factor) {
        this.area = area;
        this.id = id;
        this.factor = factor;
        this.subsidyHundredthCentsPerKwh = 0;
    }

    /**
     * Subsidy states always get factor 1.0, so multiplying by them never changes a value.
     */
    PolicyState(PolicyArea area, String id, int subsidyHundredthCentsPerKwh) {
        this.area = area;
        this.id = id;
        this.factor = 1.0;
        this.subsidyHundredthCentsPerKwh = subsidyHundredthCentsPerKwh;
    }

    public PolicyArea area() {
        return area;
    }

    public String id() {
        return id;
    }

    public double factor() {
        return factor;
    }

    public int subsidyHundredthCentsPerKwh() {
        return subsidyHundredthCentsPerKwh;
    }

    public boolean isNormal() {
        return this == area.normal();
    }

    public String translationKey() {
        // Example: "policy.datacenter.carbon.levy".
        return "policy.datacenter." + area.id() + "." + id;
    }

    public static PolicyState byId(PolicyArea area, String id) {
        for (PolicyState state : values()) {
            if (state.area == area && state.id.equals(id)) {
                return state;
            }
        }
        // An unknown or renamed id loads as the area's normal state instead of failing.
        return area.normal();
    }
}
