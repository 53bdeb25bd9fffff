package com.example.datacenter.certification;

import com.example.datacenter.Config;
import com.example.datacenter.component.ComponentCondition;
import com.example.datacenter.component.MainboardItem;
import com.example.datacenter.component.Overclock;
import com.example.datacenter.component.ProcessorItem;
import com.example.datacenter.component.PsuItem;
import com.example.datacenter.cooling.HeatExchangerBlockEntity;
import com.example.datacenter.power.UpsBlockEntity;
import com.example.datacenter.rack.AirConditionerBlockEntity;
import com.example.datacenter.rack.AmbientTemperature;
import com.example.datacenter.rack.RackThermalSimulation;
import com.example.datacenter.rack.Room;
import com.example.datacenter.rack.RoomFanBlockEntity;
import com.example.datacenter.rack.RoomFinder;
import com.example.datacenter.rack.RoomThermalManager;
import com.example.datacenter.registry.ModBlocks;
import com.example.datacenter.server.ServerAssembly;
import com.example.datacenter.server.ServerLayout;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.component.DataComponents;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.ItemContainerContents;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.TrapDoorBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/**
 * The certification standard as one function of the world. {@link RoomFinder} flood-fills the
 * sealed room at the probe position, and every criterion is evaluated against that room's
 * machines, cooling units, UPS units and doors on its boundary.
 */
public final class CertificationAudit {

    /** Criterion bits, in tier order. The numbering is save-data: add new criteria at the end. */
    public static final int
            ROOM_SEALED = 0,       // the audited room is sealed
            HAS_MACHINE = 1,       // at least one machine is running
            AIRFLOW_CLEAR = 2,     // no machine reports blocked airflow
            COOLING_PRESENT = 3,   // the room has at least one cooling unit
            NO_THROTTLE = 4,       // no machine thermally throttling
            POWER_N1 = 5,          // every running machine survives its largest PSU failing
            COOLING_N1 = 6,        // at least two cooling units
            FILTERS = 7,           // no machine's filters are used up
            NO_DEFECTIVE = 8,      // no defective parts at all
            UPS_PRESENT = 9,       // at least one charged UPS
            ROOM_TEMP_OK = 10,     // room temperature at or below 27 °C
            ACCESS_CONTROL = 11,   // a server door on the room's boundary, none plain
            POWER_2N = 12,         // every running machine runs on any single PSU alone
            COOLING_2N = 13,       // at least two refrigeration units in the room
            UPS_2N = 14,           // at least two charged UPS units
            UPTIME = 15;           // Tier III held for ten continuous minutes
    /**
     * Criterion bits run 0 to 15, so this stays one past the highest bit and every mask fits in an
     * int.
     */
    public static final int CRITERIA_COUNT = 16;

    /** Highest room temperature that passes {@link #ROOM_TEMP_OK}. */
    public static final float ROOM_TEMP_LIMIT_C = 27.0F;
    /** A charged UPS holds at least this fraction of capacity. */
    public static final float UPS_MIN_CHARGE = 0.5F;

    /** A tier needs all its bits and all lower ones. */
    private static final int TIER_I_MASK = bits(0, 1, 2, 3, 4);
    private static final int TIER_II_MASK = TIER_I_MASK | bits(5, 6, 7, 8);
    private static final int TIER_III_MASK = TIER_II_MASK | bits(9, 10, 11);
    private static final int TIER_IV_MASK = TIER_III_MASK | bits(12, 13, 14, 15);

    private CertificationAudit() {
    }

    /**
     * Indices must be 0 to 31. Java masks the shift count, so 32 would wrap onto bit 0.
     */
    private static int bits(final int... indices) {
        int mask = 0;
        for (final int i : indices) {
            mask |= 1 << i;
        }
        return mask;
    }

    /** The tier a criteria mask grants — the highest tier fully held, gated by the one below. */
    public static CertificationTier tierFor(final int criteriaMask) {
        if ((criteriaMask & TIER_IV_MASK) == TIER_IV_MASK) return CertificationTier.TIER_IV;
        if ((criteriaMask & TIER_III_MASK) == TIER_III_MASK) return CertificationTier.TIER_III;
        if ((criteriaMask & TIER_II_MASK) == TIER_II_MASK) return CertificationTier.TIER_II;
        if ((criteriaMask & TIER_I_MASK) == TIER_I_MASK) return CertificationTier.TIER_I;
        return CertificationTier.NONE;
    }

