/*
 * Boots the game once with a config file written beforehand and checks what only start-up does. It
 * confirms the rack block, item, menu type and block entity type are registered, and that the
 * config's starter-kit and calendar values took effect. It also runs two commands through the
 * player's command tree.
 */
package com.example.datacenter;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.datacenter.registry.ModBlockEntities;
import com.example.datacenter.registry.ModBlocks;
import com.example.datacenter.registry.ModMenuTypes;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;
import net.neoforged.fml.loading.FMLPaths;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** What only the start does: registries filled from the mod's DeferredRegisters, the config file read, the login, the command tree. */
class StartTest {
    @Test
    void startRegistersTheModReadsItsConfigLogsThePlayerInAndAnswersCommands(@TempDir Path gameDir) throws IOException {
        // Set before the config file is written and the game boots, since the file must already
        // exist when start-up reads the config.
        System.setProperty("standin.gameDir", gameDir.toString());
        // Two settings are written here, each checked later: the starter kit off leaves no rack in
        // the inventory, and 24 fictional days per Minecraft day shows in the date command's
        // reply.
        Files.writeString(FMLPaths.CONFIGDIR.get().resolve("datacenter-common.toml"),
                "[calendar]\nfictionalDaysPerMcDay = 24\n[startup]\ngiveStarterKit = false\n");
        TestGame.boot();
        ResourceLocation rack = ResourceLocation.fromNamespaceAndPath("datacenter", "rack");
        assertEquals(ModBlocks.RACK.get(), BuiltInRegistries.BLOCK.get(rack));
        assertEquals(ModBlocks.RACK_ITEM.get(), BuiltInRegistries.ITEM.get(rack));
        // A non-null registry key is the proof that the menu type was registered.
        assertTrue(BuiltInRegistries.MENU.getKey(ModMenuTypes.RACK.get()) != null);
        assertTrue(BuiltInRegistries.BLOCK_ENTITY_TYPE.getKey(ModBlockEntities.RACK.get()) != null);

        Inventory inventory = TestGame.player().getInventory();
        assertTrue(inventory.items.stream().noneMatch(s -> s.is(ModBlocks.RACK_ITEM.get())), "no starter kit, as the config file says");
        String date = TestGame.command("/datacenter date");
        assertTrue(date.contains("24 fictional days per Minecraft day"), date);

        String balance = TestGame.command("/balance");
        // A new player's wallet starts at zero dollars, and the balance command reports it in USD.
        assertTrue(balance.contains("USD: $0.00"), balance);
    }
}
