package com.example.datacenter.component;

/** Distinguishes CPU from GPU processors. */
public enum ProcessorKind {
    /**
     * RandomX and Scrypt rates in ProcessorItem branch on this value.
     */
    CPU,
    GPU
}
