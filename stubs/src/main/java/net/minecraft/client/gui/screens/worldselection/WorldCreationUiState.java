// Stand-in for Minecraft's WorldCreationUiState: the host is not available here; only what this mod calls.
// The world-type choice of the create-world screen: the "normal" preset list and the selected entry.
package net.minecraft.client.gui.screens.worldselection;

import java.util.List;
import net.minecraft.core.Holder;
import net.minecraft.world.level.levelgen.presets.WorldPreset;
import org.jetbrains.annotations.Nullable;

public class WorldCreationUiState {
    private final List<WorldTypeEntry> normalPresets;
    private WorldTypeEntry worldType;

    public WorldCreationUiState(List<WorldTypeEntry> normalPresets) {
        this.normalPresets = List.copyOf(normalPresets);
        this.worldType = normalPresets.isEmpty() ? new WorldTypeEntry(null) : normalPresets.get(0);
    }

    public List<WorldTypeEntry> getNormalPresetList() { return normalPresets; }
    public WorldTypeEntry getWorldType() { return worldType; }
    public void setWorldType(WorldTypeEntry worldType) { this.worldType = worldType; }

    public record WorldTypeEntry(@Nullable Holder<WorldPreset> preset) {
    }
}
