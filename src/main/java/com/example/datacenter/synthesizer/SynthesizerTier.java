package com.example.datacenter.synthesizer;

/**
 * Tier of a synthesizer: how many job slots it has.
 */
public enum SynthesizerTier {
    /** One job slot. */
    BASIC(1),
    /** Three job slots. */
    ADVANCED(3);

    private final int jobSlots;

    SynthesizerTier(int jobSlots) {
        this.jobSlots = jobSlots;
    }

    /**
     * 1 for BASIC and 3 for ADVANCED; never zero.
     */
    public int getJobSlots() {
        return jobSlots;
    }
}
