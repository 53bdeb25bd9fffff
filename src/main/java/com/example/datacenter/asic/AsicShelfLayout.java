/*
 * Holds fixed placement geometry for miners on a shelf face: bay boxes for two-bay and four-bay
 * shelves, a selector between them, and a table of six float values per miner model name. The
 * two-bay boxes are columns spanning x 1 to 7.5 and 8.5 to 15, leaving a one-pixel gap in the
 * middle and a one-pixel border. The four-bay grid splits each column at y 7.5 and 8.5 in the same
 * way, and every box runs from z 0 to 15. The model table is built with Map.ofEntries, so it
 * cannot be modified, and a lookup for an unlisted name returns null.
 */
package com.example.datacenter.asic;

import java.util.Map;

/**
 * Placement data for miners on a shelf face: the bay boxes and per-model size values.
 *
 * <p>Bay boxes are {@code minX, minY, minZ, maxX, maxY, maxZ} in pixels (1/16ths of a block). A face
 * carries two bays ({@link #BAYS_2}) or four ({@link #BAYS_4}).
 */
public final class AsicShelfLayout {
    /**
     * Private, so the class only serves as a holder of static tables and is never instantiated.
     */
    private AsicShelfLayout() {}

    /** 2 bays — two full-height columns side by side. */
    public static final float[][] BAYS_2 = {
        {1.0f, 1.0f, 0.0f, 7.5f, 15.0f, 15.0f}, // bay 0
        {8.5f, 1.0f, 0.0f, 15.0f, 15.0f, 15.0f}, // bay 1
    };

    /** 4 bays — a 2 × 2 grid, upper row first. */
    public static final float[][] BAYS_4 = {
        {1.0f, 8.5f, 0.0f, 7.5f, 15.0f, 15.0f}, // bay 0
        {8.5f, 8.5f, 0.0f, 15.0f, 15.0f, 15.0f}, // bay 1
        {1.0f, 1.0f, 0.0f, 7.5f, 7.5f, 15.0f}, // bay 2
        {8.5f, 1.0f, 0.0f, 15.0f, 7.5f, 15.0f}, // bay 3
    };

    /**
     * Only a count of exactly 2 selects the column layout. Any other value, including 4, 3 or 0,
     * returns the four-bay grid, so a caller passing 3 gets four boxes. For example, bays(2)[1] is
     * the right column from x 8.5 to 15, and bays(4)[2] is the lower-left box with y 1 to 7.5. The
     * returned array is the shared static table itself, not a copy.
     */
    public static float[][] bays(int count) {
        return count == 2 ? BAYS_2 : BAYS_4;
    }

