package com.example.datacenter.staff;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.neoforged.neoforge.items.IItemHandlerModifiable;
import net.neoforged.neoforge.items.ItemStackHandler;
import net.neoforged.neoforge.items.wrapper.CombinedInvWrapper;

/**
 * The workstation stores a technician draws from and puts back into: the workstation's own shelf,
 * then every spare-parts cabinet within {@link #CABINET_RANGE} blocks of it, as one handler.
 */
public final class TechnicianStores {
    private static final int CABINET_RANGE = 8;

    private TechnicianStores() {}

    /** The stores of the technician's workstation; empty when it is gone or unloaded. */
    public static IItemHandlerModifiable of(TechnicianEntity tech) {
        WorkstationBlockEntity station = tech.workstationEntity();
        return station != null && tech.level() instanceof ServerLevel level
                ? of(level, station.getBlockPos(), station) : new ItemStackHandler(0);
    }

    public static IItemHandlerModifiable of(ServerLevel level, BlockPos workstationPos, WorkstationBlockEntity station) {
        List<IItemHandlerModifiable> parts = new ArrayList<>();
        parts.add(station.getShelf());
        for (BlockPos p : BlockPos.betweenClosed(workstationPos.offset(-CABINET_RANGE, -3, -CABINET_RANGE),
                workstationPos.offset(CABINET_RANGE, 3, CABINET_RANGE))) {
            if (level.getBlockEntity(p) instanceof PartsCabinetBlockEntity cabinet) {
                parts.add(cabinet.getInventory());
            }
        }
        return new CombinedInvWrapper(parts.toArray(new IItemHandlerModifiable[0]));
    }
}
