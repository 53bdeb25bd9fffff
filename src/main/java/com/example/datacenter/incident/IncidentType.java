package com.example.datacenter.incident;

/**
 * The things that can go wrong with a running site.
 *
 * <p>Site faults hit an owner's whole site and have no position; machine faults sit on one
 * machine. Faults with a duration clear themselves; the rest stand until repaired.
 */
public enum IncidentType {
    // ---- the SITE ------------------------------------------------------------------------
    GRID_OUTAGE("grid_outage", Scope.SITE, 1.3, 60, 300),
    /**
     * Four per year at frequency 1.0. An attack lasts 120..419 s.
     */
    DDOS("ddos", Scope.SITE, 4.0, 120, 420),

    // ---- a MACHINE -----------------------------------------------------------------------
    FAN_SEIZURE("fan_seizure", Scope.MACHINE, 0.3, 0, 0),
    /**
     * Zero bounds make the fault stand until it is repaired.
     */
    COOLANT_LEAK("coolant_leak", Scope.MACHINE, 0.1, 0, 0),
    /** Which bay has tripped is the incident's detail field. */
    PSU_TRIP("psu_trip", Scope.MACHINE, 0.15, 0, 0),
    /**
     * A machine fault that still clears itself, so resolveAllAt leaves it alone and only its timer
     * or forgetMachine removes it.
     */
    SOFTWARE_CRASH("software_crash", Scope.MACHINE, 1.0, 60, 240);

    /** Where an incident lives. */
    public enum Scope { SITE, MACHINE }

    private final String id;
    private final Scope scope;
    /** Expected incidents per year at an incident frequency of 1.0. */
    private final double annualRate;
    /** Self-clearing faults heal themselves after a random duration between these bounds,
     *  in seconds; the rest stand until a hand fixes them. */
    private final int minSeconds;
    /**
     * selfClearing() reads only this bound. It must exceed minSeconds for the duration roll to
     * vary.
     */
    private final int maxSeconds;

    IncidentType(String id, Scope scope, double annualRate, int minSeconds, int maxSeconds) {
        this.id = id;
        this.scope = scope;
        this.annualRate = annualRate;
        this.minSeconds = minSeconds;
        this.maxSeconds = maxSeconds;
    }

    public String id() { return id; }
    public Scope scope() { return scope; }
    public double annualRate() { return annualRate; }

    /** Whether time alone repairs this. */
    public boolean selfClearing() { return maxSeconds > 0; }
    public int minSeconds() { return minSeconds; }
    public int maxSeconds() { return maxSeconds; }

    /** Name and description: {@code incident.datacenter.<id>}. */
    public String translationKey() { return "incident.datacenter." + id; }

    /** What to do about it, as one line. */
    public String fixKey() { return translationKey() + ".fix"; }

    /**
     * Returns null for an unknown id.
     */
    public static IncidentType byId(String id) {
        for (IncidentType type : values()) if (type.id.equals(id)) return type;
        return null;
    }

    /** Out-of-range ordinals fall back to {@link #GRID_OUTAGE} instead of throwing. */
    public static IncidentType byOrdinal(int ordinal) {
        IncidentType[] all = values();
        // A bad stored ordinal becomes a grid outage rather than throwing.
        return ordinal < 0 || ordinal >= all.length ? GRID_OUTAGE : all[ordinal];
    }
}
