package com.example.datacenter.server;

import com.example.datacenter.component.FanItem;
import com.example.datacenter.component.MainboardItem;
import com.example.datacenter.component.ProcessorItem;
import com.example.datacenter.component.ProcessorKind;
import com.example.datacenter.component.PsuItem;
import com.example.datacenter.component.RamItem;
import com.example.datacenter.component.RiserKitItem;
import com.example.datacenter.component.StorageItem;

import java.util.function.IntUnaryOperator;

import net.minecraft.world.item.ItemStack;

/**
 * Pure compatibility and replacement helpers for a server's component slots.
 */
public final class ServerCompatibility {
    private ServerCompatibility() {}

    /**
     * {@code slot}'s index within {@code slotFn(i)} for {@code i < max}, or -1 if it isn't
     * one of that component's sockets. The routing primitive for {@link #isValidFor}.
     */
    public static int indexIn(int slot, IntUnaryOperator slotFn, int max) {
        // Returns the first match, so each slot function must map different i to different slots.
        // A max of 0 or less always yields -1.
        for (int i = 0; i < max; i++) {
            if (slotFn.applyAsInt(i) == slot) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Whether {@code stack} may occupy {@code slot} given the installed {@code mainboard}
     * (nullable when slot 0 is empty — nothing validates without it). Checks that the
     * component is in the right kind of socket, in a position the board actually has, and
     * compatible with the board itself (CPU socket, RAM generation).
     */
    public static boolean isValidFor(MainboardItem mainboard, int slot, ItemStack stack) {
        // With no board, even slot 0 rejects a mainboard stack. An empty stack is never valid
        // anywhere.
        if (mainboard == null || stack.isEmpty()) {
            return false;
        }
        if (slot == ServerLayout.SLOT_MAINBOARD) {
            return stack.getItem() instanceof MainboardItem;
        }
        int index;
        // The index within the component type, not the raw slot, is compared to the board's count.
        // Example: a board with 2 PSU slots accepts slots 1 and 2 but not 3 or 4.
        if ((index = indexIn(slot, ServerLayout::psuSlot, ServerLayout.MAX_PSU)) >= 0) {
            return index < mainboard.getPsuSlots() && stack.getItem() instanceof PsuItem;
        }
        if ((index = indexIn(slot, ServerLayout::cpuSlot, ServerLayout.MAX_CPU)) >= 0) {
            return index < mainboard.getCpuSlots()
                    && stack.getItem() instanceof ProcessorItem p
                    && p.getKind() == ProcessorKind.CPU
                    && p.getSocket() == mainboard.getSocket();
        }
        // gpuSlot is not contiguous, so this also matches slots 59..66 as GPU indices 12..19.
        // Those indices need a board with more than 12 GPU slots.
        if ((index = indexIn(slot, ServerLayout::gpuSlot, ServerLayout.MAX_GPU)) >= 0) {
            // Any GPU is accepted here, whether or not it has general-purpose compute.
            return index < mainboard.getGpuSlots()
                    && stack.getItem() instanceof ProcessorItem p
                    && p.getKind() == ProcessorKind.GPU;
        }
        if ((index = indexIn(slot, ServerLayout::ramSlot, ServerLayout.MAX_RAM)) >= 0) {
            return index < mainboard.getRamSlots()
                    && stack.getItem() instanceof RamItem r
                    && mainboard.supportsRam(r.getGeneration());
        }
        if ((index = indexIn(slot, ServerLayout::storageSlot, ServerLayout.MAX_STORAGE)) >= 0) {
            return index < mainboard.getStorageSlots() && stack.getItem() instanceof StorageItem;
        }
        if ((index = indexIn(slot, ServerLayout::fanSlot, ServerLayout.MAX_FAN)) >= 0) {
            return index < mainboard.getFanSlots() && stack.getItem() instanceof FanItem;
        }
        if ((index = indexIn(slot, ServerLayout::riserSlot, ServerLayout.MAX_RISER)) >= 0) {
            return index < mainboard.getRiserKitSlots() && stack.getItem() instanceof RiserKitItem;
        }
        // Slots outside every range, including those at or past TOTAL_SLOTS, accept nothing.
        return false;
    }

    /**
     * Whether {@code candidate} can replace {@code dead} without being a downgrade: the same
     * component type with every compared stat at least as good, or otherwise the very same
     * item.
     */
    public static boolean atLeastAsGood(ItemStack dead, ItemStack candidate) {
        // An empty stack can never replace anything, and nothing counts as replacing an empty
        // slot.
        if (dead.isEmpty() || candidate.isEmpty()) {
            return false;
        }
        // The kind must match, so a GPU never replaces a CPU even with better numbers. Power draw
        // is not compared, so a hungrier part still passes.
        if (dead.getItem() instanceof ProcessorItem a && candidate.getItem() instanceof ProcessorItem b) {
            return b.getKind() == a.getKind()
                    && b.getComputePerTick() >= a.getComputePerTick()
                    && b.getHashesPerSecond() >= a.getHashesPerSecond()
                    && b.getEthashHashesPerSecond() >= a.getEthashHashesPerSecond()
                    && b.getKHeavyHashHashesPerSecond() >= a.getKHeavyHashHashesPerSecond()
                    && b.getStabilityBonus() >= a.getStabilityBonus();
        }
        if (dead.getItem() instanceof RamItem a && candidate.getItem() instanceof RamItem b) {
            return b.getCrashChanceReduction() >= a.getCrashChanceReduction()
                    && b.getComputeMultiplier() >= a.getComputeMultiplier();
        }
        // A 12V-only supply may only replace another 12V-only supply. Swapping a board-capable
        // supply for one that cannot feed the board counts as a downgrade.
        if (dead.getItem() instanceof PsuItem a && candidate.getItem() instanceof PsuItem b) {
            return b.getMaxPowerThroughput() >= a.getMaxPowerThroughput()
                    && (!b.isTwelveVoltOnly() || a.isTwelveVoltOnly());
        }
        if (dead.getItem() instanceof StorageItem a && candidate.getItem() instanceof StorageItem b) {
            return b.getCapacityGb() >= a.getCapacityGb();
        }
        if (dead.getItem() instanceof FanItem a && candidate.getItem() instanceof FanItem b) {
            return b.getAirflowCfm() >= a.getAirflowCfm();
        }
        // Mixed types, such as RAM offered for a fan, reach this line and fail because the items
        // differ. Mainboards and riser kits only match the identical item.
        return dead.getItem() == candidate.getItem();
    }
}
