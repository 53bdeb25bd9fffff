// Stand-in for Minecraft's StructureTemplateManager: the host is not available here; templates are held in memory
// (the stand-in reads no structure files, so a template exists only once created with getOrCreate).
package net.minecraft.world.level.levelgen.structure.templatesystem;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import net.minecraft.resources.ResourceLocation;

public class StructureTemplateManager {
    private final Map<ResourceLocation, StructureTemplate> structures = new HashMap<>();

    /**
     * Only templates held in memory; Minecraft's manager also loads structure files.
     */
    public Optional<StructureTemplate> get(ResourceLocation id) { return Optional.ofNullable(structures.get(id)); }
}