    /** The tier (1-4) a criterion belongs to. */
    public static int tierOfCriterion(final int bit) {
        // Relies on bits being numbered in tier order, with the last bit of each tier as the
        // boundary. Anything above ACCESS_CONTROL maps to 4, including out-of-range bits.
        if (bit <= NO_THROTTLE) {
            return 1;
        }
        if (bit <= NO_DEFECTIVE) {
            return 2;
        }
        if (bit <= ACCESS_CONTROL) {
            return 3;
        }
        return 4;
    }

    /** One audit's verdict plus the room facts shown next to the criteria. */
    public record Result(int criteriaMask, CertificationTier tier, BlockPos roomAnchor,
                         float roomTempC, int machines, int coolingUnits, int refrigerationUnits,
                         int upsUnits) {
        /**
         * Only meaningful for bits 0 to CRITERIA_COUNT - 1.
         */
        public boolean has(final int bit) {
            return (this.criteriaMask & (1 << bit)) != 0;
        }

        /** Whether every Tier I to Tier III criterion holds. */
        public boolean tierIiiConditionsHeld() {
            return (this.criteriaMask & TIER_III_MASK) == TIER_III_MASK;
        }
    }

    /** One server bay's facts for the per-bay criteria. */
    private record BayAudit(boolean running, boolean hasDefective, int psuCount, int psuCapacity,
                            int largestPsu, int smallestPsu, int demand) {
    }

