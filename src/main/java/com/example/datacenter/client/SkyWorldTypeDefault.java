package com.example.datacenter.client;

import com.example.datacenter.Config;

import net.minecraft.client.gui.screens.worldselection.CreateWorldScreen;
import net.minecraft.client.gui.screens.worldselection.WorldCreationUiState;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.levelgen.presets.WorldPreset;
import net.minecraft.world.level.levelgen.presets.WorldPresets;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ScreenEvent;

/**
 * When enabled in the config, opens the "New World" screen with the Data Center Sky world type
 * preselected - but only when the screen came up with vanilla's default, so it never overrides a
 * non-default world type that is already selected.
 */
@EventBusSubscriber(modid = "datacenter", value = Dist.CLIENT)
public final class SkyWorldTypeDefault {

    private static final ResourceKey<WorldPreset> DATA_CENTER_SKY = ResourceKey.create(
            Registries.WORLD_PRESET,
            ResourceLocation.fromNamespaceAndPath("datacenter", "data_center_sky"));

    private SkyWorldTypeDefault() {}

    @SubscribeEvent
    public static void onScreenInit(ScreenEvent.Init.Post event) {
        if (!(event.getScreen() instanceof CreateWorldScreen screen)) return;
        // Read on every screen open, so a config change applies the next time the screen opens.
        if (!Config.DEFAULT_TO_SKY_WORLD_TYPE.get()) return;

        WorldCreationUiState state = screen.getUiState();

        // Only steer the default: if a non-default world type is already selected, leave that choice alone.
        if (!isVanillaDefault(state.getWorldType())) return;

        // Only the normal preset list is searched. If the sky preset is not in it, the selection
        // stays as it is.
        for (WorldCreationUiState.WorldTypeEntry entry : state.getNormalPresetList()) {
            Holder<WorldPreset> preset = entry.preset();
            // An entry's preset can be null, so it is checked before comparing keys.
            if (preset != null && preset.is(DATA_CENTER_SKY)) {
                state.setWorldType(entry);
                return;
            }
        }
    }

    /** A null world type is "nothing chosen yet"; the explicit {@code normal} preset is also the default. */
    private static boolean isVanillaDefault(WorldCreationUiState.WorldTypeEntry current) {
        if (current == null) return true;
        Holder<WorldPreset> preset = current.preset();
        // An entry without a preset also counts as the default, so it gets replaced too.
        return preset == null || preset.is(WorldPresets.NORMAL);
    }
}
