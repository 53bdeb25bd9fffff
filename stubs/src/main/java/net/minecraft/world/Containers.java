// Stand-in for Minecraft's Containers: the host is not available here; only what this mod calls.
package net.minecraft.world;

import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public final class Containers {
    private Containers() {}

    /** Drops the whole stack as item entities (at most a random 10..30 items each, as the game splits them). */
    public static void dropItemStack(Level level, double x, double y, double z, ItemStack stack) {
        while (!stack.isEmpty()) {
            ItemStack part = stack.split(level.random.nextInt(21) + 10);
            level.addFreshEntity(new ItemEntity(level, x, y, z, part));
        }
    }
}
