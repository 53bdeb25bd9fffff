// Stand-in for Minecraft's PotionContents (the POTION_CONTENTS component): the host is not available here; only what this mod names.
package net.minecraft.world.item.alchemy;

public record PotionContents(java.util.Optional<String> potion) {
    public static final PotionContents EMPTY = new PotionContents(java.util.Optional.empty());
}
