package com.example.datacenter.certification;

import com.example.datacenter.rack.BladeCabinet;

/**
 * A machine the certification audit can inspect in full: thermally simulated and bay-based.
 */
public interface AuditableMachine extends ThermalMachine, BladeCabinet {
}
