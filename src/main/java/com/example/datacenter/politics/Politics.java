package com.example.datacenter.politics;

import com.example.datacenter.Config;
import com.example.datacenter.mining.MiningEra;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import net.minecraft.ChatFormatting;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.saveddata.SavedData;

/**
 * Tracks the current state of every {@link PolicyArea} and broadcasts a chat message every time
 * any of them changes. Attached to the Overworld's {@code DataStorage}, so the current state and
 * next scheduled change both survive restarts.
 *
 * <p>Every scheduled wait includes a minimum of {@code MIN_DWELL_DAYS} (scaled by the configured
 * frequency) on top of an exponentially distributed delay.</p>
 */
public class Politics extends SavedData {
    private static final String ID = "datacenter_politics";
    /** Mean of the exponential part of the delay between policy events, in in-game days, per area. */
    private static final double MEAN_DAYS_BETWEEN = 730.0;
    /** Minimum in-game days added to every scheduled delay. */
    private static final double MIN_DWELL_DAYS = 180.0;

    private final Map<PolicyArea, PolicyState> states = new EnumMap<>(PolicyArea.class);
    private final Map<PolicyArea, Long> nextChangeDay = new EnumMap<>(PolicyArea.class);

    public Politics() {
        for (PolicyArea area : PolicyArea.values()) {
            states.put(area, area.normal());
            // Long.MIN_VALUE means "not yet scheduled". tick schedules such an area instead of
            // changing it.
            nextChangeDay.put(area, Long.MIN_VALUE);
        }
    }

    public static Politics get(ServerLevel level) {
        // State lives on the overworld no matter which server level is passed in, so every
        // dimension sees the same policies.
        return level.getServer().overworld().getDataStorage().computeIfAbsent(
            new SavedData.Factory<>(Politics::new, Politics::load), ID);
    }

    public PolicyState state(PolicyArea area) {
        return states.getOrDefault(area, area.normal());
    }

    // --- Integration helpers: return the normal state when politics is disabled in config
    // --- or the level is not a server level. ---

    private static PolicyState stateOf(Level level, PolicyArea area) {
        // With politics disabled, the normal states still apply. Subsidy therefore stays at the
        // standard 260, not zero.
        if (!Config.POLITICS_ENABLED.get() || !(level instanceof ServerLevel serverLevel)) {
            return area.normal();
        }
        return get(serverLevel).state(area);
    }

    public static double gridPriceFactor(Level level) {
        return stateOf(level, PolicyArea.CARBON).factor();
    }

    public static double miningFactor(Level level) {
        return stateOf(level, PolicyArea.MINING).factor();
    }

    public static double waterFactor(Level level) {
        return stateOf(level, PolicyArea.WATER).factor();
    }

    public static double hostingFactor(Level level) {
        return stateOf(level, PolicyArea.SOVEREIGNTY).factor();
    }

    public static boolean connectionsFrozen(Level level) {
        return stateOf(level, PolicyArea.CONNECTION) == PolicyState.CONNECTION_FROZEN;
    }

    /** Current additive grid-sale payout, in 1/100ths of a cent per kWh. */
    public static int subsidyHundredthCentsPerKwh(Level level) {
        return stateOf(level, PolicyArea.SUBSIDY).subsidyHundredthCentsPerKwh();
    }

    /**
     * Runs every 20 game ticks. Seeds each area's schedule the first time it is seen, then rolls
     * a change once today reaches (or passes) that area's scheduled day &mdash; {@code >=}, not
     * {@code ==}, so a missed check can't permanently skip an event.
     */
    public static void tick(MinecraftServer server) {
        if (!Config.POLITICS_ENABLED.get()) {
            return;
        }
        ServerLevel overworld = server.overworld();
        // This runs once every 20 game ticks. Dates come from MiningEra, not the game clock, so
        // several in-game days can pass between runs.
        if (overworld == null || overworld.getGameTime() % 20L != 0L) {
            return;
        }
        Politics politics = get(overworld);
        long today = MiningEra.currentDate(overworld).toEpochDay();
        RandomSource random = overworld.getRandom();
        for (PolicyArea area : PolicyArea.values()) {
            long due = politics.nextChangeDay.getOrDefault(area, Long.MIN_VALUE);
            // An area seen for the first time gets a due day but does not change on this run.
            if (due == Long.MIN_VALUE) {
                politics.scheduleNext(area, today, random);
                continue;
            }
            // A late run fires at most one change per area. The next due day is computed from
            // today, not from the missed day.
            if (today >= due) {
                politics.change(server, overworld, area, today, random);
            }
        }
    }

