package com.example.datacenter.staff;

/**
 * Skills a technician can be trained in, with the training cost and the wage increase each brings.
 */
public enum TechnicianSkill {
    /** Set a cabinet's overclock dial to the highest step its processors can take safely. */
    OVERCLOCKING("overclocking", 2500, 75, true),
    /** Swap parts in servers for better ones from the workstation stores. */
    UPGRADING("upgrading", 3000, 100, true),
    /** Blow the dust out of machines once it builds up. */
    CLEANING("cleaning", 1500, 50, true),
    REFURBISHING("refurbishing", 4000, 125, true),
    /** Buy replacement parts instead of relying only on the stores. */
    PURCHASING("purchasing", 3500, 100, true),
    /** Tune room fan speed to the intake temperature. */
    COOLING("cooling", 4500, 125, true),
    /** Spot parts that are about to fail and replace them early. */
    DIAGNOSIS("diagnosis", 6000, 175, true),
    /** Fix coolant leaks. */
    COOLANT("coolant", 3500, 100, true),
    /** May buy parts for replacements that are not yet urgent. */
    STOCKTAKING("stocktaking", 3000, 75, true),
    /** Point mining rigs at the most profitable algorithm. */
    RETASKING("retasking", 7000, 200, true),
    /** Mount servers from the stores into empty cabinet bays. */
    RACKING("racking", 2500, 75, true),
    SELLING("selling", 2000, 50, true),
    /** Counts as a tutor when other technicians nearby are trained. */
    TEACHING("teaching", 9000, 250, true);

    /** Number of skills. */
    public static final int COUNT = values().length;

    /**
     * The id is the lookup key for byId and the suffix of the translation keys, e.g.
     * skill.datacenter.cooling.
     */
    private final String id;
    private final long trainingCostCents;
    private final long wageIncreaseCents;
    private final boolean acts;

    /**
     * Both amounts are in cents: OVERCLOCKING costs 2500 ($25.00) to train and adds 75 ($0.75) to
     * the wage. Declaration order matters too, since ordinals are the menu button ids and the bits
     * of the synced skill mask.
     */
    TechnicianSkill(String id, long trainingCostCents, long wageIncreaseCents, boolean acts) {
        this.id = id;
        this.trainingCostCents = trainingCostCents;
        this.wageIncreaseCents = wageIncreaseCents;
        this.acts = acts;
    }

    /** Whether the simulation acts on this skill. */
    public boolean acts() {
        // Every constant currently passes true.
        return acts;
    }

    public String id() { return id; }
    public long trainingCostCents() { return trainingCostCents; }
    public long wageIncreaseCents() { return wageIncreaseCents; }
    public String translationKey() { return "skill.datacenter." + id; }
    public String descriptionKey() { return "skill.datacenter." + id + ".desc"; }

    public static TechnicianSkill byId(String id) {
        for (TechnicianSkill s : values()) {
            if (s.id.equals(id)) return s;
        }
        // An unknown id gives null, which callers must check.
        return null;
    }
}
