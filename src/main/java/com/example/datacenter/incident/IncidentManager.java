package com.example.datacenter.incident;

import com.example.datacenter.registry.ModAdvancements;
import com.example.datacenter.wallet.OwnerMessages;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.saveddata.SavedData;

/**
 * Every open fault on the server, saved across restarts.
 *
 * <p>The same faults are held three ways at once: the authoritative list ({@link #open}), a
 * nested {@code dimension -> position -> types} map for {@link #isOpen}, and a per-owner view
 * for the site-wide faults that have no position. {@link #reindex()} rebuilds both views from
 * the list.
 *
 * <p>A machine can carry several faults of different types at once.
 */
public class IncidentManager extends SavedData {
    /**
     * Key under which this data is stored in the overworld's saved-data storage.
     */
    private static final String ID = "datacenter_incidents";

    private final List<Incident> open = new ArrayList<>();
    /**
     * Holds machine faults only, keyed by dimension id and then BlockPos.asLong(). It is rebuilt
     * by reindex() after every change to the open list, so it is never edited directly.
     */
    private final Map<String, Map<Long, EnumSet<IncidentType>>> index = new HashMap<>();
    private final Map<UUID, EnumSet<IncidentType>> siteOpen = new HashMap<>();

    /**
     * Stands in for a null owner as a key, so site faults without an owner share one entry.
     * isSiteOpen and reindex must map null the same way.
     */
    private static final UUID NOBODY = new UUID(0L, 0L);

    public static IncidentManager get(ServerLevel level) {
        // Always stored in the overworld, so every dimension shares one manager. Faults from other
        // dimensions are told apart by their dimension id.
        return level.getServer().overworld().getDataStorage().computeIfAbsent(
                new SavedData.Factory<>(IncidentManager::new, IncidentManager::load), ID);
    }

    /** The server's shared manager (kept in the overworld), or {@code null} off the server. */
    @Nullable
    public static IncidentManager of(@Nullable Level level) {
        return level instanceof ServerLevel server ? get(server) : null;
    }

    // ---- the only questions the world asks of this file ---------------------------------

    /** Is a machine fault of {@code type} open at this position? */
    public boolean isOpen(Level level, BlockPos pos, IncidentType type) {
        // Fast exit when no machine fault is open anywhere.
        if (index.isEmpty()) return false;
        var byPos = index.get(Incident.keyOf(level));
        if (byPos == null) return false;
        var types = byPos.get(pos.asLong());
        return types != null && types.contains(type);
    }

    /** Is a site-wide fault of {@code type} open for {@code owner}? */
    public boolean isSiteOpen(IncidentType type, @Nullable UUID owner) {
        // Null is mapped to NOBODY here exactly as reindex() does, so an ownerless site fault is
        // still found.
        var types = siteOpen.get(owner == null ? NOBODY : owner);
        return types != null && types.contains(type);
    }

    /** Open faults belonging to {@code owner}; every open fault when {@code owner} is null. */
    public List<Incident> openIncidentsFor(MinecraftServer server, @Nullable UUID owner) {
        if (owner == null) return openIncidents();
        List<Incident> mine = new ArrayList<>();
        for (Incident incident : open) {
            // Site faults carry their owner. A machine fault's owner is looked up from the machine
            // each time, so it follows a change of owner.
            UUID whose = incident.pos() == null ? incident.owner() : ownerOf(server, incident);
            if (owner.equals(whose)) mine.add(incident);
        }
        return mine;
    }

    /** Which bay's breaker has tripped here, or {@code -1} if none. */
    public int trippedBay(Level level, BlockPos pos) {
        // The index holds only machine faults, so an empty index means no trip can be open. The
        // scan below is linear because the bay lives in the detail, which the index does not keep.
        // The first match in list order wins.
        if (index.isEmpty()) return -1;
        String dimension = Incident.keyOf(level);
        for (Incident incident : open) {
            if (incident.type() == IncidentType.PSU_TRIP && pos.equals(incident.pos())
                    && dimension.equals(incident.dimension())) return incident.detail();
        }
        return -1;
    }

    /**
     * A read-only view over the live list, so it reflects later opens and clears.
     */
    public List<Incident> openIncidents() { return Collections.unmodifiableList(open); }
    public int openCount() { return open.size(); }

    // ---- open / resolve / expire --------------------------------------------------------

    /**
     * Open a machine fault. Refuses a duplicate of a fault already open with the same
     * detail. Faults of different types stack.
     */
    public boolean openIncident(ServerLevel level, IncidentType type, @Nullable BlockPos pos,
                                int detail) {
        return openIncident(level, type, pos, detail, null);
    }

    /** Open a site-wide fault against {@code owner}. */
    public boolean openSiteIncident(ServerLevel level, IncidentType type, @Nullable UUID owner) {
        return openIncident(level, type, null, -1, owner);
    }

