// Stand-in for Minecraft's SectionPos: the host is not available here; only what this mod calls.
package net.minecraft.core;

public final class SectionPos {
    public static int blockToSectionCoord(int block) { return block >> 4; }
    public static int blockToSectionCoord(double block) { return (int) Math.floor(block) >> 4; }

    private SectionPos() {}
}
