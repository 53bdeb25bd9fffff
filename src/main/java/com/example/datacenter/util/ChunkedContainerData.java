package com.example.datacenter.util;

import java.util.ArrayList;
import java.util.List;
import java.util.function.IntConsumer;
import java.util.function.IntSupplier;
import java.util.function.LongConsumer;
import java.util.function.LongSupplier;

import net.minecraft.world.inventory.ContainerData;

/**
 * A {@link ContainerData} that stitches several fields into one contiguous bank of slots.
 * Each slot carries 16 bits, so a {@code long} or a wide {@code int} is split across consecutive
 * slots on the server and restitched on the client. The slot offsets are built in one place, so a
 * menu and its screen agree on them.
 */
public final class ChunkedContainerData implements ContainerData {

    /** A logical field that owns a fixed run of consecutive slots. */
    private interface Field {
        int slotCount();
        int get(int localSlot);
        void set(int localSlot, int value);
    }

    private final List<Field> fields;
    /** Starting absolute slot of each field, parallel to {@link #fields}. */
    private final int[] fieldStart;
    private final int totalSlots;

    /**
     * Starts are running sums of slot counts. Example: addLong, addInt, addPlain give starts 0, 4
     * and 6, and 7 slots in total.
     */
    private ChunkedContainerData(List<Field> fields) {
        this.fields = fields;
        this.fieldStart = new int[fields.size()];
        int total = 0;
        for (int i = 0; i < fields.size(); i++) {
            fieldStart[i] = total;
            total += fields.get(i).slotCount();
        }
        this.totalSlots = total;
    }

    @Override
    public int get(int index) {
        int i = fieldIndexFor(index);
        // An out-of-range read yields 0, and an out-of-range write is ignored.
        return i < 0 ? 0 : fields.get(i).get(index - fieldStart[i]);
    }

    @Override
    public void set(int index, int value) {
        int i = fieldIndexFor(index);
        if (i >= 0) fields.get(i).set(index - fieldStart[i], value);
    }

    @Override
    public int getCount() {
        return totalSlots;
    }

    /** Index of the field owning absolute {@code slot}, or -1 if out of range. */
    private int fieldIndexFor(int slot) {
        for (int i = 0; i < fields.size(); i++) {
            int start = fieldStart[i];
            if (slot >= start && slot < start + fields.get(i).slotCount()) {
                return i;
            }
        }
        return -1;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        private final List<Field> fields = new ArrayList<>();

        /** Four slots, MSB-first. Round-trips any {@code long}. */
        public Builder addLong(LongSupplier getter, LongConsumer setter) {
            // Chunks are buffered per field, and the setter fires on every chunk. Until all four
            // arrive, the value it sees mixes new and old chunks.
            int[] chunks = new int[4];
            fields.add(new Field() {
                @Override public int slotCount() { return 4; }
                @Override public int get(int localSlot) { return SyncPacking.packLongChunk(getter.getAsLong(), localSlot); }
                @Override public void set(int localSlot, int value) {
                    chunks[localSlot] = value;
                    setter.accept(SyncPacking.unpackLong(chunks[0], chunks[1], chunks[2], chunks[3]));
                }
            });
            return this;
        }

        /** Two slots, MSB-first. Round-trips any {@code int}. */
        public Builder addInt(IntSupplier getter, IntConsumer setter) {
            int[] chunks = new int[2];
            fields.add(new Field() {
                @Override public int slotCount() { return 2; }
                @Override public int get(int localSlot) { return SyncPacking.packIntChunk(getter.getAsInt(), localSlot); }
                @Override public void set(int localSlot, int value) {
                    chunks[localSlot] = value;
                    setter.accept(SyncPacking.unpackInt(chunks[0], chunks[1]));
                }
            });
            return this;
        }

        /** A single slot, passed through unchanged, for values that fit in one slot. */
        public Builder addPlain(IntSupplier getter, IntConsumer setter) {
            // Only values that survive one 16-bit slot round-trip intact. Wider values need addInt
            // or addLong.
            fields.add(new Field() {
                @Override public int slotCount() { return 1; }
                @Override public int get(int localSlot) { return getter.getAsInt(); }
                @Override public void set(int localSlot, int value) { setter.accept(value); }
            });
            return this;
        }

        public ChunkedContainerData build() {
            // The order of add calls is the slot layout. Server and client must make the same
            // calls in the same order.
            return new ChunkedContainerData(fields);
        }
    }
}
