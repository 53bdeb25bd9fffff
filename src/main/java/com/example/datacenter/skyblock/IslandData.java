package com.example.datacenter.skyblock;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.SectionPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.nbt.Tag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.saveddata.SavedData;

/**
 * Each player's island plot, saved with the overworld.
 *
 * <p>Lookups in both directions: what a key owns, and who owns a position.
 */
public class IslandData extends SavedData {

    /**
     * Storage key in the overworld's data storage.
     */
    private static final String ID = "datacenter_islands";

    /** A claimed plot. */
    public record Island(BlockPos centre, UUID builder, int zoneChunks) {

        /**
         * Inside the protected square, in whole chunks around the centre chunk.
         */
        public boolean contains(BlockPos pos) {
            // Chunk coordinates are floor(block / 16), so negative blocks round down: x = -1 is
            // chunk -1, not 0.
            int dx = SectionPos.blockToSectionCoord(pos.getX()) - SectionPos.blockToSectionCoord(centre.getX());
            int dz = SectionPos.blockToSectionCoord(pos.getZ()) - SectionPos.blockToSectionCoord(centre.getZ());
            // With zoneChunks 2 and the centre in chunk 0, chunks -2 to 2 are inside, a square
            // five chunks wide.
            return Math.abs(dx) <= zoneChunks && Math.abs(dz) <= zoneChunks;
        }

        /**
         * The radius in blocks, counted from the island's centre to the far
         * edge of the farthest chunk it claims, which is what
         * {@link #contains(BlockPos)} tests.
         */
        public int zoneBlocks() {
            // This holds for a centre 8 blocks into its chunk, as Layout.centre places it. With
            // zoneChunks 2 it gives 2 * 16 + 8 = 40.
            return zoneChunks * 16 + 8;
        }

    }

    /**
     * Where islands sit and how big they are, in chunks. Blocks in,
     * rounded up to whole chunks.
     */
    public record Layout(int zoneChunks, int gapChunks, int spawnClear) {

        public static Layout of(int zoneRadius, int gap, int spawnClear) {
            // Only the zone radius and the gap become chunks; spawnClear stays in blocks. A radius
            // of 1000 blocks gives 63 chunks.
            return new Layout(ceilChunks(zoneRadius), ceilChunks(gap), spawnClear);
        }

        /** Distance between neighbouring island centres, in chunks. */
        public int spacingChunks() {
            // Each zone is 2 * zoneChunks + 1 chunks wide, followed by the gap: zone 2 and gap 1
            // give 6.
            return 2 * zoneChunks + 1 + gapChunks;
        }

        /** Centre block for grid cell {@code (i, j)}, dropped at {@code y}. */
        BlockPos centre(int i, int j, int y) {
            // This is block 8 of the centre chunk. With spacing 6, cell 1 sits at x = 1 * 6 * 16 +
            // 8 = 104.
            return new BlockPos(
                    i * spacingChunks() * 16 + 8,
                    y,
                    j * spacingChunks() * 16 + 8);
        }

        /**
         * Whether an island at grid cell {@code (i, j)} keeps its zone at
         * least {@code spawnClear} blocks from the origin. The centre cell
         * never does.
         */
        boolean clearOfSpawn(int i, int j) {
            // Rings are square, so a diagonal cell counts as the same ring as its straight
            // neighbour.
            int ring = Math.max(Math.abs(i), Math.abs(j));
            // This is the near edge of the zone's innermost chunk, along the larger axis. With
            // zone 2 and spacing 6, ring 1 gives 64 and ring 2 gives 160.
            int innerEdge = (ring * spacingChunks() - zoneChunks) * 16;
            // Ring 0 is refused even when spawnClear is zero or less.
            return ring > 0 && innerEdge >= spawnClear;
        }

        /** Blocks to chunks, rounding out, so an island fully holds its radius. */
        private static int ceilChunks(int blocks) {
            // For input that is not negative: 16 gives 1, 17 gives 2, 0 gives 0.
            return (blocks + 15) / 16;
        }
    }

    private final Map<UUID, Island> islands = new HashMap<>();
    /**
     * Slot 0 is the centre cell, which clearOfSpawn always refuses, so counting starts at 1.
     */
    private int nextSlot = 1;

    /** Whether the hub signs have been placed. */
    private boolean hubSigns;

    /**
     * How much of the campus has gone in. Zero means not placed.
     */
    private int campusVersion;

    public boolean hubSignsPlaced() {
        return hubSigns;
    }

    void setHubSignsPlaced() {
        hubSigns = true;
        setDirty();
    }

    /**
     * Players whose island was deleted while they were offline; they are told
     * on their next login.
     */
    private final Set<UUID> evicted = new HashSet<>();

    void evict(UUID player) {
        // Adding a player who is already listed leaves the data clean.
        if (evicted.add(player)) setDirty();
    }

    /** True once, for {@code player}: there is something to say. */
    boolean takeEviction(UUID player) {
        boolean was = evicted.remove(player);
        if (was) setDirty();
        return was;
    }

    public boolean hubCampusPlaced() {
        return campusVersion > 0;
    }

    /** Nonzero means placed, and how much. See {@link #campusVersion}. */
    public int campusVersion() {
        return campusVersion;
    }

    void setHubCampusPlaced() {
        // This always records 2. A version of 1 comes only from loading a save that has the old
        // HubCampus flag alone.
        campusVersion = 2;
        setDirty();
    }

    public static IslandData get(MinecraftServer server) {
        return server.overworld().getDataStorage()
                .computeIfAbsent(new Factory<>(IslandData::new, IslandData::load), ID);
    }

