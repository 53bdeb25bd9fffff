/*
 * Tests boot the game through TestGame and check two power blocks: a UPS that buffers FE and hands
 * it to neighbours that are not UPSes, and a grid connection that delivers FE, bills its owner's
 * wallet and caps its draw with a limiter set from its screen. The helper energy reads a block's
 * energy capability from its top face, and advanced asks whether the test player has finished a
 * datacenter advancement. Each test places its blocks at its own coordinates. clickLimit presses
 * limiter buttons on the open screen, and setConnectionPolicy swaps the saved politics state
 * between those presses.
 */
package com.example.datacenter.power;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.datacenter.TestGame;
import com.example.datacenter.client.screen.GridConnectionScreen;
import com.example.datacenter.politics.Politics;
import com.example.datacenter.rack.RackBlockEntity;
import com.example.datacenter.registry.ModBlocks;
import com.example.datacenter.wallet.Wallet;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.energy.IEnergyStorage;
import org.junit.jupiter.api.Test;

/** UPS, grid connection. */
class PowerTest {
    static IEnergyStorage energy(BlockPos pos) {
        // Queries the UP side only, so the result is whatever the block exposes on that face;
        // receive and extract return the amount actually moved.
        return TestGame.level().getCapability(Capabilities.EnergyStorage.BLOCK, pos, Direction.UP);
    }

    static boolean advanced(String path) {
        var holder = TestGame.level().getServer().getAdvancements().get(ResourceLocation.fromNamespaceAndPath("datacenter", path));
        // getOrStartProgress gives a fresh, unfinished progress when the player has none yet, so
        // an untouched advancement reads false instead of failing.
        return TestGame.player().getAdvancements().getOrStartProgress(holder).isDone();
    }

    @Test
    void upsStoresFeAndHandsItOnToNeighboursButNotToAnotherUps() {
        TestGame.boot();
        BlockPos pos = new BlockPos(200, 80, 0);
        UpsBlockEntity ups = TestGame.place(pos, ModBlocks.UPS_ITEM.get());
        UpsBlockEntity other = TestGame.place(pos.west(), ModBlocks.UPS_ITEM.get());
        IEnergyStorage in = energy(pos);
        // Offering 5000 FE in one call is accepted only up to TRANSFER_PER_TICK, and extracting
        // through the same face yields nothing.
        assertEquals(UpsBlockEntity.TRANSFER_PER_TICK, in.receiveEnergy(5000, false), "intake capped per call");
        assertEquals(0, in.extractEnergy(1000, false), "nobody takes FE out of its face");
        // Trace: the first call took 2000, these 1000 calls take 2000 each, so 2000 + 2 000 000 =
        // 2 002 000, with no capacity limit reached below that.
        for (int i = 0; i < 1000; i++) in.receiveEnergy(2000, false);
        assertEquals(2_002_000, ups.getEnergyStorage().getEnergyStored());
        assertFalse(advanced("operations/ups_charged"));
        // Twenty ticks with only the west UPS beside it leave both stores unchanged, so UPS blocks
        // never pass FE to each other.
        TestGame.tick(20);
        assertEquals(2_002_000, ups.getEnergyStorage().getEnergyStored(), "another UPS is no load");
        assertEquals(0, other.getEnergyStorage().getEnergyStored());
        // At this fill the CHARGE property reads 3, and the advancement, still unearned before any
        // tick, is granted once ticking updates the block.
        assertEquals(3, TestGame.level().getBlockState(pos).getValue(UpsBlock.CHARGE), "charge 50-90 %");
        assertTrue(advanced("operations/ups_charged"));

        RackBlockEntity rack = TestGame.place(pos.east(), ModBlocks.RACK_ITEM.get());
        TestGame.tick(10);
        // The rack east of the UPS gets 2000 FE on each of 10 ticks: 20 000 in the rack, exactly
        // what the UPS lost.
        assertEquals(10 * UpsBlockEntity.TRANSFER_PER_TICK, rack.getEnergyStorage().getEnergyStored(), "2000 FE/t handed on");
        assertEquals(2_002_000 - 20_000, ups.getEnergyStorage().getEnergyStored());
    }

    static void clickLimit(int button) {
        // Buttons sit in rows of four, each 48 px wide and 16 px tall, starting at (8, 120) from
        // the screen origin, and +1 lands inside the corner. Example: button 6 is column 2, row 1,
        // so x = left + 8 + 96 + 1 and y = top + 120 + 16 + 1. The tick lets the server apply the
        // press.
        GridConnectionScreen screen = (GridConnectionScreen) Minecraft.getInstance().screen;
        Minecraft.getInstance().standInClick(screen.getGuiLeft() + 8 + (button % 4) * 48 + 1, screen.getGuiTop() + 18 + 102 + (button / 4) * 16 + 1, 0, false);
        TestGame.tick(1);
    }

