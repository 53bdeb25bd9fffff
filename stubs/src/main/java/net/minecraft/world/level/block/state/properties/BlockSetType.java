// Stand-in for Minecraft's BlockSetType: the host is not available here; only what this mod calls.
package net.minecraft.world.level.block.state.properties;

public record BlockSetType(String name, boolean canOpenByHand) {
    public static final BlockSetType COPPER = new BlockSetType("copper", true);
}