    /**
     * Machine faults pass a null owner, and their owner is resolved from the machine later. Site
     * faults get a null dimension, so sameFaultAs tells them apart by owner.
     */
    private boolean openIncident(ServerLevel level, IncidentType type, @Nullable BlockPos pos,
                                 int detail, @Nullable UUID owner) {
        String dimension = pos == null ? null : Incident.keyOf(level);
        for (Incident existing : open) {
            if (existing.sameFaultAs(type, dimension, pos, detail, owner)) return false;
        }
        long now = level.getGameTime();
        long ends = -1;
        if (type.selfClearing()) {
            // nextInt needs a positive bound, hence the floor of 1. For GRID_OUTAGE, 300 - 60 =
            // 240 and the roll is 60..299 s, so the fault ends 1200..5980 ticks from now. The
            // maximum itself is never reached.
            int span = Math.max(1, type.maxSeconds() - type.minSeconds());
            ends = now + 20L * (type.minSeconds() + level.getRandom().nextInt(span));
        }
        Incident incident = pos == null ? Incident.site(type, owner, now, ends)
                : new Incident(type, dimension, pos.immutable(), detail, now, ends, null);
        open.add(incident);
        // Every change to the open list must be followed by reindex(), or isOpen and isSiteOpen
        // answer from stale views.
        reindex();
        setDirty();

        announceOpened(level.getServer(), incident);
        UUID whose = ownerOf(level.getServer(), incident);
        ModAdvancements.awardTo(level.getServer(), whose, "operations/incident_first");
        if (type == IncidentType.GRID_OUTAGE) {
            ModAdvancements.awardTo(level.getServer(), whose, "operations/incident_grid_outage");
        } else if (type == IncidentType.DDOS) {
            ModAdvancements.awardTo(level.getServer(), whose, "operations/incident_ddos");
        }

        // Site faults have no position, so they make no sound.
        if (pos != null) {
            level.playSound(null, pos, SoundEvents.NOTE_BLOCK_DIDGERIDOO.value(),
                    SoundSource.BLOCKS, 0.7F, 0.6F);
        }
        return true;
    }

    /** Clear a machine fault once its cause is fixed. Returns whether one was open. */
    public boolean resolve(ServerLevel level, IncidentType type, BlockPos pos, int detail) {
        String dimension = Incident.keyOf(level);
        for (int i = 0; i < open.size(); i++) {
            // Duplicates are refused on open, so at most one fault matches and only that one is
            // removed.
            if (open.get(i).sameFaultAs(type, dimension, pos, detail)) {
                Incident cleared = open.remove(i);
                reindex();
                setDirty();
                announceCleared(level.getServer(), cleared);
                ModAdvancements.awardAt(level, pos, "operations/incident_repaired");
                level.playSound(null, pos, SoundEvents.NOTE_BLOCK_BELL.value(),
                        SoundSource.BLOCKS, 0.6F, 1.4F);
                return true;
            }
        }
        return false;
    }

    /**
     * Clear every open fault at this position at once, except self-clearing ones, which
     * run out on their own timer.
     *
     * @return how many faults were cleared; zero when there was nothing here to fix.
     */
    public int resolveAllAt(ServerLevel level, BlockPos pos) {
        String dimension = Incident.keyOf(level);
        List<Incident> cleared = new ArrayList<>();
        // Self-clearing faults are left to run out on their timer. Matches are collected inside
        // the predicate so each can be announced after removal.
        open.removeIf(incident -> {
            boolean match = pos.equals(incident.pos()) && dimension.equals(incident.dimension())
                    && !incident.type().selfClearing();
            if (match) cleared.add(incident);
            return match;
        });
        // When nothing matched there is no sound, no advancement and no save.
        if (cleared.isEmpty()) return 0;
        reindex();
        setDirty();
        // Each cleared fault is announced, but the advancement and the sound happen once per call.
        for (Incident incident : cleared) announceCleared(level.getServer(), incident);
        ModAdvancements.awardAt(level, pos, "operations/incident_repaired");
        level.playSound(null, pos, SoundEvents.NOTE_BLOCK_BELL.value(),
                SoundSource.BLOCKS, 0.6F, 1.4F);
        return cleared.size();
    }

    /** Move the end of an open site fault earlier to {@code newEndsTick}; never later. */
    public void shortenSiteIncident(IncidentType type, @Nullable UUID owner, long newEndsTick) {
        for (int i = 0; i < open.size(); i++) {
            Incident incident = open.get(i);
            // Objects.equals lets a null owner match an ownerless site fault.
            if (incident.type() != type || incident.pos() != null
                    || !Objects.equals(incident.owner(), owner)) continue;
            if (incident.endsTick() <= newEndsTick) continue;
            // Type and owner are unchanged, so the indices stay valid and no reindex is needed.
            // Only the first match is changed; duplicates are refused on open.
            open.set(i, Incident.site(incident.type(), owner, incident.startedTick(), newEndsTick));
            setDirty();
            return;
        }
    }

