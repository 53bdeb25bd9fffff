package com.example.datacenter.server;

/**
 * The server's fixed container slot layout. The footprint is fixed at the maximum grid;
 * a mainboard's slot counts gate which indices accept components.
 *
 * <pre>
 *   slot  0        mainboard
 *   slot  1..4     PSU
 *   slot  5..6     CPU
 *   slot  7..18    GPU 0..11
 *   slot 19..42    RAM
 *   slot 43..54    storage
 *   slot 55..58    fans
 *   slot 59..66    GPU 12..19
 *   slot 67..70    riser kits
 * </pre>
 */
public final class ServerLayout {
    public static final int SLOT_MAINBOARD = 0;

    public static final int MAX_PSU = 4;
    public static final int MAX_CPU = 2;
    public static final int MAX_GPU = 20;
    public static final int MAX_RAM = 24;
    public static final int MAX_STORAGE = 12;
    public static final int MAX_FAN = 4;
    public static final int MAX_RISER = 4;

    /** The first GPU positions, which sit in one contiguous block before the RAM slots. */
    private static final int LEGACY_GPU_BLOCK = 12;

    public static final int PSU_START = SLOT_MAINBOARD + 1;
    public static final int CPU_START = PSU_START + MAX_PSU;
    public static final int GPU_START = CPU_START + MAX_CPU;
    /**
     * RAM starts after only the first 12 GPU positions, not after MAX_GPU. The resulting starts
     * are PSU 1, CPU 5, GPU 7, RAM 19, storage 43, fans 55 and extension GPU 59.
     */
    public static final int RAM_START = GPU_START + LEGACY_GPU_BLOCK;
    public static final int STORAGE_START = RAM_START + MAX_RAM;
    public static final int FAN_START = STORAGE_START + MAX_STORAGE;
    /** The remaining GPU positions, after the fans. */
    public static final int GPU_EXT_START = FAN_START + MAX_FAN;
    /**
     * Only the 8 extension GPU positions (20 − 12) are added here, which gives riser start 67 and
     * 71 slots in total. Changing any count shifts every later index and moves the components of
     * servers that are already assembled.
     */
    public static final int RISER_START = GPU_EXT_START + MAX_GPU - LEGACY_GPU_BLOCK;
    public static final int TOTAL_SLOTS = RISER_START + MAX_RISER;

    private ServerLayout() {}

    public static int psuSlot(int i) { return PSU_START + i; }
    public static int cpuSlot(int i) { return CPU_START + i; }
    /** The contiguous GPU block first, then the extension positions after the fans. */
    public static int gpuSlot(int i) {
        // Example: i = 11 gives slot 18, i = 12 gives 59 and i = 19 gives 66. There is no bounds
        // check, so i of 20 or more lands in riser slots.
        return i < LEGACY_GPU_BLOCK ? GPU_START + i : GPU_EXT_START + (i - LEGACY_GPU_BLOCK);
    }
    public static int ramSlot(int i) { return RAM_START + i; }
    public static int storageSlot(int i) { return STORAGE_START + i; }
    public static int fanSlot(int i) { return FAN_START + i; }
    public static int riserSlot(int i) { return RISER_START + i; }
}