    private void scheduleNext(PolicyArea area, long today, RandomSource random) {
        double frequency = Config.POLITICS_FREQUENCY.get();
        // A frequency of zero or less pushes the change 365,000 days out, which in practice
        // disables it.
        if (frequency <= 0.0) {
            nextChangeDay.put(area, today + 365L * 1000L);
            setDirty();
            return;
        }
        // Exponentially distributed delay (inverse transform) on top of the minimum dwell,
        // scaled by the configured frequency.
        double sample = -Math.log(1.0 - random.nextDouble()) * MEAN_DAYS_BETWEEN;
        // Using 1 - nextDouble keeps the log argument in (0, 1], so the sample is finite and never
        // negative.
        double days = MIN_DWELL_DAYS + sample;
        // Example: nextDouble 0.5 gives a sample of about 506, so days is about 686; at frequency
        // 2 that is delta 343. The floor of 1 stops a change from firing again on the same day.
        long delta = Math.max(1L, Math.round(Math.min(365_000.0, days / frequency)));
        nextChangeDay.put(area, today + delta);
        setDirty();
    }

    private void change(MinecraftServer server, ServerLevel level, PolicyArea area, long today, RandomSource random) {
        PolicyState current = state(area);
        PolicyState next = pick(area, current, random);
        // The area is rescheduled before the no-change check. Otherwise a pick equal to the
        // current state would retry every 20 ticks.
        scheduleNext(area, today, random);
        if (next == current) {
            return;
        }
        states.put(area, next);
        setDirty();
        announce(server, area, current, next);
    }

    /** Weighted pick among the other states: while a disruption is active, the normal state
     * gets double the weight of each other disruption. */
    private PolicyState pick(PolicyArea area, PolicyState current, RandomSource random) {
        // Example: from MINING_TAXED the pool is [FREE, FREE, BANNED], so there is a 2/3 chance to
        // return to free. From the normal state, each disruption has equal odds.
        List<PolicyState> pool = new ArrayList<>();
        for (PolicyState candidate : area.states()) {
            if (candidate == current) {
                continue;
            }
            pool.add(candidate);
            if (candidate.isNormal() && !current.isNormal()) {
                pool.add(candidate);
            }
        }
        // The pool is empty only for an area with a single state. That area then keeps its state.
        if (pool.isEmpty()) {
            return current;
        }
        return pool.get(random.nextInt(pool.size()));
    }

    private void announce(MinecraftServer server, PolicyArea area, PolicyState from, PolicyState to) {
        Component headline = Component.translatable(to.translationKey());
        Component line = Component.translatable("policy.datacenter.announcement", headline)
            .withStyle(to.isNormal() ? ChatFormatting.GREEN : ChatFormatting.GOLD);
        server.getPlayerList().broadcastSystemMessage(line, false);
    }

    /** Current state of every area. */
    public List<Component> summary() {
        List<Component> lines = new ArrayList<>();
        for (PolicyArea area : PolicyArea.values()) {
            PolicyState state = state(area);
            lines.add(Component.translatable(state.translationKey())
                .withStyle(state.isNormal() ? ChatFormatting.GRAY : ChatFormatting.GOLD));
        }
        return lines;
    }

    @Override
    public CompoundTag save(CompoundTag tag, HolderLookup.Provider registries) {
        for (PolicyArea area : PolicyArea.values()) {
            tag.putString(area.id(), state(area).id());
            // If a save holds MIN_VALUE, the area is simply scheduled again after load.
            tag.putLong(area.id() + "_due", nextChangeDay.getOrDefault(area, Long.MIN_VALUE));
        }
        return tag;
    }

    public static Politics load(CompoundTag tag, HolderLookup.Provider registries) {
        Politics politics = new Politics();
        for (PolicyArea area : PolicyArea.values()) {
            // A missing key keeps the constructor default: the normal state and "not yet
            // scheduled".
            if (tag.contains(area.id())) {
                politics.states.put(area, PolicyState.byId(area, tag.getString(area.id())));
            }
            if (tag.contains(area.id() + "_due")) {
                politics.nextChangeDay.put(area, tag.getLong(area.id() + "_due"));
            }
        }
        return politics;
    }
}
