// Stand-in for Minecraft's FoodProperties (the FOOD component): the host is not available here; only what this mod names.
package net.minecraft.world.food;

public record FoodProperties(int nutrition, float saturation, boolean canAlwaysEat) {}