    static void setConnectionPolicy(String state) {
        ServerLevel level = TestGame.level();
        // Round-trips the politics data through NBT: the current state is saved, only the
        // "connection" string is overwritten, and the reloaded instance replaces the stored one,
        // so every other saved field carries over.
        CompoundTag saved = Politics.get(level).save(new CompoundTag(), level.registryAccess());
        saved.putString("connection", state);
        level.getDataStorage().set("datacenter_politics", Politics.load(saved, level.registryAccess()));
    }

    @Test
    void gridConnectionSuppliesFeBillsTheOwnersWalletAndItsLimiterWorks() {
        TestGame.boot();
        TestGame.op();
        BlockPos pos = new BlockPos(220, 80, 0);
        GridConnectionBlockEntity grid = TestGame.place(pos, ModBlocks.GRID_CONNECTION_ITEM.get());
        UpsBlockEntity load = TestGame.place(pos.east(), ModBlocks.UPS_ITEM.get()); // takes 2000 FE/t
        Wallet wallet = Wallet.of(TestGame.player());
        assertEquals(0, wallet.getUsdCents());

        // After 40 ticks with an empty wallet the connection is unpaid, yet the load holds some
        // FE, so delivery happens before the cut-off; 40 more ticks add nothing and STATE shows 2.
        TestGame.tick(40);
        assertTrue(grid.isUnpaid(), "an empty wallet can't pay: cut off");
        int stored = load.getEnergyStorage().getEnergyStored();
        assertTrue(stored > 0);
        TestGame.tick(40);
        assertEquals(stored, load.getEnergyStorage().getEnergyStored(), "no FE while unpaid");
        assertEquals(2, TestGame.level().getBlockState(pos).getValue(GridConnectionBlock.STATE), "fault");

        TestGame.command("/datacenter addusd 10");
        // The wallet is expected to hold 1000 cents minus what was paid, so addusd 10 puts 1000
        // cents in it; 2000 FE delivered matches the UPS intake per tick.
        TestGame.tick(40);
        assertFalse(grid.isUnpaid());
        assertEquals(2000, grid.getLastDeliveredFe());
        assertEquals(1000 - grid.getLifetimeCentsPaid(), wallet.getUsdCents(), "the bill is paid from the owner's wallet");
        assertTrue(grid.getLifetimeCentsPaid() > 0);
        assertTrue(TestGame.player().getAdvancements().getOrStartProgress(TestGame.level().getServer().getAdvancements()
                .get(ResourceLocation.fromNamespaceAndPath("datacenter", "operations/grid_connected"))).isDone());

        TestGame.use(pos, ItemStack.EMPTY);
        assertInstanceOf(GridConnectionScreen.class, Minecraft.getInstance().screen);
        assertEquals(10, grid.getDrawLimitKw(), "a new connection starts at 10 kW");
        // Button map from these steps: 1 is -10 kW, 2 is -1 kW, 3 is +1 kW, 4 is +10 kW, 6 is
        // unlimited (limit 0). Trace: 10 + 1 = 11, then 11 - 10 = 1.
        clickLimit(3); // +1 kW
        assertEquals(11, grid.getDrawLimitKw());
        clickLimit(1); // -10 kW
        // Two more ticks let a delivery run under the new limit before it is read: 1 kW gives 1000
        // FE, so 1 kW counts as 1000 FE per tick here.
        TestGame.tick(2);
        assertEquals(1, grid.getDrawLimitKw());
        assertEquals(1000, grid.getLastDeliveredFe());
        assertTrue(TestGame.screenText().contains("Drawing 1.0 kW  /  limit 1 kW"), TestGame.screenText().toString());
        clickLimit(2); // -1 kW: floored at 1
        assertEquals(1, grid.getDrawLimitKw());
        clickLimit(6); // unlimited
        assertEquals(0, grid.getDrawLimitKw());

        // Frozen policy: from unlimited, -1 sets 1 kW because unlimited counts as the highest
        // draw. After that, +10 and unlimited are refused. Once the policy is open again, +10
        // takes 1 to 11.
        setConnectionPolicy("frozen");
        // while connections are frozen, a limit may only go down
        clickLimit(2);
        assertEquals(1, grid.getDrawLimitKw(), "unlimited -> 1 kW lowers the draw");
        clickLimit(4);
        assertEquals(1, grid.getDrawLimitKw(), "+10 kW refused");
        clickLimit(6);
        assertEquals(1, grid.getDrawLimitKw(), "unlimited refused");
        setConnectionPolicy("open");
        clickLimit(4);
        assertEquals(11, grid.getDrawLimitKw());
    }
}
