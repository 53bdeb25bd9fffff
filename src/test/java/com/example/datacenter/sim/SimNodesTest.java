/*
 * Builds a powered compute source beside each simulation block and checks that delivered compute
 * becomes items from that simulation's own loot list. The source is a rack holding one loaded
 * server, fed energy through its capability every tick, with a cable running east toward the sim.
 * simulate gives each sim its own site, waits up to 600 ticks for five items, then checks the
 * screen's progress text, that the output drains but refuses input, and that progress freezes when
 * no slot can take a roll. progress reads the block entity's saved "progressBytes" value.
 */
package com.example.datacenter.sim;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.datacenter.TestGame;
import com.example.datacenter.registry.ModBlocks;
import com.example.datacenter.registry.ModItems;
import com.example.datacenter.rack.RackBlockEntity;
import com.example.datacenter.server.ServerLayout;
import com.example.datacenter.util.ByteFormat;

import java.util.Arrays;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.NonNullList;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.ItemContainerContents;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.items.IItemHandler;
import net.neoforged.neoforge.items.IItemHandlerModifiable;
import org.junit.jupiter.api.Test;

/** The seven simulations: compute delivered over a cable from a powered rack becomes loot in their nine slots. */
public class SimNodesTest {
    /**
     * Incremented on each simulate call, so sites sit at x = 200, 210, 220 and so on, ten blocks
     * apart.
     */
    private static int site;

    /** A rack with one strong server, fed FE through its energy capability each tick, a fast cable east to pos. */
    public static BlockPos powered(BlockPos pos) {
        // The rack stands two blocks west of pos, and the cable at rack.east() fills the block
        // between them.
        BlockPos rack = pos.west(2);
        RackBlockEntity be = TestGame.place(rack, ModBlocks.RACK_ITEM.get());
        ItemStack server = new ItemStack(ModItems.SERVER.get());
        // Sized to the server layout. Slot 0 and the first PSU, first CPU and two GPU slots are
        // filled, and the rest stay empty.
        NonNullList<ItemStack> parts = NonNullList.withSize(ServerLayout.TOTAL_SLOTS, ItemStack.EMPTY);
        parts.set(0, new ItemStack(ModItems.VERTEX_CORE.get()));
        parts.set(ServerLayout.psuSlot(0), new ItemStack(ModItems.CORSAIRE_TITANIUM_2000.get()));
        parts.set(ServerLayout.cpuSlot(0), new ItemStack(ModItems.FLINT_RIDGE_CORE_ULTRA_9_285K.get()));
        parts.set(ServerLayout.gpuSlot(0), new ItemStack(ModItems.INVIDIA_VTX_RTX_5080.get()));
        parts.set(ServerLayout.gpuSlot(1), new ItemStack(ModItems.INVIDIA_VTX_RTX_5080.get()));
        server.set(DataComponents.CONTAINER, ItemContainerContents.fromItems(parts));
        // Inserted into rack slot 0 for real (simulate is false).
        be.getInventory().insertItem(0, server, false);
        TestGame.place(rack.east(), ModBlocks.CABLE_LWL_8_ITEM.get());
        return rack;
    }

    public static void run(BlockPos rack, int ticks) {
        for (int i = 0; i < ticks; i++) {
            // Energy is pushed into the rack's top face before each tick runs. false means the
            // energy is actually received.
            TestGame.level().getCapability(Capabilities.EnergyStorage.BLOCK, rack, Direction.UP).receiveEnergy(80_000, false);
            TestGame.tick(1);
        }
    }

    static long progress(BlockEntity be) {
        // Reads from a full save of the block entity. A missing key reads as 0 with
        // CompoundTag.getLong.
        return be.saveWithoutMetadata(TestGame.level().registryAccess()).getLong("progressBytes");
    }

