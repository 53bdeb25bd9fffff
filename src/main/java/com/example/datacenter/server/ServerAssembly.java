package com.example.datacenter.server;

import com.example.datacenter.component.MainboardItem;
import com.example.datacenter.component.PsuItem;
import com.example.datacenter.component.RiserKitItem;

import java.util.List;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.ItemContainerContents;

/**
 * Assembly questions answered from an assembled server's contents: given an
 * {@link ItemContainerContents} snapshot, which GPU positions are actually powered, and
 * whether a board-capable supply is slotted at all.
 */
public final class ServerAssembly {
    private ServerAssembly() {}

    /**
     * How many leading GPU positions actually run. Capped by the installed mainboard's
     * native {@code gpuSlots}, and — on boards that take riser kits — by what the installed
     * riser kits allow ({@link MainboardItem#gpuSlotsWithRisers}).
     */
    public static int poweredGpuSlots(ItemContainerContents contents, MainboardItem mainboard) {
        // Clamped to MAX_GPU so a board that reports more GPU slots than the layout has never
        // reaches past the GPU positions.
        int nativeSlots = Math.min(ServerLayout.MAX_GPU, mainboard.getGpuSlots());
        if (mainboard.getRiserKitSlots() == 0) {
            return nativeSlots;
        }
        // Only riser positions the board actually has are counted, and a kit in a higher position
        // is ignored. Example: a board with 2 riser slots and kits in riser positions 0 and 3
        // gives kits = 1.
        int kits = 0;
        for (int i = 0; i < Math.min(ServerLayout.MAX_RISER, mainboard.getRiserKitSlots()); i++) {
            if (slot(contents, ServerLayout.riserSlot(i)).getItem() instanceof RiserKitItem) {
                kits++;
            }
        }
        return Math.min(nativeSlots, mainboard.gpuSlotsWithRisers(kits));
    }

    /** Whether at least one slotted PSU is not 12V-only and so can supply the board. */
    public static boolean hasBoardSupply(List<PsuItem> psus) {
        for (PsuItem psu : psus) {
            if (!psu.isTwelveVoltOnly()) {
                return true;
            }
        }
        return false;
    }

    /**
     * An index past the end of a shorter snapshot reads as empty instead of throwing.
     */
    private static ItemStack slot(ItemContainerContents contents, int index) {
        return index < contents.getSlots() ? contents.getStackInSlot(index) : ItemStack.EMPTY;
    }
}
