package com.example.datacenter.incident;

import java.util.Objects;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.Level;

/**
 * One simulated equipment failure. An incident is either attached to a machine (dimension + position) or
 * is a <b>site</b> incident that belongs to an owner business rather than to one machine. A fixed-duration
 * incident expires on its own; an open-ended one ({@code endsTick == -1}) does not.
 */
public record Incident(
        IncidentType type,
        @Nullable String dimension, // null for site incidents
        @Nullable BlockPos pos,     // null for site incidents
        int detail,                 // -1 for site incidents
        long startedTick,
        long endsTick,              // -1 = open-ended
        @Nullable UUID owner        // null for machine incidents
) {
    /** A business-scoped (site) incident: no machine, so no pos/dimension, owned by {@code owner}. */
    public static Incident site(IncidentType type, @Nullable UUID owner, long started, long ends) {
        return new Incident(type, null, null, -1, started, ends, owner);
    }

    /** A machine-attached incident. */
    public static Incident machine(IncidentType type, Level level, BlockPos pos, int detail, long started) {
        // Stored immutable, so a mutable position passed in cannot shift the fault afterwards;
        // machine incidents are always open-ended and ownerless.
        return new Incident(type, keyOf(level), pos.immutable(), detail, started, -1, null);
    }

    /** Canonical dimension key used in NBT. */
    public static String keyOf(Level level) {
        return level.dimension().location().toString();
    }

    /** Whether this incident's fixed duration has elapsed (-1 = open-ended → never expires on its own). */
    public boolean expired(long gameTime) {
        // Expires at exactly endsTick; -1 never passes the first test.
        return endsTick >= 0 && gameTime >= endsTick;
    }

    /** Same logical fault (type + scope + detail), ignoring timers; compared as ownerless. */
    public boolean sameFaultAs(IncidentType otherType, @Nullable String otherDim, @Nullable BlockPos otherPos, int otherDetail) {
        // A site incident with an owner never matches through this overload.
        return sameFaultAs(otherType, otherDim, otherPos, otherDetail, null);
    }

    /**
     * Same logical fault, scoped. Two different businesses can both have the same site incident (detail −1),
     * so site incidents must also match on {@code owner}. For machine faults {@code owner} is ignored: a
     * position is already unique.
     */
    public boolean sameFaultAs(IncidentType otherType, @Nullable String otherDim, @Nullable BlockPos otherPos,
                               int otherDetail, @Nullable UUID otherOwner) {
        if (type != otherType || detail != otherDetail) return false;
        // Two machine faults match on position and dimension; owner plays no part.
        if (pos != null && otherPos != null) {
            return pos.equals(otherPos) && Objects.equals(dimension, otherDim);
        }
        // Otherwise both positions must be null, so a machine fault never matches a site one and
        // site faults must share the owner.
        return pos == otherPos && Objects.equals(owner, otherOwner);
    }

    /** Elapsed game seconds since the incident opened (whole seconds, ≥ 0). */
    public int ageSeconds(long gameTime) {
        // Clamped so a clock before the start reads 0; division truncates, e.g. 45 ticks gives 2
        // seconds.
        return (int) Math.max(0L, (gameTime - startedTick) / 20L);
    }

    /** Remaining game seconds of a fixed-duration incident, or -1 if open-ended. */
    public int remainingSeconds(long gameTime) {
        // Truncates: ends 100, now 61 gives 39 ticks, shown as 1 second.
        return endsTick < 0 ? -1 : (int) Math.max(0L, (endsTick - gameTime) / 20L);
    }

    /** Localized type name. */
    public Component displayName() {
        return Component.translatable(type.translationKey());
    }

    public CompoundTag save() {
        CompoundTag tag = new CompoundTag();
        tag.putString("type", type.id());
        // Null fields are left out; load checks for each key so absence reads back as null.
        if (dimension != null) tag.putString("dim", dimension);
        if (pos != null) tag.putLong("pos", pos.asLong());
        tag.putInt("detail", detail);
        tag.putLong("started", startedTick);
        tag.putLong("ends", endsTick);
        if (owner != null) tag.putUUID("owner", owner);
        return tag;
    }

    /** @return the stored incident, or {@code null} if its type id is no longer known. */
    @Nullable
    public static Incident load(CompoundTag tag) {
        IncidentType type = IncidentType.byId(tag.getString("type"));
        // Callers must skip a null result for a removed type.
        if (type == null) return null;
        String dim = tag.contains("dim") ? tag.getString("dim") : null;
        BlockPos pos = tag.contains("pos") ? BlockPos.of(tag.getLong("pos")) : null;
        UUID owner = tag.hasUUID("owner") ? tag.getUUID("owner") : null;
        // A missing detail, started or ends reads as 0, not -1.
        return new Incident(type, dim, pos, tag.getInt("detail"),
                tag.getLong("started"), tag.getLong("ends"), owner);
    }

    /** Stable per-fault key (type, scope, position and detail). */
    public String key() {
        // Site keys carry the owner so two businesses' identical site faults stay distinct;
        // machine keys use the dimension and omit the owner.
        String scope = dimension == null ? "site" + (owner == null ? "" : ":" + owner) : dimension;
        return type.id() + "@" + scope + "/" + (pos == null ? "-" : pos.getX() + "," + pos.getY() + "," + pos.getZ())
                + "#" + detail;
    }
}
