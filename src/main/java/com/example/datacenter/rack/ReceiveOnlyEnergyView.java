/*
 * Wraps an EnergyStorage for outside callers: receiving and the stored and maximum readings pass
 * straight through, while extraction always returns zero and canExtract is false. The wrapped
 * storage itself keeps its own extract, so code holding it directly can still draw energy.
 */
package com.example.datacenter.rack;

import net.neoforged.neoforge.energy.EnergyStorage;
import net.neoforged.neoforge.energy.IEnergyStorage;

/** The energy capability of a pure consumer: cables may fill its buffer but never drain it. */
public class ReceiveOnlyEnergyView implements IEnergyStorage {
    private final EnergyStorage storage;

    public ReceiveOnlyEnergyView(EnergyStorage storage) {
        this.storage = storage;
    }

    @Override public int receiveEnergy(int maxReceive, boolean simulate) { return storage.receiveEnergy(maxReceive, simulate); }
    @Override public int extractEnergy(int maxExtract, boolean simulate) { return 0; }
    @Override public int getEnergyStored() { return storage.getEnergyStored(); }
    @Override public int getMaxEnergyStored() { return storage.getMaxEnergyStored(); }
    @Override public boolean canExtract() { return false; }
    @Override public boolean canReceive() { return storage.canReceive(); }
}