    public Optional<Island> byOwner(UUID ownerKey) {
        return Optional.ofNullable(islands.get(ownerKey));
    }

    /** The key of an island {@code player} built, if any. */
    public Optional<UUID> ownerOfBuiltBy(UUID player) {
        // If one player built several islands, which key comes back follows hash order.
        return islands.entrySet().stream()
                .filter(e -> e.getValue().builder().equals(player))
                .map(Map.Entry::getKey)
                .findFirst();
    }

    public Optional<Map.Entry<UUID, Island>> at(BlockPos pos) {
        // This is a linear scan; where zones overlap, the first match in hash order wins.
        for (Map.Entry<UUID, Island> e : islands.entrySet()) {
            if (e.getValue().contains(pos)) return Optional.of(e);
        }
        return Optional.empty();
    }

    public Map<UUID, Island> all() {
        // This is a read-only view, so later claims and removals show through it.
        return Collections.unmodifiableMap(islands);
    }

    /**
     * Reserves the next plot clear of spawn. The grid never reuses a slot.
     */
    BlockPos claim(UUID ownerKey, UUID builder, Layout layout, int y) {
        int[] ij;
        do {
            // A slot is used up even when it is refused, so cells too near spawn are skipped for
            // good. The loop ends because the inner edge grows with each ring.
            ij = spiral(nextSlot++);
        } while (!layout.clearOfSpawn(ij[0], ij[1]));
        BlockPos centre = layout.centre(ij[0], ij[1], y);
        // An existing claim under the same key is replaced, and its slot is not handed back.
        islands.put(ownerKey, new Island(centre, builder, layout.zoneChunks()));
        setDirty();
        return centre;
    }

    /** Drops the claim. Its grid slot is not handed out again. */
    Optional<Island> remove(UUID ownerKey) {
        Island removed = islands.remove(ownerKey);
        if (removed != null) setDirty();
        return Optional.ofNullable(removed);
    }

    /**
     * Moves an island to a new owner key without disturbing the grid.
     *
     * <p>If the new key already owns one, the island stays under the old key.
     */
    void rekey(UUID from, UUID to) {
        Island island = islands.remove(from);
        if (island != null && !islands.containsKey(to)) {
            islands.put(to, island);
        } else if (island != null) {
            islands.put(from, island); // put it back rather than lose it
        }
        // The data is marked dirty even when nothing moved.
        setDirty();
    }

    /**
     * Slot → grid cell, spiralling out from the centre:
     * (0,0), (1,0), (1,1), (0,1), (-1,1), (-1,0), (-1,-1) …
     */
    static int[] spiral(int n) {
        if (n == 0) return new int[]{0, 0};
        // Ring r holds slots (2r-1)² up to (2r+1)² - 1: slot 8 gives ring 1, and slot 9 gives ring
        // 2.
        int ring = (int) Math.ceil((Math.sqrt(n + 1) - 1) / 2.0);
        int side = 2 * ring;
        // This is the offset within the ring, from 0 to 8 * ring - 1, walked as four sides of 2 *
        // ring each.
        int k = n - (2 * ring - 1) * (2 * ring - 1);
        if (k < side)  return new int[]{ ring, -ring + 1 + k };
        k -= side;
        if (k < side)  return new int[]{ ring - 1 - k, ring };
        k -= side;
        if (k < side)  return new int[]{ -ring, ring - 1 - k };
        k -= side;
        return new int[]{ -ring + 1 + k, -ring };
    }

    private static IslandData load(CompoundTag tag, HolderLookup.Provider registries) {
        IslandData data = new IslandData();
        // A missing NextSlot reads as 0; clamping it to 1 matches a fresh instance.
        data.nextSlot = Math.max(1, tag.getInt("NextSlot"));
        data.hubSigns = tag.getBoolean("HubSigns");
        // A save with only the old HubCampus flag counts as version 1.
        data.campusVersion = tag.contains("CampusVersion") ? tag.getInt("CampusVersion")
                : tag.getBoolean("HubCampus") ? 1 : 0;
        // Type 11 is an int array, the form createUUID writes; a list of any other type reads as
        // empty.
        for (Tag t : tag.getList("Evicted", 11)) data.evicted.add(NbtUtils.loadUUID(t));
        for (Tag t : tag.getList("Islands", 10)) {
            CompoundTag e = (CompoundTag) t;
            // Entries without ZoneChunks use 63.
            int zone = e.contains("ZoneChunks") ? e.getInt("ZoneChunks") : 63;
            data.islands.put(e.getUUID("Owner"),
                    new Island(BlockPos.of(e.getLong("Pos")), e.getUUID("Builder"), zone));
        }
        return data;
    }

    @Override
    public CompoundTag save(CompoundTag tag, HolderLookup.Provider registries) {
        tag.putInt("NextSlot", nextSlot);
        tag.putBoolean("HubSigns", hubSigns);
        // Both are written; load prefers CampusVersion and falls back to HubCampus.
        tag.putBoolean("HubCampus", campusVersion > 0);
        tag.putInt("CampusVersion", campusVersion);
        ListTag gone = new ListTag();
        evicted.forEach(player -> gone.add(net.minecraft.nbt.NbtUtils.createUUID(player)));
        tag.put("Evicted", gone);
        ListTag list = new ListTag();
        islands.forEach((owner, island) -> {
            CompoundTag e = new CompoundTag();
            e.putUUID("Owner", owner);
            e.putUUID("Builder", island.builder());
            e.putLong("Pos", island.centre().asLong());
            e.putInt("ZoneChunks", island.zoneChunks());
            list.add(e);
        });
        tag.put("Islands", list);
        return tag;
    }
}
