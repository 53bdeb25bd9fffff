package com.example.datacenter.client;

import static org.junit.jupiter.api.Assertions.assertSame;

import com.example.datacenter.Config;
import com.example.datacenter.TestGame;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.worldselection.CreateWorldScreen;
import net.minecraft.client.gui.screens.worldselection.WorldCreationUiState;
import net.minecraft.client.gui.screens.worldselection.WorldCreationUiState.WorldTypeEntry;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.levelgen.presets.WorldPreset;
import net.minecraft.world.level.levelgen.presets.WorldPresets;
import org.junit.jupiter.api.Test;

/** With the config flag on, the New World screen opens on the Data Center Sky preset, unless a non-default type was chosen. */
class SkyWorldTypeDefaultTest {
    /** Opens the New World screen on the given world types (the first is selected) and returns the selection after init. */
    private static WorldTypeEntry open(WorldTypeEntry... types) {
        WorldCreationUiState state = new WorldCreationUiState(List.of(types));
        Minecraft.getInstance().setScreen(new CreateWorldScreen(state));
        Minecraft.getInstance().setScreen(null);
        return state.getWorldType();
    }

    @Test
    void newWorldScreenPreselectsTheSkyPresetOnlyOverVanillasDefault() {
        TestGame.boot();
        var presets = BuiltInRegistries.REGISTRY.get(Registries.WORLD_PRESET.location());
        @SuppressWarnings("unchecked")
        WorldTypeEntry normal = new WorldTypeEntry((Holder<WorldPreset>) presets.getHolder(WorldPresets.NORMAL.location()).orElseThrow());
        @SuppressWarnings("unchecked")
        WorldTypeEntry flat = new WorldTypeEntry((Holder<WorldPreset>) presets.getHolder(WorldPresets.FLAT.location()).orElseThrow());
        WorldTypeEntry sky = new WorldTypeEntry(new Holder.Reference<>(ResourceKey.create(Registries.WORLD_PRESET,
                ResourceLocation.fromNamespaceAndPath("datacenter", "data_center_sky")), new WorldPreset()));

        assertSame(normal, open(normal, flat, sky), "off by default");
        Config.DEFAULT_TO_SKY_WORLD_TYPE.set(true);
        assertSame(sky, open(normal, flat, sky));
        assertSame(flat, open(flat, normal, sky), "a non-default choice stays");
        assertSame(normal, open(normal, flat), "no sky preset in the list: nothing changes");
        Config.DEFAULT_TO_SKY_WORLD_TYPE.set(false);
    }
}
