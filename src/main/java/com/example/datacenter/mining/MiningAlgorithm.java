package com.example.datacenter.mining;

/** The proof-of-work (and proof-of-space) algorithms a miner can run; ordinals double as menu button ids. */
public enum MiningAlgorithm {
    SHA256("SHA-256"),
    SCRYPT("Scrypt"),
    ETHASH("Ethash"),
    KHEAVYHASH("kHeavyHash"),
    CHIA("Chia"),
    RANDOMX("RandomX");

    private final String label;

    MiningAlgorithm(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }
}
