package com.example.datacenter;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.datacenter.registry.ModBlockEntities;
import com.example.datacenter.registry.ModBlocks;
import com.example.datacenter.registry.ModMenuTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;
import org.junit.jupiter.api.Test;

/** What only the start does: registries filled from the mod's DeferredRegisters, the login, the command tree. */
class StartTest {
    @Test
    void startRegistersTheModLogsThePlayerInAndAnswersCommands() {
        TestGame.boot();
        ResourceLocation rack = ResourceLocation.fromNamespaceAndPath("datacenter", "rack");
        assertEquals(ModBlocks.RACK.get(), BuiltInRegistries.BLOCK.get(rack));
        assertEquals(ModBlocks.RACK_ITEM.get(), BuiltInRegistries.ITEM.get(rack));
        assertTrue(BuiltInRegistries.MENU.getKey(ModMenuTypes.RACK.get()) != null);
        assertTrue(BuiltInRegistries.BLOCK_ENTITY_TYPE.getKey(ModBlockEntities.RACK.get()) != null);

        Inventory inventory = TestGame.player().getInventory();
        assertTrue(inventory.items.stream().anyMatch(s -> s.is(ModBlocks.RACK_ITEM.get())), "starter kit given at login");

        String balance = TestGame.command("/balance");
        assertTrue(balance.contains("USD: $0.00"), balance);
    }
}
