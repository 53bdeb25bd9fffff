package com.example.datacenter.rack;

/**
 * Anything that pulls grid power and reports the demand of its most recent tick.
 */
public interface PowerDemandSource {

    /**
     * The power demand during the last tick, in FE/t.
     */
    int getLastPowerDemand();
}
