package com.example.datacenter.cable;

/**
 * Anything that consumes deliverable compute from the cable network; its supply
 * is reported in {@link ComputeNetwork.NetworkState}.
 */
public interface ComputeSink {
    /**
     * Zero or less means the sink gets no sink edge and no supply entry.
     */
    int activeDemandUnits();
}
