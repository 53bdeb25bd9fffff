// Stand-in for Minecraft's WorldCreationUiState: the host is not available here; only what this mod calls.
// The world-type choice of the create-world screen: the "normal" preset list (the presets of the tag #minecraft:normal)
// and the selected entry (at first the normal preset).
package net.minecraft.client.gui.screens.worldselection;

import java.util.List;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.tags.WorldPresetTags;
import net.minecraft.world.level.levelgen.presets.WorldPreset;
import net.minecraft.world.level.levelgen.presets.WorldPresets;
import org.jetbrains.annotations.Nullable;

public class WorldCreationUiState {
    private final List<WorldTypeEntry> normalPresets;
    private WorldTypeEntry worldType;

    public WorldCreationUiState() {
        @SuppressWarnings("unchecked")
        Registry<WorldPreset> presets = (Registry<WorldPreset>) BuiltInRegistries.REGISTRY.get(Registries.WORLD_PRESET.location());
        this.normalPresets = presets.holders().filter(h -> h.is(WorldPresetTags.NORMAL)).<WorldTypeEntry>map(WorldTypeEntry::new).toList();
        this.worldType = normalPresets.stream().filter(e -> e.preset().is(WorldPresets.NORMAL)).findFirst().orElse(new WorldTypeEntry(null));
    }

    public List<WorldTypeEntry> getNormalPresetList() { return normalPresets; }
    public WorldTypeEntry getWorldType() { return worldType; }
    public void setWorldType(WorldTypeEntry worldType) { this.worldType = worldType; }

    public record WorldTypeEntry(@Nullable Holder<WorldPreset> preset) {
    }
}
