// Stand-in for Minecraft's GoalSelector: the host is not available here; only what this mod calls.
// Runs goals by priority: a goal starts when it can be used and each of its flags is free or held by an
// interruptable goal of a worse (higher) priority, which is then stopped. Mob runs the full selection every
// other tick and only the goals that need every tick in between, as the game does.
package net.minecraft.world.entity.ai.goal;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

public class GoalSelector {
    private final List<Entry> goals = new ArrayList<>();
    private final Map<Goal.Flag, Entry> locked = new EnumMap<>(Goal.Flag.class);

    private static final class Entry {
        final int priority;
        final Goal goal;
        boolean running;

        Entry(int priority, Goal goal) {
            this.priority = priority;
            this.goal = goal;
        }
    }

    public void addGoal(int priority, Goal goal) {
        Entry entry = new Entry(priority, goal);
        // Keeps the list sorted by priority, ties in insertion order; the game's selector keeps
        // insertion order only.
        int at = 0;
        while (at < goals.size() && goals.get(at).priority <= priority) at++;
        goals.add(at, entry);
    }

    private void stop(Entry e) {
        e.running = false;
        e.goal.stop();
        locked.values().removeIf(holder -> holder == e);
    }

    public void tick() {
        for (Entry e : goals) {
            if (e.running && !e.goal.canContinueToUse()) stop(e);
        }
        for (Entry e : goals) {
            if (e.running || !canTakeFlags(e) || !e.goal.canUse()) continue;
            for (Goal.Flag flag : e.goal.getFlags()) {
                Entry holder = locked.get(flag);
                if (holder != null) stop(holder);
                locked.put(flag, e);
            }
            e.running = true;
            e.goal.start();
        }
        tickRunningGoals(true);
    }

    /** Ticks the running goals: all of them, or (on the mob's off ticks) those that need every tick. */
    public void tickRunningGoals(boolean all) {
        for (Entry e : goals) {
            if (e.running && (all || e.goal.requiresUpdateEveryTick())) e.goal.tick();
        }
    }

    private boolean canTakeFlags(Entry e) {
        for (Goal.Flag flag : e.goal.getFlags()) {
            Entry holder = locked.get(flag);
            if (holder != null && (holder.priority <= e.priority || !holder.goal.isInterruptable())) return false;
        }
        return true;
    }
}