    /** Drop self-clearing faults whose time is up and say so when they lift. */
    public void tick(MinecraftServer server, long gameTime) {
        // Expiry runs every tick, so the empty case returns before allocating anything.
        if (open.isEmpty()) return;
        List<Incident> expired = new ArrayList<>();
        open.removeIf(incident -> {
            boolean done = incident.expired(gameTime);
            if (done) expired.add(incident);
            return done;
        });
        if (expired.isEmpty()) return;
        reindex();
        setDirty();
        // Announced only after the list and index are updated.
        for (Incident incident : expired) announceCleared(server, incident);
    }

    /** A machine is gone. Its faults go with it, without any announcement. */
    public void forgetMachine(ServerLevel level, BlockPos pos) {
        String dimension = Incident.keyOf(level);
        // Unlike resolveAllAt, this also drops self-clearing faults.
        boolean removed = open.removeIf(incident -> pos.equals(incident.pos())
                && dimension.equals(incident.dimension()));
        if (removed) { reindex(); setDirty(); }
    }

    // ---- the index ----------------------------------------------------------------------

    private void reindex() {
        // A full rebuild costs time proportional to the number of open faults on every change.
        index.clear();
        siteOpen.clear();
        for (Incident incident : open) {
            // Anything without both a position and a dimension is counted as a site fault, keyed
            // by owner.
            if (incident.pos() != null && incident.dimension() != null) {
                index.computeIfAbsent(incident.dimension(), dimension -> new HashMap<>())
                     .computeIfAbsent(incident.pos().asLong(), p -> EnumSet.noneOf(IncidentType.class))
                     .add(incident.type());
            } else {
                siteOpen.computeIfAbsent(
                        incident.owner() == null ? NOBODY : incident.owner(),
                        owner -> EnumSet.noneOf(IncidentType.class)).add(incident.type());
            }
        }
    }

    // ---- announcement -------------------------------------------------------------------

    /** Tell the owner in red, with a grey line underneath naming the fix. */
    private void announceOpened(MinecraftServer server, Incident incident) {
        Component where = incident.pos() == null
                ? Component.translatable("incident.datacenter.site")
                : Component.literal(incident.pos().getX() + ", " + incident.pos().getY()
                        + ", " + incident.pos().getZ());
        Component line = Component.translatable("incident.datacenter.prefix").append(
                Component.translatable("incident.datacenter.opened", incident.displayName(), where)
                        .withStyle(ChatFormatting.RED));
        UUID owner = ownerOf(server, incident);
        OwnerMessages.toOwner(server, owner, line);
        OwnerMessages.toOwner(server, owner, Component.literal("  ").append(
                Component.translatable(incident.type().fixKey()).withStyle(ChatFormatting.GRAY)));
    }

    private void announceCleared(MinecraftServer server, Incident incident) {
        Component line = Component.translatable("incident.datacenter.prefix").append(
                Component.translatable("incident.datacenter.cleared", incident.displayName())
                        .withStyle(ChatFormatting.GREEN));
        OwnerMessages.toOwner(server, ownerOf(server, incident), line);
    }

    /** Whose fault this is: the machine's owner, or the site's. */
    @Nullable
    private static UUID ownerOf(MinecraftServer server, Incident incident) {
        // Site faults carry their own owner.
        if (incident.pos() == null || incident.dimension() == null) return incident.owner();
        ServerLevel level = server.getLevel(ResourceKey.create(
                Registries.DIMENSION, ResourceLocation.parse(incident.dimension())));
        // A dimension that the server does not have gives no owner.
        return level == null ? null : OwnerMessages.ownerOf(level, incident.pos());
    }

    // ---- persistence --------------------------------------------------------------------

    private static IncidentManager load(CompoundTag tag, HolderLookup.Provider registries) {
        IncidentManager manager = new IncidentManager();
        // Yields an empty list when the key is missing, so a fresh save loads with no faults.
        ListTag list = tag.getList("open", Tag.TAG_COMPOUND);
        for (int i = 0; i < list.size(); i++) {
            Incident incident = Incident.load(list.getCompound(i));
            // Entries that Incident.load cannot read are dropped, not kept.
            if (incident != null) manager.open.add(incident);
        }
        // Only the list is saved. Both views are rebuilt here.
        manager.reindex();
        return manager;
    }

    @Override
    public CompoundTag save(CompoundTag tag, HolderLookup.Provider registries) {
        ListTag list = new ListTag();
        for (Incident incident : open) list.add(incident.save());
        tag.put("open", list);
        return tag;
    }
}