    /** Six size and offset values per miner model, keyed by model name. */
    public static final Map<String, float[]> MODEL_SIZE = Map.ofEntries(
            Map.entry("elyria_1", new float[] { 12.0F, 9.0F, 15.0F, 2.0F, 0.0F, 0.0F }),
            Map.entry("elyria_1066", new float[] { 8.0F, 13.0F, 16.0F, 4.0F, 0.0F, 0.0F }),
            Map.entry("elyria_1166", new float[] { 8.0F, 13.0F, 16.0F, 4.0F, 0.0F, 0.0F }),
            Map.entry("elyria_1166_pro", new float[] { 8.0F, 13.0F, 16.0F, 4.0F, 0.0F, 0.0F }),
            Map.entry("elyria_1246", new float[] { 8.0F, 13.0F, 16.0F, 4.0F, 0.0F, 0.0F }),
            Map.entry("elyria_1366", new float[] { 8.0F, 13.0F, 16.0F, 4.0F, 0.0F, 0.0F }),
            Map.entry("elyria_741", new float[] { 6.0F, 8.0F, 15.0F, 5.0F, 0.0F, 0.0F }),
            Map.entry("elyria_841", new float[] { 6.0F, 8.0F, 15.0F, 5.0F, 0.0F, 0.0F }),
            Map.entry("elyria_921", new float[] { 6.0F, 8.0F, 15.0F, 5.0F, 0.0F, 0.0F }),
            Map.entry("elyria_q", new float[] { 8.0F, 14.0F, 10.0F, 4.0F, 0.0F, 3.0F }),
            Map.entry("frostflow_ks0", new float[] { 6.0F, 4.5F, 9.0F, 5.0F, 0.0F, 3.0F }),
            Map.entry("frostflow_ks0_pro", new float[] { 6.0F, 4.5F, 9.0F, 5.0F, 0.0F, 3.0F }),
            Map.entry("frostflow_ks0_ultra", new float[] { 6.0F, 4.5F, 9.0F, 5.0F, 0.0F, 3.0F }),
            Map.entry("frostflow_ks1", new float[] { 8.0F, 9.0F, 16.0F, 4.0F, 0.0F, 0.0F }),
            Map.entry("frostflow_ks2", new float[] { 8.0F, 9.0F, 16.0F, 4.0F, 0.0F, 0.0F }),
            Map.entry("frostflow_ks5l", new float[] { 8.0F, 13.0F, 16.0F, 4.0F, 0.0F, 0.0F }),
            Map.entry("frostflow_ks5m", new float[] { 8.0F, 13.0F, 16.0F, 4.0F, 0.0F, 0.0F }),
            Map.entry("gateforge_ic380", new float[] { 12.0F, 3.5F, 10.0F, 2.0F, 0.0F, 3.0F }),
            Map.entry("gateforge_lc200", new float[] { 12.0F, 3.5F, 10.0F, 2.0F, 0.0F, 3.0F }),
            Map.entry("gateforge_zx860", new float[] { 12.0F, 3.5F, 10.0F, 2.0F, 0.0F, 3.0F }),
            Map.entry("millhash_ks3", new float[] { 8.0F, 15.0F, 16.0F, 4.0F, 0.0F, 0.0F }),
            Map.entry("millhash_ks5", new float[] { 8.0F, 15.0F, 16.0F, 4.0F, 0.0F, 0.0F }),
            Map.entry("millhash_ks5_pro", new float[] { 8.0F, 15.0F, 16.0F, 4.0F, 0.0F, 0.0F }),
            Map.entry("millhash_ks7", new float[] { 8.0F, 15.0F, 16.0F, 4.0F, 0.0F, 0.0F }),
            Map.entry("millhash_l3_plus", new float[] { 13.0F, 11.0F, 16.0F, 2.0F, 0.0F, 0.0F }),
            Map.entry("millhash_l3_plus_plus", new float[] { 13.0F, 11.0F, 16.0F, 2.0F, 0.0F, 0.0F }),
            Map.entry("millhash_l7", new float[] { 8.0F, 15.0F, 16.0F, 4.0F, 0.0F, 0.0F }),
            Map.entry("millhash_s1", new float[] { 10.0F, 10.0F, 15.0F, 3.0F, 0.0F, 0.0F }),
            Map.entry("millhash_s15", new float[] { 13.0F, 11.0F, 16.0F, 2.0F, 0.0F, 0.0F }),
            Map.entry("millhash_s17", new float[] { 8.0F, 15.0F, 16.0F, 4.0F, 0.0F, 0.0F }),
            Map.entry("millhash_s19", new float[] { 8.0F, 15.0F, 16.0F, 4.0F, 0.0F, 0.0F }),
            Map.entry("millhash_s19_pro", new float[] { 8.0F, 15.0F, 16.0F, 4.0F, 0.0F, 0.0F }),
            Map.entry("millhash_s19_xp", new float[] { 8.0F, 15.0F, 16.0F, 4.0F, 0.0F, 0.0F }),
            Map.entry("millhash_s19j_pro", new float[] { 8.0F, 15.0F, 16.0F, 4.0F, 0.0F, 0.0F }),
            Map.entry("millhash_s21", new float[] { 8.0F, 15.0F, 16.0F, 4.0F, 0.0F, 0.0F }),
            Map.entry("millhash_s21_xp", new float[] { 8.0F, 15.0F, 16.0F, 4.0F, 0.0F, 0.0F }),
            Map.entry("millhash_s21_xp_hydro", new float[] { 10.0F, 15.0F, 14.0F, 3.0F, 0.0F, 1.0F }),
            Map.entry("millhash_s21e_xp_hydro", new float[] { 10.0F, 15.0F, 14.0F, 3.0F, 0.0F, 1.0F }),
            Map.entry("millhash_s23_hyd_3u", new float[] { 10.0F, 15.0F, 14.0F, 3.0F, 0.0F, 1.0F }),
            Map.entry("millhash_s23_hydro", new float[] { 10.0F, 15.0F, 14.0F, 3.0F, 0.0F, 1.0F }),
            Map.entry("millhash_s3", new float[] { 10.0F, 11.0F, 15.0F, 3.0F, 0.0F, 0.0F }),
            Map.entry("millhash_s5", new float[] { 10.0F, 7.0F, 15.0F, 3.0F, 0.0F, 0.0F }),
            Map.entry("millhash_s7", new float[] { 13.0F, 11.0F, 16.0F, 2.0F, 0.0F, 0.0F }),
            Map.entry("millhash_s9", new float[] { 13.0F, 11.0F, 16.0F, 2.0F, 0.0F, 0.0F }),
            Map.entry("millhash_s9i", new float[] { 13.0F, 11.0F, 16.0F, 2.0F, 0.0F, 0.0F }));
}
