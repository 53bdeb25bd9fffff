package com.example.datacenter.rack;

/**
 * The read-only surface a cabinet exposes so its machine sound can be played.
 */
public interface MachineSoundSource {

    /** True while the cabinet is running. */
    boolean soundRunning();

    /** True while the cabinet is faulted. */
    boolean soundFaulted();

    /** The airflow, in CFM, this cabinet currently pushes. */
    float soundAirflowCfm();

    /** The cabinet's current load, as used by its sound. */
    float soundLoad();

    /** Which cabinet sound profile this source runs (see {@link Kind}). */
    Kind soundKind();

    /** Which cabinet sound profile a source runs. */
    enum Kind { RACK, ASIC, FAN }
}