    /**
     * Audits the room whose seal contains {@code probe} (the position the terminal faces).
     * {@code uptimeHeld} is the terminal's accumulator: all of Tier III holding together
     * for {@link CertificationTerminalBlockEntity#UPTIME_REQUIRED_TICKS}.
     */
    public static Result evaluate(final ServerLevel level, final BlockPos probe, final boolean uptimeHeld) {
        final RoomFinder.Result room = RoomFinder.find(level, probe);
        // Unsealed or empty rooms fail every criterion.
        if (room.kind() != RoomFinder.Kind.SEALED || room.cells().isEmpty()) {
            // A null anchor tells the terminal there is nothing to publish. The temperature shown
            // is the ambient at the probe.
            return new Result(0, CertificationTier.NONE, null,
                    AmbientTemperature.celsiusAt(level, probe), 0, 0, 0, 0);
        }
        final List<AuditableMachine> bayMachines = new ArrayList<>();
        final List<ThermalMachine> asics = new ArrayList<>();       // non-bay thermal machines.
        final List<UpsBlockEntity> upsUnits = new ArrayList<>();
        int coolingUnits = 0;
        int refrigerationUnits = 0;
        boolean serverDoor = false;
        boolean plainDoor = false;
        // The room's device ring: each outer neighbour of the seal, once (corners are shared).
        final Set<BlockPos> seen = new HashSet<>();
        for (final BlockPos cell : room.cells()) {
            for (final Direction dir : Direction.values()) {
                final BlockPos n = cell.relative(dir);
                // Interior cells are air inside the seal, not devices on its boundary.
                if (room.cells().contains(n) || !seen.add(n)) {
                    continue;
                }
                final BlockState state = level.getBlockState(n);
                final BlockEntity be = level.getBlockEntity(n);
                // AuditableMachine extends ThermalMachine, so it must be tested first. Otherwise
                // bay machines would land in the heat-only list and skip the filter, defect and
                // power checks.
                if (be instanceof final AuditableMachine machine) {
                    bayMachines.add(machine);
                } else if (be instanceof final ThermalMachine asic) {
                    asics.add(asic);
                } else if (be instanceof RoomFanBlockEntity) {
                    coolingUnits++;
                } else if (be instanceof AirConditionerBlockEntity) {
                    coolingUnits++;
                    refrigerationUnits++;
                } else if (be instanceof HeatExchangerBlockEntity) {
                    coolingUnits++;
                } else if (be instanceof final UpsBlockEntity ups) {
                    upsUnits.add(ups);
                } else if (state.is(ModBlocks.AC_INDOOR_UNIT.get())) {
                    // An indoor unit counts as both a cooling and a refrigeration unit.
                    coolingUnits++;
                    refrigerationUnits++;
                } else if (state.is(ModBlocks.SERVER_DOOR.get()) || state.is(ModBlocks.SERVER_TRAPDOOR.get())) {
                    serverDoor = true;
                } else if (state.getBlock() instanceof DoorBlock || state.getBlock() instanceof TrapDoorBlock) {
                    plainDoor = true;
                }
            }
        }

        // -- Service as seen from the machine room ---------------------------------------------------------------------------------------------------
        boolean anyRunning = !asics.isEmpty(); // any non-bay thermal machine counts as running.
        boolean airflowClear = true;
        boolean noThrottle = true;
        boolean allFiltered = true;
        boolean noDefective = true;
        boolean powerN1 = true;
        boolean power2N = true;
        for (final ThermalMachine asic : asics) { // non-bay machines are checked for heat only.
            final RackThermalSimulation thermal = asic.getThermal();
            if (isAirflowBlocked(thermal)) {
                airflowClear = false;
            }
            // At or above 85 °C counts as throttling.
            if (thermal.getTempC() >= 85.0F) {
                noThrottle = false;
            }
        }
        for (final AuditableMachine machine : bayMachines) {
            final RackThermalSimulation thermal = machine.getThermal();
            if (isAirflowBlocked(thermal)) {
                airflowClear = false;
            }
            if (thermal.getTempC() >= 85.0F) {
                noThrottle = false;
            }
            // Filters are judged per machine, and only on bay machines.
            if (thermal.getFilterPercent() <= 0.0F) {
                allFiltered = false;
            }
            for (int bay = 0; bay < machine.getBayCount(); bay++) {
                final ItemStack server = machine.getInventory().getStackInSlot(bay);
                if (server.isEmpty()) {
                    continue;
                }
                // Power demand is judged at the machine's current overclock step.
                final BayAudit audit = auditBay(server, Overclock.fraction(machine.getOverclockStep()));
                if (audit.hasDefective) {
                    noDefective = false;
                }
                if (audit.running) {
                    anyRunning = true;
                    // N+1: the others must carry the demand without the largest PSU;
                    // 2N: even the smallest PSU alone must carry it.
                    if (audit.psuCount < 2 || audit.psuCapacity - audit.largestPsu < audit.demand) {
                        powerN1 = false;
                    }
                    if (audit.psuCount < 2 || audit.smallestPsu < audit.demand) {
                        power2N = false;
                    }
                }
            }
        }
        // -- The room's own readings -----------------------------------------------------------------------------------------------------
        final Room thermalRoom = RoomThermalManager.peek(level, room.anchor());
        // When no thermal room is tracked at the anchor, ambient temperature stands in.
        final float roomTempC = thermalRoom != null
                ? thermalRoom.getTemperature()
                : AmbientTemperature.celsiusAt(level, room.anchor());
        int chargedUps = 0;
        for (final UpsBlockEntity ups : upsUnits) {
            if (ups.chargeFraction() >= UPS_MIN_CHARGE) {
                chargedUps++;
            }
        }

        // -- Assemble the mask ---------------------------------------------------------------------------------------------------
        int mask = 0;
        mask |= 1 << ROOM_SEALED; // not SEALED returned above.
        if (anyRunning) mask |= 1 << HAS_MACHINE;
        // Heat criteria only bite where heat is simulated, dust ones where dust is:
        final boolean heat = Config.HEAT_ENABLED.get();
        final boolean dust = Config.DUST_ENABLED.get();
        // With heat or dust simulation off, those criteria are forced to pass so they never block
        // a tier.
        if (!heat) { airflowClear = true; noThrottle = true; }
        if (!dust) allFiltered = true;
        if (airflowClear) mask |= 1 << AIRFLOW_CLEAR;
        if (coolingUnits >= 1) mask |= 1 << COOLING_PRESENT;
        if (noThrottle) mask |= 1 << NO_THROTTLE;
        if (powerN1) mask |= 1 << POWER_N1;
        if (coolingUnits >= 2) mask |= 1 << COOLING_N1;
        if (allFiltered) mask |= 1 << FILTERS;
        if (noDefective) mask |= 1 << NO_DEFECTIVE;
        if (chargedUps >= 1) mask |= 1 << UPS_PRESENT;
        if (!heat || roomTempC <= ROOM_TEMP_LIMIT_C) mask |= 1 << ROOM_TEMP_OK;
        // One plain door anywhere on the boundary fails access control, even alongside server
        // doors.
        if (serverDoor && !plainDoor) mask |= 1 << ACCESS_CONTROL;
        if (power2N) mask |= 1 << POWER_2N;
        if (refrigerationUnits >= 2) mask |= 1 << COOLING_2N;
        if (chargedUps >= 2) mask |= 1 << UPS_2N;
        // The terminal overwrites this bit from its own updated accumulator.
        if (uptimeHeld) mask |= 1 << UPTIME;

        return new Result(mask, tierFor(mask), room.anchor(), roomTempC,
                bayMachines.size() + asics.size(), coolingUnits, refrigerationUnits, upsUnits.size());
    }

