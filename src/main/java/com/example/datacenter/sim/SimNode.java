package com.example.datacenter.sim;

/**
 * A node shown on the simulation screen. */
public interface SimNode {
    /**
     * The screen reads the working flag and progress from this.
     */
    SimActivity getActivity();

    /** Bytes needed for one full progress cycle. */
    long getRollCostBytes();

    /** The node's accent colour as RGB. */
    int getAccentRgb();
}
