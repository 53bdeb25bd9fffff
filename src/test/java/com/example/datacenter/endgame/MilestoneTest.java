package com.example.datacenter.endgame;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.datacenter.Config;
import com.example.datacenter.StarterKit;
import com.example.datacenter.TestGame;
import com.example.datacenter.mining.MiningAlgorithm;
import com.example.datacenter.rack.RackBlockEntity;
import com.example.datacenter.registry.ModBlocks;
import com.example.datacenter.registry.ModItems;
import com.example.datacenter.skyblock.SkyblockIsland;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Display;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.AABB;
import net.neoforged.neoforge.capabilities.Capabilities;
import org.junit.jupiter.api.Test;

/** The supercomputer and hashrate ladders: a rung held long enough is announced to the owner, with the right figure;
 *  the leaderboards over the spawn rank the owner, on the client too. */
class MilestoneTest {
    @Test
    void computeAndHashRungsAreAnnouncedAndTheLeaderboardsRankTheOwner() {
        ServerLevel level = TestGame.level();
        BlockPos at = new BlockPos(2, 65, 2);
        RackBlockEntity rack = TestGame.place(at, ModBlocks.RACK_ITEM.get());
        // Three starter servers and four fans give a running rack whose compute passes the Deep
        // Blue rung.
        for (int bay = 0; bay < 3; bay++) rack.getInventory().insertItem(bay, StarterKit.assembledStarterServer(), false);
        for (int i = 0; i < 4; i++) rack.getFanBay().setStackInSlot(i, new ItemStack(ModItems.FLOWTEK_120MM.get()));
        int told = TestGame.player().standInMessages.size();
        Config.ZONE_PROTECTION.set(Config.ZoneProtection.ALWAYS); // the boards hang over a protected spawn
        // A miner reports its SHA-256 rate every tick; 20 EH/s passes every rung up to the 2017 network.
        for (int i = 0; i < 1500; i++) {
            // 5 000 FE each tick keeps the rack powered the whole time.
            level.getCapability(Capabilities.EnergyStorage.BLOCK, at, Direction.UP).receiveEnergy(5_000, false);
            HashCensus.report(level, at, MiningAlgorithm.SHA256, 2.0e19);
            // Scrypt is reported far above every rung; no 2018 news then shows that only SHA-256
            // counts.
            HashCensus.report(level, at, MiningAlgorithm.SCRYPT, 9.0e30); // not on the Bitcoin ladder
            TestGame.tick(1);
        }
        List<String> said = List.copyOf(TestGame.player().standInMessages.subList(told, TestGame.player().standInMessages.size()));
        String all = String.join("\n", said);
        assertTrue(all.contains("[News] Your data center now matches Deep Blue: 11.4 GFLOPS"), all);
        assertTrue(all.contains("the whole network of 2017: 13.00 EH/s"), all); // not a saturated long (9.22 EH/s)
        // 20 EH/s is below the 37 EH/s rung, so that one stays silent.
        assertTrue(said.stream().noneMatch(m -> m.contains("network of 2018")), "37 EH/s not reached");

        // Read from the client level: the boards must reach the client, not only exist on the
        // server.
        List<Display.TextDisplay> boards = Minecraft.getInstance().level.getEntitiesOfClass(Display.TextDisplay.class,
                new AABB(SkyblockIsland.SPAWN_CENTRE).inflate(48));
        assertEquals(4, boards.size(), "four boards, on the client");
        // A text display keeps its text in its saved data under "text".
        List<String> texts = boards.stream().map(b -> b.saveWithoutId(new CompoundTag()).getString("text")).toList();
        assertTrue(texts.stream().anyMatch(t -> t.contains("SOLO PLAYERS") && t.contains("Compute") && t.contains("Dev")), texts.toString());
    }
}
