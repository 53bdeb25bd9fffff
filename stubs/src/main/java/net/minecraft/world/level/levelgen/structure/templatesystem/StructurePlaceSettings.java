// Stand-in for Minecraft's StructurePlaceSettings: the host is not available here; only what this mod calls.
package net.minecraft.world.level.levelgen.structure.templatesystem;

/**
 * Holds no settings, unlike Minecraft's class, which carries rotation and mirror.
 */
public class StructurePlaceSettings {
}
