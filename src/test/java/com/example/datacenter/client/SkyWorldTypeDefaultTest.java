package com.example.datacenter.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.datacenter.Config;
import com.example.datacenter.TestGame;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.worldselection.CreateWorldScreen;
import net.minecraft.client.gui.screens.worldselection.WorldCreationUiState;
import net.minecraft.client.gui.screens.worldselection.WorldCreationUiState.WorldTypeEntry;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.levelgen.presets.WorldPresets;
import org.junit.jupiter.api.Test;

/** The New World screen offers the Data Center Sky preset; with the config flag on it opens on it, unless a non-default type was chosen. */
class SkyWorldTypeDefaultTest {
    /** Opens the New World screen, as the game fills it from the world presets of the data, and returns its state after init. */
    private static WorldCreationUiState open() {
        // A new WorldCreationUiState on each open, so the type it starts on follows the config
        // flag at that moment, not an earlier screen.
        CreateWorldScreen screen = new CreateWorldScreen(new WorldCreationUiState());
        Minecraft.getInstance().setScreen(screen);
        return screen.getUiState();
    }

    private static String name(WorldTypeEntry entry) {
        var key = entry.preset().unwrapKey().orElseThrow().location();
        // Compares the shown name, the translation of generator.<namespace>.<path>, rather than
        // the preset key.
        return Component.translatable("generator." + key.getNamespace() + "." + key.getPath()).getString();
    }

    @Test
    void newWorldScreenOffersAndPreselectsTheSkyPresetOnlyOverVanillasDefault() {
        TestGame.boot();
        WorldCreationUiState state = open();
        assertTrue(state.getNormalPresetList().stream().map(SkyWorldTypeDefaultTest::name).toList().contains("Data Center Sky"),
                "offered beside vanilla's presets");
        // With the flag at its default the screen starts on vanilla's NORMAL type.
        assertTrue(state.getWorldType().preset().is(WorldPresets.NORMAL), "off by default");

        Config.DEFAULT_TO_SKY_WORLD_TYPE.set(true);
        state = open();
        assertEquals("Data Center Sky", name(state.getWorldType()));
        WorldTypeEntry flat = state.getNormalPresetList().stream().filter(e -> e.preset().is(WorldPresets.FLAT)).findFirst().orElseThrow();
        state.setWorldType(flat);
        // Setting the same screen again runs its init once more; that pass may only replace the
        // default type, so FLAT picked by hand must survive it.
        Minecraft.getInstance().setScreen(Minecraft.getInstance().screen); // the screen comes back, e.g. from its sub-screens
        assertSame(flat, state.getWorldType(), "a non-default choice stays");
        // Config is shared by all tests in the game, so the flag goes back to off.
        Config.DEFAULT_TO_SKY_WORLD_TYPE.set(false);
    }
}
