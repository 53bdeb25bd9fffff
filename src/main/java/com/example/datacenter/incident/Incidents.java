package com.example.datacenter.incident;

import com.example.datacenter.Config;
import com.example.datacenter.component.Reliability;
import com.example.datacenter.hosting.HostingReputation;
import com.example.datacenter.mining.MiningEra;

import java.util.List;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;

/**
 * The queries the rest of the server asks, and the rolls that feed them.
 *
 * <p>Every fault has an annual rate, turned into per-tick odds through {@link #ticksPerYear}
 * and scaled by {@link Config#INCIDENT_FREQUENCY}. With incidents disabled or the frequency
 * at {@code 0}, no new fault is rolled.
 */
public final class Incidents {
    private Incidents() {}

    /**
     * The year's length in ticks depends on the fictional hours per tick, so changing that clock
     * changes every fault rate.
     */
    private static double ticksPerYear() {
        // 8766 hours in a year
        return 8766.0 / MiningEra.fictionalHoursPerTick();
    }

    private static double chancePerTick(IncidentType type) {
        // The per-tick probability is the annual rate times the frequency, divided by ticks per
        // year. At frequency 2.0, a DDOS has 8 expected hits per fictional year.
        return type.annualRate() * Config.INCIDENT_FREQUENCY.get() / ticksPerYear();
    }

    private static boolean enabled() {
        // Both off-switches: the toggle and a frequency of zero.
        return Config.INCIDENTS_ENABLED.get() && Config.INCIDENT_FREQUENCY.get() > 0;
    }

    // ---- site-wide ------------------------------------------------------------------------

    /** Expire self-clearing faults, then once a second roll the site-wide ones. */
    public static void tickSite(MinecraftServer server) {
        ServerLevel overworld = server.overworld();
        long now = overworld.getGameTime();
        IncidentManager manager = IncidentManager.get(overworld);
        // Expiry runs before the enabled check, so open faults still lift after incidents are
        // switched off.
        manager.tick(server, now);

        // The site rolls below run once every 20 server ticks.
        if (server.getTickCount() % 20 != 0 || !enabled()) return;
        RandomSource random = overworld.getRandom();
        // Rolling once per 20 ticks, the per-tick chance is multiplied by 20 to keep about the
        // same expected rate.
        double perSecond = 20.0;

        // Grid outages only roll for owners whose grid was active recently.
        for (UUID owner : SiteActivity.gridOwners(server)) {
            if (random.nextDouble() < chancePerTick(IncidentType.GRID_OUTAGE) * perSecond) {
                manager.openSiteIncident(overworld, IncidentType.GRID_OUTAGE, owner);
            }
        }

        // DDoS only rolls for active hosts past the lowest hosting class.
        for (UUID owner : SiteActivity.hostingOwners(server)) {
            // An unlocked hosting class with ordinal 0 means the lowest class, which is never
            // attacked.
            boolean worthAttacking = HostingReputation.get(overworld, owner)
                    .getUnlockedClass().ordinal() >= 1;
            if (!worthAttacking) continue;
            // Short-circuit order matters. The attack is only opened after the roll passes, and it
            // is shortened only when it was really opened just now. An attack already in progress
            // returns false and is not shortened.
            if (random.nextDouble() < chancePerTick(IncidentType.DDOS) * perSecond
                    && manager.openSiteIncident(overworld, IncidentType.DDOS, owner)
                    && BackboneWatch.seenRecently(overworld, owner)) {
                // A watched backbone cuts the new attack down to half the minimum duration.
                manager.shortenSiteIncident(IncidentType.DDOS, owner,
                        now + 20L * IncidentType.DDOS.minSeconds() / 2);
            }
        }
    }

    // ---- per machine ----------------------------------------------------------------------

    /** Roll machine faults for one machine, without software crashes. */
    public static void rollMachine(ServerLevel level, BlockPos pos, float tempC,
                                   boolean hasFans, boolean liquidCooled, List<Integer> poweredBays,
                                   RandomSource random) {
        // A crash rate of 0 disables the software crash roll.
        rollMachine(level, pos, tempC, hasFans, liquidCooled, poweredBays, random, 0);
    }

