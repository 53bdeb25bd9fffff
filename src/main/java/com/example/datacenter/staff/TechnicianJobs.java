package com.example.datacenter.staff;

import com.example.datacenter.certification.ThermalMachine;
import com.example.datacenter.component.ComponentCondition;
import com.example.datacenter.component.Overclock;
import com.example.datacenter.component.ProcessorItem;
import com.example.datacenter.incident.IncidentManager;
import com.example.datacenter.incident.IncidentType;
import com.example.datacenter.mining.MiningAlgorithm;
import com.example.datacenter.mining.MiningEra;
import com.example.datacenter.mining.MiningRigBlockEntity;
import com.example.datacenter.rack.BladeCabinet;
import com.example.datacenter.rack.RoomFanBlockEntity;
import com.example.datacenter.server.ServerCompatibility;
import com.example.datacenter.server.ServerItem;

import java.time.LocalDate;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.ItemContainerContents;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.neoforged.neoforge.items.IItemHandlerModifiable;

/**
 * Work a technician does at a block: resolving incidents, replacing and racking parts,
 * overclocking cabinets, retasking mining rigs, trimming room fans and cleaning machines.
 *
 * <p>Finished jobs are announced on the action bar of players near the block.</p>
 */
public final class TechnicianJobs {
    private TechnicianJobs() {}

    /**
     * Whether the target needs doing at all, so the technician does not behave like a looping
     * animation when there is nothing to do.
     */
    public static boolean hasWork(ServerLevel level, TechnicianEntity tech, BlockPos pos) {
        // Each check below mirrors a branch of perform, in the same order. Work reported here that
        // perform cannot do sends the technician to a block where nothing happens.
        BlockEntity be = level.getBlockEntity(pos);
        if (be == null) return false;
        // An outstanding incident is always a job worth going to.
        IncidentManager inc = IncidentManager.get(level);
        // Incidents need no skill and come before any other job, as they do in perform.
        if (inc.isOpen(level, pos, IncidentType.FAN_SEIZURE) || inc.trippedBay(level, pos) >= 0) {
            return true;
        }
        // A coolant leak is only work for a technician trained for it.
        if (tech.has(TechnicianSkill.COOLANT)
                && inc.isOpen(level, pos, IncidentType.COOLANT_LEAK)) {
            return true;
        }
        // A part to replace only counts as work if the technician can find one - otherwise he
        // would walk to a rack, do nothing, and look broken.
        if (be instanceof BladeCabinet c && canReplaceSomething(level, tech, c)) {
            return true;
        }
        // A free bay and a server in the stores are both needed; fillBay uses the first of each.
        if (tech.has(TechnicianSkill.RACKING)
                && be instanceof BladeCabinet c && emptyBay(c) >= 0 && findServer(tech) >= 0) {
            return true;
        }
        // Any difference counts, so this also sends the technician to lower a dial set above the
        // safe step.
        if (tech.has(TechnicianSkill.OVERCLOCKING)
                && be instanceof BladeCabinet c && safeStep(level, c) != c.getOverclockStep()) {
            return true;
        }
        // Worth a trip only if another algorithm beats the current one by a real margin.
        if (tech.has(TechnicianSkill.RETASKING)
                && be instanceof MiningRigBlockEntity r && bestAlgorithm(level, r) != null) {
            return true;
        }
        // Only walk to a fan that actually needs re-trimming.
        if (tech.has(TechnicianSkill.COOLING)
                && be instanceof RoomFanBlockEntity f && wantedFanLevel(f) != f.getOverclockLevel()) {
            return true;
        }
        // Cleaning only matters once a machine is actually fouling up.
        if (tech.has(TechnicianSkill.CLEANING)
                && be instanceof ThermalMachine tm
                && tm.getThermal().getDustPercent() >= DUST_THRESHOLD) {
            return true;
        }
        return false;
    }

    /** Dust level at which a machine is worth a cleaning visit. */
    private static final float DUST_THRESHOLD = 25f;

