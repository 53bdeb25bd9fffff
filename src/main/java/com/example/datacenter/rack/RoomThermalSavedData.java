package com.example.datacenter.rack;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.saveddata.SavedData;

/**
 * Persists each sealed room's <i>retained temperature</i> (keyed by the same
 * stable anchor {@link RoomThermalManager} uses) across server save/load, so a
 * room's built-up heat is not reset to ambient after a restart.
 *
 * <p>Every change marks the data dirty via {@link #setDirty()}; it is written
 * with the level's regular saves.
 */
public final class RoomThermalSavedData extends SavedData {
    /**
     * This id names the stored data; changing it orphans existing saves.
     */
    private static final String ID = "datacenter_room_thermal";

    private final Map<BlockPos, Float> temperatureByAnchor = new HashMap<>();

    public static RoomThermalSavedData get(ServerLevel level) {
        return level.getDataStorage().computeIfAbsent(
                new Factory<>(RoomThermalSavedData::new, RoomThermalSavedData::load),
                ID
        );
    }

    /** Returns the stored temperature for {@code anchor}, or {@code fallback}
     *  (an ambient-temperature value, passed in by {@link RoomThermalManager}
     *  so this class doesn't depend on {@link AmbientTemperature}/level state
     *  itself) if nothing's been stored for it yet. */
    float getTemperature(BlockPos anchor, float fallback) {
        Float stored = temperatureByAnchor.get(anchor);
        return stored != null ? stored : fallback;
    }

    void setTemperature(BlockPos anchor, float temperature) {
        Float previous = temperatureByAnchor.put(anchor, temperature);
        // Exact float comparison; a leaking room changes almost every tick, so this usually marks
        // dirty.
        if (previous == null || previous != temperature) {
            setDirty();
        }
    }

    /** Called when {@link RoomThermalManager} evicts an unused room — keeps
     *  {@link #temperatureByAnchor} from growing forever for rooms that no
     *  longer exist. */
    void removeAnchor(BlockPos anchor) {
        if (temperatureByAnchor.remove(anchor) != null) {
            setDirty();
        }
    }

    private static RoomThermalSavedData load(CompoundTag tag, HolderLookup.Provider registries) {
        RoomThermalSavedData data = new RoomThermalSavedData();
        // A missing or wrongly typed "rooms" entry yields an empty list, so old worlds load empty.
        ListTag list = tag.getList("rooms", Tag.TAG_COMPOUND);
        for (int i = 0; i < list.size(); i++) {
            CompoundTag entry = list.getCompound(i);
            data.temperatureByAnchor.put(
                    BlockPos.of(entry.getLong("pos")),
                    entry.getFloat("temp")
            );
        }
        return data;
    }

    @Override
    public CompoundTag save(CompoundTag tag, HolderLookup.Provider registries) {
        ListTag list = new ListTag();
        for (Map.Entry<BlockPos, Float> entry : temperatureByAnchor.entrySet()) {
            CompoundTag entryTag = new CompoundTag();
            entryTag.putLong("pos", entry.getKey().asLong());
            entryTag.putFloat("temp", entry.getValue());
            list.add(entryTag);
        }
        tag.put("rooms", list);
        return tag;
    }
}
