package com.example.datacenter.wallet;

/**
 * A block entity that has a {@link MachineOwner}.
 */
public interface OwnedMachine {
    /**
     * OwnerMessages reads this to route machine messages to the owner.
     */
    MachineOwner getOwner();
}
