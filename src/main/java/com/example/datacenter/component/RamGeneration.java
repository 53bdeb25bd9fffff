package com.example.datacenter.component;

/** RAM generation; later generations push compute a touch harder (via {@link #computeBonus()}). */
public enum RamGeneration {
    DDR1,
    DDR2,
    DDR3,
    DDR4,
    DDR5;

    /** Compute multiplier bonus for this generation: one percent per generation above DDR1. */
    public float computeBonus() {
        // Depends on declaration order: DDR1 gives 0, DDR5 gives 0.04. Reordering or inserting
        // constants changes every bonus.
        return (float) ordinal() * 0.01f;
    }
}
