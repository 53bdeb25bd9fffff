/*
 * Boots the game and checks three jobs the mod does at the top level. It fills the creative tabs
 * when they are built, and gives a starter kit only at a player's first login. It also runs news,
 * politics and the compute census from the server tick. The helpers count items across the main
 * inventory and build a tab's contents before they are read.
 */
package com.example.datacenter;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.datacenter.endgame.ComputeCensus;
import com.example.datacenter.rack.RackBlockEntity;
import com.example.datacenter.registry.ModBlocks;
import com.example.datacenter.registry.ModItems;
import com.example.datacenter.shop.ShopCatalog;
import java.util.UUID;

import com.mojang.authlib.GameProfile;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.component.DataComponents;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.ItemContainerContents;
import net.neoforged.neoforge.capabilities.Capabilities;
import org.junit.jupiter.api.Test;

/** The mod's own top-level jobs: creative tabs, the starter kit, the server heartbeat. */
class DataCenterModTest {
    /**
     * A tab's display items stay empty until buildContents runs, so every tab is built here before
     * its items are read.
     */
    private static CreativeModeTab opened(CreativeModeTab tab) {
        tab.buildContents(new CreativeModeTab.ItemDisplayParameters(false, TestGame.level().registryAccess()));
        return tab;
    }

    @Test
    void bothCreativeTabsFill() {
        TestGame.boot();
        CreativeModeTab main = opened(DataCenterMod.MAIN_TAB.get());
        // Sixty-one items is the count with no optional mods loaded, since boot() was called with
        // no mod names.
        assertEquals(61, main.getDisplayItems().size(), "no AE2 / NuclearScience items without those mods");
        assertTrue(main.contains(new ItemStack(ModBlocks.SWITCH_BACKBONE_ITEM.get())));
        assertEquals("Data Center", main.getDisplayName().getString());

        CreativeModeTab components = opened(DataCenterMod.COMPONENTS_TAB.get());
        assertFalse(components.getDisplayItems().isEmpty());
        // The components tab shows fewer items than the shop catalog lists, because entries that
        // belong to absent mods are left out.
        assertTrue(components.getDisplayItems().size() < ShopCatalog.entries().size(), "items of absent mods are left out");
        assertTrue(components.getDisplayItems().stream().noneMatch(ItemStack::isEmpty));
    }

    private static int count(ServerPlayer player, Item item) {
        // Only the main items list is counted, not armor or offhand, and the stack counts are
        // summed. A count of 8 can therefore come from several stacks.
        return player.getInventory().items.stream().filter(s -> s.is(item)).mapToInt(ItemStack::getCount).sum();
    }

    @Test
    void starterKitIsGivenOnlyAtTheFirstLogin() {
        PlayerList players = TestGame.boot().server.getPlayerList();
        // nameUUIDFromBytes gives the same UUID for the same bytes, so the second placeNewPlayer
        // with this profile is the same player logging in again.
        GameProfile profile = new GameProfile(UUID.nameUUIDFromBytes("Alex".getBytes()), "Alex");
        ServerPlayer alex = players.placeNewPlayer(profile);
        assertEquals(1, count(alex, ModBlocks.RACK_ITEM.get()));
        assertEquals(8, count(alex, ModBlocks.CABLE_YSTY_ITEM.get()));
        assertEquals(3, count(alex, ModItems.SERVER.get()));
        ItemStack server = alex.getInventory().items.stream().filter(s -> s.is(ModItems.SERVER.get())).findFirst().orElseThrow();
        // A kit server carries its parts in the CONTAINER data component, and slot 0 is expected
        // to hold a vertex core. The EMPTY default keeps the lookup from failing on a bare server.
        assertTrue(server.getOrDefault(DataComponents.CONTAINER, ItemContainerContents.EMPTY).getStackInSlot(0).is(ModItems.VERTEX_CORE.get()),
                "servers come assembled");

        // Using up the only rack means any rack found after re-login would have to come from a
        // second kit.
        alex.getInventory().items.stream().filter(s -> s.is(ModBlocks.RACK_ITEM.get())).findFirst().orElseThrow().shrink(1);
        players.remove(alex);
        ServerPlayer back = players.placeNewPlayer(profile);
        assertEquals(0, count(back, ModBlocks.RACK_ITEM.get()), "no second kit at a re-login");
        // Three servers after re-login shows the inventory was kept from the first login rather
        // than refilled.
        assertEquals(3, count(back, ModItems.SERVER.get()), "the first kit is kept");
    }

    /** News, politics and the compute census run only from the server tick: past news stay silent at the first tick, later ones are told. */
    @Test
    void serverHeartbeatRunsTheSubsystems() {
        ServerPlayer player = TestGame.player();
        ServerLevel level = TestGame.level();
        // The first ticks let the subsystems start, when past news stay silent. The message count
        // taken next marks where new messages begin.
        TestGame.tick(40);
        int before = player.standInMessages.size();
        level.setDayTime(level.getDayTime() + 24_000L * 1_000); // 12,000 in-world days later
        TestGame.tick(40);
        // A live view over only the messages told after the date jump.
        var told = player.standInMessages.subList(before, player.standInMessages.size());
        assertTrue(told.stream().anyMatch(m -> m.startsWith("[News] ")), String.join("\n", told));
        assertTrue(told.stream().anyMatch(m -> m.startsWith("Policy change: ")), String.join("\n", told));

        // The compute census publishes what the player's racks computed over the last tick.
        BlockPos pos = new BlockPos(40, 100, 40);
        RackBlockEntity rack = TestGame.place(pos, ModBlocks.RACK_ITEM.get());
        rack.getInventory().insertItem(0, StarterKit.assembledStarterServer(), false);
        // Feeds 1,000 FE into the rack's energy capability from above. The assertions then expect
        // a nonzero output within two ticks.
        level.getCapability(Capabilities.EnergyStorage.BLOCK, pos, Direction.UP).receiveEnergy(1_000, false);
        TestGame.tick(2);
        assertTrue(rack.getLastComputeOutput() > 0);
        // The census total equals this one rack's output only while it is the player's only
        // computing rack.
        assertEquals(rack.getLastComputeOutput(), ComputeCensus.lastTotalComputePerTick(player.getUUID()));
    }
}