    /**
     * A target exists, and either buying is allowed or the stores hold a working, compatible part
     * that is the same item or at least as good as the one it replaces.
     */
    private static boolean canReplaceSomething(ServerLevel level, TechnicianEntity tech,
            BladeCabinet cab) {
        PartReplacement.Target t = pickTarget(tech, cab);
        if (t == null) return false;
        // Buying is allowed only for a dead part or with stocktaking (as in replacePart).
        if (tech.has(TechnicianSkill.PURCHASING)
                && (ComponentCondition.isDefective(t.dead()) || tech.has(TechnicianSkill.STOCKTAKING))) return true;
        // Without buying, the part has to come from the workstation stores.
        WorkstationBlockEntity ws = tech.workstationEntity();
        if (ws == null) return false;
        IItemHandlerModifiable stores = TechnicianStores.of(tech);
        for (int i = 0; i < stores.getSlots(); i++) {
            ItemStack c = stores.getStackInSlot(i);
            // Defective spares are never counted, so a broken part is not swapped for another
            // broken one.
            if (c.isEmpty() || ComponentCondition.isDefective(c)) continue;
            if (!ServerCompatibility.isValidFor(t.board(), t.role(), c)) continue;
            if (c.getItem() == t.dead().getItem() || ServerCompatibility.atLeastAsGood(t.dead(), c)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Replace the part the technician most wants to replace, if he is trained to do it and has a
     * compatible part available. Returns true if anything changed.
     */
    private static boolean replacePart(ServerLevel level, TechnicianEntity tech, BlockPos pos,
            BladeCabinet cab) {
        WorkstationBlockEntity ws = tech.workstationEntity();
        if (ws == null) return false;
        PartReplacement.Target t = pickTarget(tech, cab);
        if (t == null) return false;

        ItemStack installed = ItemStack.EMPTY;
        boolean urgent = ComponentCondition.isDefective(t.dead());
        // Buying for a defective part is always allowed; for any other target only with
        // stocktaking.
        boolean buyingAllowed = urgent || tech.has(TechnicianSkill.STOCKTAKING);
        PartReplacement.Outcome outcome =
                PartReplacement.repair(level, tech, pos, cab, ws, t, buyingAllowed);
        if (outcome == PartReplacement.Outcome.NONE) return false;

        // Remember what went in for the report.
        ItemStack server = cab.getInventory().getStackInSlot(t.bay());
        // The report names what now sits in the target role, read back after the repair. The role
        // index is range-checked against the server's contents first.
        if (!server.isEmpty()) {
            ItemContainerContents sc = server.getOrDefault(
                    DataComponents.CONTAINER,
                    ItemContainerContents.EMPTY);
            if (t.role() < sc.getSlots()) installed = sc.getStackInSlot(t.role());
        }

        Component msg = PartReplacement.message(outcome, tech,
                level.getBlockState(pos).getBlock().getName(), installed);
        // A null message means no announcement, but the work still counts, so perform stops here.
        if (msg != null) {
            tell(level, pos, msg.copy().withStyle(ChatFormatting.GRAY));
        }
        return true;
    }

    /**
     * Priority: a defective part first, then one about to fail (diagnosis), then an upgrade from
     * the stores (upgrading and a workstation). Null when none applies.
     */
    private static PartReplacement.Target pickTarget(TechnicianEntity tech, BladeCabinet cab) {
        PartReplacement.Target t = PartReplacement.findDefective(cab);
        if (t != null) return t;
        if (tech.has(TechnicianSkill.DIAGNOSIS)) {
            t = PartReplacement.findDoomed(cab);
            if (t != null) return t;
        }
        WorkstationBlockEntity ws = tech.workstationEntity();
        if (tech.has(TechnicianSkill.UPGRADING) && ws != null) {
            return PartReplacement.findUpgradable(cab, TechnicianStores.of(tech));
        }
        return null;
    }

    /**
     * Lowest-index empty bay, or -1 when every bay is filled.
     */
    private static int emptyBay(BladeCabinet cab) {
        for (int i = 0; i < cab.getBayCount(); i++) {
            if (cab.getInventory().getStackInSlot(i).isEmpty()) return i;
        }
        return -1;
    }

    /** First server item in the technician's stores, or -1. */
    private static int findServer(TechnicianEntity tech) {
        WorkstationBlockEntity ws = tech.workstationEntity();
        if (ws == null) return -1;
        IItemHandlerModifiable stores = TechnicianStores.of(tech);
        for (int i = 0; i < stores.getSlots(); i++) {
            if (stores.getStackInSlot(i).getItem() instanceof ServerItem) return i;
        }
        return -1;
    }

    private static boolean fillBay(ServerLevel level, TechnicianEntity tech, BladeCabinet cab) {
        int bay = emptyBay(cab);
        int src = findServer(tech);
        if (bay < 0 || src < 0) return false;
        IItemHandlerModifiable stores = TechnicianStores.of(tech);
        // Not simulated: this removes one server from the stores, and only that single item goes
        // into the bay.
        ItemStack item = stores.extractItem(src, 1, false);
        if (item.isEmpty()) return false;
        cab.getInventory().setStackInSlot(bay, item);
        // Marks the cabinet dirty so the new server is saved.
        if (cab instanceof BlockEntity be) be.setChanged();
        return true;
    }

    /** The highest setting the rack's worst CPU can take without risking instability. */
    private static int safeStep(ServerLevel level, BladeCabinet cab) {
        // Steps run 1 to 10 and stop at the first unsafe one, so a safe step above an unsafe one
        // is never chosen. E.g. if steps 1 to 6 pass and 7 fails, the result is 6; with no CPU at
        // all it is 0.
        int best = 0;
        for (int s = 1; s <= 10; s++) {
            float f = Overclock.fraction(s);
            if (!allPartsSafe(level, cab, f)) break;
            best = s;
        }
        return best;
    }

    /** True only if there is at least one CPU, and every one of them can take the setting. */
    private static boolean allPartsSafe(ServerLevel level, BladeCabinet cab, float fraction) {
        boolean any = false;
        for (int bay = 0; bay < cab.getBayCount(); bay++) {
            ItemStack server = cab.getInventory().getStackInSlot(bay);
            if (server.isEmpty()) continue;
            ItemContainerContents sc = server.getOrDefault(DataComponents.CONTAINER,
                    ItemContainerContents.EMPTY);
            for (int role = 0; role < sc.getSlots(); role++) {
                ItemStack p = sc.getStackInSlot(role);
                // Only processors limit the setting; other parts in a server are ignored.
                if (!(p.getItem() instanceof ProcessorItem)) continue;
                any = true;
                // One processor over its limit fails the whole cabinet, since the dial is set per
                // cabinet.
                if (!Overclock.isSafe(fraction, Overclock.level(level, p))) return false;
            }
        }
        return any;
    }

    private static boolean setDial(ServerLevel level, BladeCabinet cab) {
        int target = safeStep(level, cab);
        // Returns false when already at the safe step, so perform goes on to the next kind of job.
        if (target == cab.getOverclockStep()) return false;
        cab.setOverclockStep(target);
        if (cab instanceof BlockEntity be) be.setChanged();
        return true;
    }

    /**
     * Which algorithm would this rig earn most on right now — but only worth switching to one
     * that beats the current choice by a margin. Constant micro-switching for a 1% difference
     * is not work, it is thrashing.
     */
    private static MiningAlgorithm bestAlgorithm(ServerLevel level, MiningRigBlockEntity rig) {
        LocalDate era = MiningEra.currentDate(level);
        MiningAlgorithm best = null;
        // Starting at zero means an algorithm is only picked if it earns something; the result is
        // null when none does.
        double bestRate = 0;
        for (MiningAlgorithm a : MiningAlgorithm.values()) {
            long hr = rig.hashrateFor(a);
            double usdH = AlgorithmProfit
                    .usdPerHour(era, a, hr);
            // Strictly greater, so on a tie the earlier algorithm in declaration order is kept.
            if (usdH > bestRate) { bestRate = usdH; best = a; }
        }
        if (best == null || best == rig.getAlgorithm()) return null;
        // E.g. at $10.00 an hour now, the best must beat $10.50 to be worth a switch. When the
        // current choice earns nothing, any earning algorithm wins.
        double current = AlgorithmProfit
                .usdPerHour(era, rig.getAlgorithm(), rig.hashrateFor(rig.getAlgorithm()));
        // 5% better, or it is noise.
        return bestRate > current * 1.05 ? best : null;
    }

    private static boolean retask(ServerLevel level, MiningRigBlockEntity rig) {
        MiningAlgorithm best = bestAlgorithm(level, rig);
        if (best == null) return false;
        rig.setAlgorithm(best);
        return true;
    }

    /**
     * Raise the fan one notch when the intake is running too warm, and back off a notch when it
     * is comfortably cool.
     */
    private static final float COOL_INTAKE_C = 27f;   // ~80.6 F: above this the machine suffers
    private static final float WARM_INTAKE_C = 22f;   // ~71.6 F: it is paying for more than it needs

    /**
     * One notch per visit, kept between 0 and the maximum. Between 22 and 27 °C the level is left
     * alone, so the fan does not hunt back and forth. E.g. 28 °C at level 3 gives 4; 20 °C at
     * level 0 stays 0.
     */
    private static int wantedFanLevel(RoomFanBlockEntity fan) {
        float intake = fan.getIntakeRoomTempC();
        int level = fan.getOverclockLevel();
        // NaN means there is no intake reading, so the fan is left as it is.
        if (Float.isNaN(intake)) return level;
        if (intake > COOL_INTAKE_C) return Math.min(level + 1, RoomFanBlockEntity.getMaxOverclockLevel());
        if (intake < WARM_INTAKE_C && level > 0) return level - 1;
        return level;
    }

    private static boolean trimFan(RoomFanBlockEntity fan) {
        int wanted = wantedFanLevel(fan);
        if (wanted == fan.getOverclockLevel()) return false;
        fan.setOverclockLevel(wanted);
        fan.setChanged();
        return true;
    }

    /** Send a line to the players near the position - worker activity is a local event. */
    private static void tell(ServerLevel level, BlockPos pos, Component msg) {
        for (ServerPlayer p : level.players()) {
            // Strictly within 24 blocks, measured between block positions.
            if (p.blockPosition().closerThan(pos, 24)) {
                // Action-bar style: keeps the chat log readable while still being noticed.
                p.displayClientMessage(msg, true);
            }
        }
    }

    /** Perform whatever is needed at the position. No-op if nothing to do. */
    public static void perform(ServerLevel level, TechnicianEntity tech, BlockPos pos) {
        BlockEntity be = level.getBlockEntity(pos);
        if (be == null) return;

        IncidentManager inc = IncidentManager.get(level);
        // At most one job per call: branches are tried in order and the first that succeeds ends
        // the chain.
        String key = null;
        if (inc.isOpen(level, pos, IncidentType.FAN_SEIZURE)) {
            inc.resolve(level, IncidentType.FAN_SEIZURE, pos, -1);
            key = "fan_seizure";
        } else {
            int tripped = inc.trippedBay(level, pos);
            if (tripped >= 0) {
                // A PSU trip is resolved for its tripped bay; the other incidents pass -1.
                inc.resolve(level, IncidentType.PSU_TRIP, pos, tripped);
                key = "psu_trip";
            } else if (tech.has(TechnicianSkill.COOLANT)
                    && inc.isOpen(level, pos, IncidentType.COOLANT_LEAK)) {
                inc.resolve(level, IncidentType.COOLANT_LEAK, pos, -1);
                key = "coolant_leak";
            } else if (be instanceof BladeCabinet cab && replacePart(level, tech, pos, cab)) {
                // Part replacement reports its own outcome.
                return;
            } else if (tech.has(TechnicianSkill.RACKING)
                    && be instanceof BladeCabinet cab && fillBay(level, tech, cab)) {
                key = "racked";
            } else if (tech.has(TechnicianSkill.OVERCLOCKING)
                    && be instanceof BladeCabinet cab && setDial(level, cab)) {
                key = "overclocked";
            } else if (tech.has(TechnicianSkill.RETASKING)
                    && be instanceof MiningRigBlockEntity r && retask(level, r)) {
                key = "retasked";
            } else if (tech.has(TechnicianSkill.COOLING)
                    && be instanceof RoomFanBlockEntity f && trimFan(f)) {
                key = "cooling";
            } else if (tech.has(TechnicianSkill.CLEANING)
                    && be instanceof ThermalMachine tm
                    && tm.getThermal().getDustPercent() >= DUST_THRESHOLD) {
                // Only marked and announced when blowDust reports a change.
                if (tm.getThermal().blowDust()) {
                    be.setChanged();
                    key = "cleaning";
                }
            }
        }

        // Nothing done, nothing to announce.
        if (key == null) return;
        // The key becomes e.g. staff.datacenter.did.racked, filled with the technician's and the
        // block's names.
        tell(level, pos, Component.translatable("staff.datacenter.did." + key,
                tech.getName(), level.getBlockState(pos).getBlock().getName())
                .withStyle(ChatFormatting.GRAY));
    }
}
