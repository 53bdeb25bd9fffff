package com.example.datacenter.util;

/**
 * Bit packing for getting a wide value through the container-data channel, where each slot
 * round-trips 16 unsigned bits. A {@code long} rides as four 16-bit chunks and an {@code int}
 * as two, restitched on the client into the full width.
 */
public final class SyncPacking {

    private SyncPacking() {}

    /** One 16-bit chunk of a {@code long}, MSB-first ({@code chunkIndex} 0 = bits 48-63 … 3 = bits 0-15). */
    public static int packLongChunk(long value, int chunkIndex) {
        int shift = (3 - chunkIndex) * 16;
        // The unsigned shift plus mask keeps each chunk within 0-65535. Example: -1L packs to four
        // 0xFFFF chunks and unpacks back to -1.
        return (int) ((value >>> shift) & 0xFFFFL);
    }

    /** Reassemble four 16-bit chunks (MSB-first) into the full-width {@code long}. */
    public static long unpackLong(int c0, int c1, int c2, int c3) {
        // Each chunk is masked to 16 bits, in case a slot hands back a sign-extended value. Each
        // is widened to long before shifting, because an int shift by 48 would wrap to 16.
        return ((long) (c0 & 0xFFFF)) << 48
                | ((long) (c1 & 0xFFFF)) << 32
                | ((long) (c2 & 0xFFFF)) << 16
                | ((long) (c3 & 0xFFFF));
    }

    /** One 16-bit chunk of an {@code int}, MSB-first ({@code chunkIndex} 0 = bits 16-31, 1 = bits 0-15). */
    public static int packIntChunk(int value, int chunkIndex) {
        int shift = (1 - chunkIndex) * 16;
        return (value >>> shift) & 0xFFFF;
    }

    /** Reassemble two 16-bit chunks (MSB-first) into the full-width {@code int}. */
    public static int unpackInt(int c0, int c1) {
        return ((c0 & 0xFFFF) << 16) | (c1 & 0xFFFF);
    }
}
