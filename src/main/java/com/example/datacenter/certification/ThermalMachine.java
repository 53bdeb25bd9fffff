package com.example.datacenter.certification;

import com.example.datacenter.rack.RackThermalSimulation;

/**
 * A machine carrying its own thermal simulation.
 */
public interface ThermalMachine {

    RackThermalSimulation getThermal();
}
