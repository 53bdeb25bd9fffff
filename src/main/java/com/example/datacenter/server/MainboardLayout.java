package com.example.datacenter.server;

import net.minecraft.resources.ResourceLocation;

/**
 * A mainboard's layout variant: the background texture and its size, plus, per component
 * type, one position entry per socket.
 */
public record MainboardLayout(
        ResourceLocation texture,
        int width,
        int height,
        int[][] psuPos,
        int[][] cpuPos,
        int[][] gpuPos,
        int[][] ramPos,
        int[][] storagePos,
        int[][] fanPos,
        int[][] riserPos) {
}