    /** Places the sim at a fresh site, powers it, and checks loot, screen, extraction and a full-of-other-items buffer. */
    private static void simulate(ItemLike sim, long cost, String loot) {
        BlockPos pos = new BlockPos(200 + 10 * site++, 64, 200);
        BlockPos rack = powered(pos);
        BlockEntity be = TestGame.place(pos, sim);
        // Taken from the bottom face, where a hopper would pull.
        IItemHandler out = TestGame.level().getCapability(Capabilities.ItemHandler.BLOCK, pos, Direction.DOWN);
        assertNotNull(out, "a hopper can reach the output");
        int made = 0;
        // The count over all slots is rebuilt each tick, and the loop stops at five items or 600
        // ticks.
        for (int t = 0; t < 600 && made < 5; t++) {
            run(rack, 1);
            made = 0;
            for (int i = 0; i < out.getSlots(); i++) made += out.getStackInSlot(i).getCount();
        }
        assertTrue(made >= 5, "made " + made);
        List<String> table = Arrays.asList(loot.split(" "));
        for (int i = 0; i < out.getSlots(); i++) {
            ItemStack s = out.getStackInSlot(i);
            // Every non-empty stack's registry path must be one of the space-separated names.
            assertTrue(s.isEmpty() || table.contains(BuiltInRegistries.ITEM.getKey(s.getItem()).getPath()), s.toString());
        }

        TestGame.use(pos, ItemStack.EMPTY);
        assertTrue(Minecraft.getInstance().screen instanceof AbstractContainerScreen<?>);
        // One more tick runs with the screen open so the bar shows current progress.
        run(rack, 1);
        // The expected bar is formatted progress over formatted cost, e.g. "0 B / 1.0 MB".
        String bar = ByteFormat.format(progress(be)) + " / " + ByteFormat.format(cost);
        assertTrue(TestGame.screenText().contains(bar), bar + " in " + TestGame.screenText());

        // Copied before extracting, so the comparison uses the slot's contents as they were.
        ItemStack first = out.getStackInSlot(0).copy();
        assertTrue(ItemStack.matches(first, out.extractItem(0, 64, false)), "taken out");
        assertTrue(out.getStackInSlot(0).isEmpty());
        // Inserting one stick returns it unchanged, a count of 1.
        assertEquals(1, out.insertItem(0, new ItemStack(Items.STICK), false).getCount(), "nothing goes in");

        // Every slot holds another item's stack with room: no roll fits, so the paid progress must be kept, not the roll lost, and no more compute billed.
        for (int i = 0; i < out.getSlots(); i++) {
            // Each slot is emptied, then set to 63 sticks: room for one more stick but not for any
            // loot item.
            out.extractItem(i, 64, false);
            ((IItemHandlerModifiable) out).setStackInSlot(i, new ItemStack(Items.STICK, 63));
        }
        long paid = progress(be);
        run(rack, 40);
        assertEquals(paid, progress(be), "paid progress kept, no compute billed");
        // No slot may have gained or lost a stick.
        for (int i = 0; i < out.getSlots(); i++) assertEquals(63, out.getStackInSlot(i).getCount());
    }

    @Test
    void sixSimsTurnComputeIntoTheirLoot() {
        TestGame.boot();
        // Costs are in bytes and must match what the screen shows as the bar's total.
        simulate(ModBlocks.MINER_SIM_ITEM.get(), 1_000_000, "coal raw_copper raw_iron redstone lapis_lazuli raw_gold emerald diamond");
        simulate(ModBlocks.ANIMAL_FARM_SIM_ITEM.get(), 400_000, "beef porkchop chicken mutton white_wool leather feather egg"
                + " brown_wool rabbit rabbit_hide honeycomb honey_bottle rabbit_foot saddle");
        simulate(ModBlocks.MOB_FARM_SIM_ITEM.get(), 700_000, "rotten_flesh string bone gunpowder arrow spider_eye slime_ball"
                + " phantom_membrane ender_pearl");
        simulate(ModBlocks.NETHER_SIM_ITEM.get(), 1_000_000, "netherrack soul_sand nether_wart quartz glowstone_dust magma_cream"
                + " blaze_powder ghast_tear blaze_rod ancient_debris");
        simulate(ModBlocks.END_SIM_ITEM.get(), 2_500_000, "end_stone chorus_fruit chorus_flower shulker_shell elytra");
        simulate(ModBlocks.TERRAIN_SIM_ITEM.get(), 200_000, "dirt cobblestone stone sand gravel clay_ball");
    }

    /** Its table holds only other mods' raws (mekanism, modern_industrialization, electrodynamics): without them it makes nothing. */
    @Test
    void radiationSimWithoutItsModsNeitherCrashesNorDrawsCompute() {
        TestGame.boot();
        BlockPos pos = new BlockPos(200, 64, 300);
        BlockPos rack = powered(pos);
        BlockEntity be = TestGame.place(pos, ModBlocks.RADIATION_SIM_ITEM.get());
        // 300 ticks of power without any output.
        run(rack, 300);
        IItemHandler out = TestGame.level().getCapability(Capabilities.ItemHandler.BLOCK, pos, Direction.DOWN);
        for (int i = 0; i < out.getSlots(); i++) assertTrue(out.getStackInSlot(i).isEmpty());
        assertEquals(0, progress(be));
        TestGame.use(pos, ItemStack.EMPTY);
        // Zero progress over a cost shown as 1.0 MB.
        assertTrue(TestGame.screenText().contains("0 B / 1.0 MB"), TestGame.screenText().toString());
    }
}
