package com.example.datacenter.certification;

/**
 * Certification tiers of a data center, each with its level and hosting income multiplier.
 */
public enum CertificationTier {
    NONE(0, 1.00),
    TIER_I(1, 1.05),
    TIER_II(2, 1.15),
    TIER_III(3, 1.30),
    TIER_IV(4, 1.50);

    /** 0 = not certified. */
    public final int level;
    /** Income multiplier while offering hosting. */
    public final double hostingIncomeMultiplier;

    CertificationTier(int level, double hostingIncomeMultiplier) {
        this.level = level;
        this.hostingIncomeMultiplier = hostingIncomeMultiplier;
    }

    /** The tier for a stored level; unknown levels resolve to {@link #NONE}. */
    public static CertificationTier ofLevel(int level) {
        // The first match wins, so each constant needs its own level.
        for (CertificationTier tier : values()) {
            if (tier.level == level) {
                return tier;
            }
        }
        return NONE;
    }

    /** Lang key for the tier's display name. */
    public String translationKey() {
        // Built from the level, not the constant name: TIER_III gives "certification.tier.3", and
        // renaming a constant keeps its lang key.
        return "certification.tier." + level;
    }
}