    /** Thermal modes 2 to 4 mean the machine's airflow is blocked. */
    private static boolean isAirflowBlocked(final RackThermalSimulation thermal) {
        final int mode = thermal.getLastMode();
        return mode == 2 || mode == 3 || mode == 4;
    }

    /**
     * Reads one server's contents for the criteria that are asked bay by bay: any defective part
     * anywhere, and the mainboard's PSUs against its CPUs' and powered GPUs' demand (at the live
     * overclock), kept per PSU so redundancy can be judged.
     */
    private static BayAudit auditBay(final ItemStack server, final float overclock) {
        // A server without container contents reads as empty, so it is neither running nor
        // defective.
        final ItemContainerContents contents =
                server.getOrDefault(DataComponents.CONTAINER, ItemContainerContents.EMPTY);
        boolean hasDefective = false;
        // Every slot is scanned for defects, including unpowered GPU slots and slots outside the
        // board's limits.
        for (int i = 0; i < contents.getSlots(); i++) {
            if (ComponentCondition.isDefective(contents.getStackInSlot(i))) {
                hasDefective = true;
            }
        }
        // Without a mainboard in slot 0 the bay is not running, but any defect found above still
        // counts.
        if (!(slot(contents, 0).getItem() instanceof final MainboardItem mainboard)) {
            return new BayAudit(false, hasDefective, 0, 0, 0, 0, 0);
        }
        int psuCount = 0;
        int psuCapacity = 0;
        int largest = 0;
        // MAX_VALUE is only a sentinel; it is reported as 0 when no working PSU is found.
        int smallest = Integer.MAX_VALUE;
        boolean hasBoardSupply = false;
        // Bounded by both the layout and the board, so PSUs in slots the board lacks are ignored.
        for (int p = 0; p < Math.min(ServerLayout.MAX_PSU, mainboard.getPsuSlots()); p++) {
            final ItemStack psuStack = slot(contents, ServerLayout.psuSlot(p));
            // A defective PSU is absent for power purposes.
            if (psuStack.getItem() instanceof final PsuItem psu && !ComponentCondition.isDefective(psuStack)) {
                psuCount++;
                psuCapacity += psu.getMaxPowerThroughput();
                largest = Math.max(largest, psu.getMaxPowerThroughput());
                smallest = Math.min(smallest, psu.getMaxPowerThroughput());
                // 12-volt-only PSUs add capacity but cannot by themselves make the bay run.
                hasBoardSupply |= !psu.isTwelveVoltOnly();
            }
        }
        boolean hasCpu = false;
        int demand = 0;
        for (int c = 0; c < Math.min(ServerLayout.MAX_CPU, mainboard.getCpuSlots()); c++) {
            final ItemStack cpuStack = slot(contents, ServerLayout.cpuSlot(c));
            // Only working CPUs count towards running and demand.
            if (cpuStack.getItem() instanceof final ProcessorItem cpu
                    && !ComponentCondition.isDefective(cpuStack)) {
                hasCpu = true;
                // Rounded per component, so a draw of 10 at a multiplier of 1.25 adds 13, not
                // 12.5.
                demand += Math.round(cpu.getPowerDrawPerTick() * Overclock.powerMultiplier(overclock));
            }
        }
        // Working GPUs in powered slots add their draw to the demand.
        for (int g = 0; g < ServerAssembly.poweredGpuSlots(contents, mainboard); g++) {
            final ItemStack gpuStack = slot(contents, ServerLayout.gpuSlot(g));
            if (gpuStack.getItem() instanceof final ProcessorItem gpu && !ComponentCondition.isDefective(gpuStack)) {
                demand += Math.round(gpu.getPowerDrawPerTick() * Overclock.powerMultiplier(overclock));
            }
        }
        // A bay runs with a working CPU, a PSU that also feeds the board, and some demand.
        final boolean running = hasCpu && psuCount > 0 && hasBoardSupply && demand > 0;
        return new BayAudit(running, hasDefective, psuCount, psuCapacity, largest,
                smallest == Integer.MAX_VALUE ? 0 : smallest, demand);
    }

    private static ItemStack slot(final ItemContainerContents contents, final int index) {
        // An index past the stored contents reads as empty instead of throwing.
        return index < contents.getSlots() ? contents.getStackInSlot(index) : ItemStack.EMPTY;
    }
}
