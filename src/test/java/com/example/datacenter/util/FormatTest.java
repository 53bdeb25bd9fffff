package com.example.datacenter.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/**
 * Checks the readable text shown for bytes, hashrates and dollar cents, and checks that a long and
 * an int split into 16-bit data-slot chunks come back unchanged.
 */
class FormatTest {
    @Test
    void screensShowBytesHashratesAndDollars() {
        assertEquals("999 B", ByteFormat.format(999));
        assertEquals("1.5 TB", ByteFormat.format(1_500_000_000_000L));
        assertEquals("950.00 H/s", HashrateFormat.format(950));
        assertEquals("120.00 TH/s", HashrateFormat.format(1.2e14));
        assertEquals("$1,234,567.89", UsdFormat.format(123_456_789L));
    }

    /** Data slots carry 16 bits each: a long and an int must survive the split and the sign-extending short cast. */
    @Test
    void wideValuesSurviveSixteenBitDataSlots() {
        // The top bit is set, so the value is negative and at least one chunk has its high bit
        // set.
        long big = 0x8123_4567_89AB_CDEFL;
        int[] c = new int[4];
        // The short cast extends a chunk's high bit into a negative int, so the round trip only
        // works if unpackLong sets those extended bits aside.
        for (int i = 0; i < 4; i++) c[i] = (short) SyncPacking.packLongChunk(big, i);
        assertEquals(big, SyncPacking.unpackLong(c[0], c[1], c[2], c[3]));
        int value = -123_456_789;
        assertEquals(value, SyncPacking.unpackInt((short) SyncPacking.packIntChunk(value, 0), (short) SyncPacking.packIntChunk(value, 1)));
    }
}
