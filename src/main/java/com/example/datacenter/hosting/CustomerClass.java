package com.example.datacenter.hosting;

import com.example.datacenter.certification.CertificationTier;

import java.util.Locale;

/**
 * The customer classes application hosting can bill to, cheapest first.
 * The {@linkplain #threshold number} is a {@link HostingReputation} score: it is gained for
 * keeping the facility's rooms online (scaled by certification) and spent down by throttling,
 * downtime and crashes. Each class pays more than the one before it.
 * @see HostingReputation
 */
public enum CustomerClass {

    /**
     * HostingReputation saves these ordinals, so reordering or inserting constants remaps the
     * classes in existing saves.
     */
    HOBBYISTS       (0,   1.00, CertificationTier.NONE),
    SMALL_BUSINESS  (150, 1.08, CertificationTier.NONE),
    MID_MARKET      (350, 1.18, CertificationTier.TIER_I),
    ENTERPRISE      (600, 1.30, CertificationTier.TIER_II),
    FINANCE         (850, 1.45, CertificationTier.TIER_III);

    public final int threshold;
    public final double incomeMultiplier;
    /** The certification a rack's room needs before it may serve this class. */
    public final CertificationTier requiredTier;

    CustomerClass(int threshold, double incomeMultiplier, CertificationTier requiredTier) {
        this.threshold = threshold;
        this.incomeMultiplier = incomeMultiplier;
        this.requiredTier = requiredTier;
    }

    public String translationKey() {
        return "hosting.customer." + name().toLowerCase(Locale.ROOT);
    }

    public static CustomerClass ofOrdinal(int ordinal) {
        CustomerClass[] values = values();
        // An out-of-range ordinal, such as one read from a damaged save, falls back to HOBBYISTS.
        return ordinal >= 0 && ordinal < values.length ? values[ordinal] : HOBBYISTS;
    }

    /** The most profitable class a certification tier is trusted to bill for. */
    public static CustomerClass allowedBy(CertificationTier tier) {
        CustomerClass best = HOBBYISTS;
        for (CustomerClass c : values()) {
            // The last permitted constant wins, so with TIER_II the loop ends at ENTERPRISE.
            if (c.requiredTier.level <= tier.level) best = c;
        }
        return best;
    }

    /**
     * The class a rack actually bills at: capped at what its room's certification permits,
     * and silently reverting to a permitted tier when that certification lapses — the
     * reputation itself is untouched, so recertifying restores the earlier standing.
     */
    public static CustomerClass effective(CustomerClass unlocked, CertificationTier roomTier) {
        CustomerClass allowed = allowedBy(roomTier);
        // For example, FINANCE unlocked in a TIER_I room bills as MID_MARKET.
        return unlocked.ordinal() <= allowed.ordinal() ? unlocked : allowed;
    }

}
