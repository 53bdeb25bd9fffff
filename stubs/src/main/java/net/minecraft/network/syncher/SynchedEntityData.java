// Stand-in for Minecraft's SynchedEntityData: the host is not available here; only what this mod calls.
// Ids are numbered per class, continuing the nearest superclass's ids, as the game numbers them.
package net.minecraft.network.syncher;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

public class SynchedEntityData {
    private static final Map<Class<?>, Integer> LAST_ID_BY_CLASS = new HashMap<>();
    private static final int MAX_ID = 254;

    private final Object entity;
    private final Map<Integer, DataItem<?>> items;
    private boolean dirty;

    private SynchedEntityData(Object entity, Map<Integer, DataItem<?>> items) {
        this.entity = entity;
        this.items = items;
    }

    public static synchronized <T> EntityDataAccessor<T> defineId(Class<?> clazz, EntityDataSerializer<T> serializer) {
        int id;
        if (LAST_ID_BY_CLASS.containsKey(clazz)) {
            id = LAST_ID_BY_CLASS.get(clazz) + 1;
        } else {
            int parent = -1;
            for (Class<?> c = clazz.getSuperclass(); c != null; c = c.getSuperclass()) {
                if (LAST_ID_BY_CLASS.containsKey(c)) {
                    parent = LAST_ID_BY_CLASS.get(c);
                    break;
                }
            }
            id = parent + 1;
        }
        if (id > MAX_ID) throw new IllegalArgumentException("Data value id is too big with " + id + "! (Max is " + MAX_ID + ")");
        LAST_ID_BY_CLASS.put(clazz, id);
        return serializer.createAccessor(id);
    }

    @SuppressWarnings("unchecked")
    private <T> DataItem<T> getItem(EntityDataAccessor<T> accessor) {
        DataItem<?> item = items.get(accessor.id());
        if (item == null) throw new IllegalArgumentException("Data value id " + accessor.id() + " is not defined for " + entity.getClass().getSimpleName());
        return (DataItem<T>) item;
    }

    public <T> T get(EntityDataAccessor<T> accessor) { return getItem(accessor).value; }

    public <T> void set(EntityDataAccessor<T> accessor, T value) { set(accessor, value, false); }

    public <T> void set(EntityDataAccessor<T> accessor, T value, boolean force) {
        DataItem<T> item = getItem(accessor);
        // The game also calls the entity's onSyncedDataUpdated for the changed accessor, here and
        // when a client copy receives values; this stub calls it in neither place.
        if (force || !Objects.equals(value, item.value)) {
            item.value = value;
            item.dirty = true;
            dirty = true;
        }
    }

    /** What the game's entity data packet does for a client's copy: every value as the copy is added,
     *  after that the values set since the last time. */
    @SuppressWarnings("unchecked")
    public void sendTo(SynchedEntityData copy, boolean all) {
        if (!all && !dirty) return;
        for (DataItem<?> item : items.values()) {
            if (all || item.dirty) ((DataItem<Object>) copy.getItem(item.accessor)).value = item.value;
            item.dirty = false;
        }
        dirty = false;
    }

    private static final class DataItem<T> {
        final EntityDataAccessor<T> accessor;
        T value;
        boolean dirty;

        DataItem(EntityDataAccessor<T> accessor, T value) {
            this.accessor = accessor;
            this.value = value;
        }
    }

    public static class Builder {
        private final Object entity;
        private final Map<Integer, DataItem<?>> items = new LinkedHashMap<>();

        public Builder(Object entity) { this.entity = entity; }

        public <T> Builder define(EntityDataAccessor<T> accessor, T value) {
            if (items.containsKey(accessor.id())) throw new IllegalArgumentException("Duplicate id value for " + accessor.id() + "!");
            items.put(accessor.id(), new DataItem<>(accessor, value));
            return this;
        }

        public SynchedEntityData build() { return new SynchedEntityData(entity, items); }
    }
}