    /**
     * As above, plus the machine's software crash rate multiplier; zero means no software
     * crashes are rolled.
     */
    public static void rollMachine(ServerLevel level, BlockPos pos, float tempC,
                                   boolean hasFans, boolean liquidCooled,
                                   List<Integer> poweredBays, RandomSource random,
                                   double softwareCrashRate) {
        if (!enabled()) return;
        // The heat factor scales the fan, coolant and PSU odds, but not software crashes.
        double heat = Reliability.heatFactor(tempC);
        IncidentManager manager = IncidentManager.get(level);

        // Fan and coolant faults only roll while heat is enabled.
        boolean thermalFaults = Config.HEAT_ENABLED.get();
        if (thermalFaults && hasFans && !manager.isOpen(level, pos, IncidentType.FAN_SEIZURE)
                && random.nextDouble() < chancePerTick(IncidentType.FAN_SEIZURE) * heat) {
            manager.openIncident(level, IncidentType.FAN_SEIZURE, pos, -1);
        }
        if (thermalFaults && liquidCooled && !manager.isOpen(level, pos, IncidentType.COOLANT_LEAK)
                && random.nextDouble() < chancePerTick(IncidentType.COOLANT_LEAK) * heat) {
            manager.openIncident(level, IncidentType.COOLANT_LEAK, pos, -1);
        }
        // A PSU trip hits one random powered bay; the odds grow with how many are powered.
        // Software crashes ignore heat and the heat switch.
        if (!poweredBays.isEmpty() && !manager.isOpen(level, pos, IncidentType.PSU_TRIP)
                && random.nextDouble() < chancePerTick(IncidentType.PSU_TRIP) * heat
                * poweredBays.size()) {
            // The isOpen check keeps one trip per machine. openIncident alone would accept a
            // second trip on another bay, because the detail differs. Three powered bays triple
            // the odds.
            manager.openIncident(level, IncidentType.PSU_TRIP, pos,
                    poweredBays.get(random.nextInt(poweredBays.size())));
        }
        if (softwareCrashRate > 0 && !manager.isOpen(level, pos, IncidentType.SOFTWARE_CRASH)
                && random.nextDouble()
                < chancePerTick(IncidentType.SOFTWARE_CRASH) * softwareCrashRate) {
            manager.openIncident(level, IncidentType.SOFTWARE_CRASH, pos, -1);
        }
    }

    // ---- the questions the rest of the mod asks -----------------------------------------

    public static boolean softwareCrashed(Level level, BlockPos pos) {
        // Null off the server, so client-side callers always see no fault.
        IncidentManager manager = IncidentManager.of(level);
        return manager != null && manager.isOpen(level, pos, IncidentType.SOFTWARE_CRASH);
    }

    public static boolean fanSeized(Level level, BlockPos pos) {
        IncidentManager manager = IncidentManager.of(level);
        return manager != null && manager.isOpen(level, pos, IncidentType.FAN_SEIZURE);
    }

    public static boolean coolantLeak(Level level, BlockPos pos) {
        IncidentManager manager = IncidentManager.of(level);
        return manager != null && manager.isOpen(level, pos, IncidentType.COOLANT_LEAK);
    }

    public static int trippedBay(Level level, BlockPos pos) {
        IncidentManager manager = IncidentManager.of(level);
        return manager == null ? -1 : manager.trippedBay(level, pos);
    }

    public static boolean gridOutage(Level level, @Nullable UUID owner) {
        IncidentManager manager = IncidentManager.of(level);
        return manager != null && manager.isSiteOpen(IncidentType.GRID_OUTAGE, owner);
    }

    /** What a DDoS does to hosting income: {@code 0.25} while one is open, {@code 1} when not. */
    public static float hostingFactor(Level level, @Nullable UUID owner) {
        IncidentManager manager = IncidentManager.of(level);
        // Hosting income is cut to a quarter during an attack.
        return manager != null && manager.isSiteOpen(IncidentType.DDOS, owner) ? 0.25f : 1f;
    }

    /** Any fan, coolant or PSU fault open here. */
    public static boolean anyFault(Level level, BlockPos pos) {
        IncidentManager manager = IncidentManager.of(level);
        if (manager == null) return false;
        // Software crashes are not counted as a fault here.
        return manager.isOpen(level, pos, IncidentType.FAN_SEIZURE)
                || manager.isOpen(level, pos, IncidentType.COOLANT_LEAK)
                || manager.isOpen(level, pos, IncidentType.PSU_TRIP);
    }

    /**
     * Close every fault at {@code pos} that does not clear itself. Returns how many were
     * cleared; zero when nothing here was broken.
     */
    public static int repairMachine(ServerLevel level, BlockPos pos) {
        return IncidentManager.get(level).resolveAllAt(level, pos);
    }

    // ---- block updates --------------------------------------------------------------------

    /** A fan bay changed: any fan seizure here is cleared. */
    public static void onFanBayChanged(Level level, BlockPos pos) {
        if (!(level instanceof ServerLevel server)) return;
        IncidentManager manager = IncidentManager.get(server);
        // Fan seizures are opened with detail -1, so the same detail is needed to match.
        manager.resolve(server, IncidentType.FAN_SEIZURE, pos, -1);
    }

    /** A bay changed: only that bay's tripped breaker is reset. */
    public static void onBayChanged(Level level, BlockPos pos, int bay) {
        if (!(level instanceof ServerLevel server)) return;
        IncidentManager manager = IncidentManager.get(server);
        // The bay number is the trip's detail, so a change to another bay leaves the trip
        // standing.
        manager.resolve(server, IncidentType.PSU_TRIP, pos, bay);
    }

    /** A machine is gone: drop its faults. */
    public static void forget(ServerLevel level, BlockPos pos) {
        // Runs without any announcement, and also drops self-clearing faults.
        IncidentManager.get(level).forgetMachine(level, pos);
    }
}
