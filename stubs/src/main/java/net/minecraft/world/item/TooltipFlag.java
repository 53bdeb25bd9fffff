// Stand-in for Minecraft's TooltipFlag: the host is not available here; only what this mod calls.
package net.minecraft.world.item;

public interface TooltipFlag {
    TooltipFlag NORMAL = Default.NORMAL;
    TooltipFlag ADVANCED = Default.ADVANCED;

    boolean isAdvanced();

    record Default(boolean advanced) implements TooltipFlag {
        public static final Default NORMAL = new Default(false);
        public static final Default ADVANCED = new Default(true);

        @Override public boolean isAdvanced() { return advanced; }
    }
}
