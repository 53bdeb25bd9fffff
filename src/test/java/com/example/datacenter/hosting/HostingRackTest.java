/*
 * Tests that the hosting rack pays rent to its owner. rack fills three bays with starter servers
 * and four fan slots with fans. earn ticks the world one tick at a time, feeding energy while
 * powered, and returns the change in the player's wallet in cents. The first test compares rent
 * with no power, full service and a DDoS incident. The second builds a sealed stone room with a
 * fan and compares rent before and after a certification terminal audits it. unplug removes both
 * racks after each test, because the positions are fixed and shared.
 */
package com.example.datacenter.hosting;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.datacenter.Config;
import com.example.datacenter.StarterKit;
import com.example.datacenter.TestGame;
import com.example.datacenter.incident.IncidentManager;
import com.example.datacenter.incident.IncidentType;
import com.example.datacenter.registry.ModBlocks;
import com.example.datacenter.registry.ModItems;
import com.example.datacenter.wallet.Wallet;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.capabilities.Capabilities;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import com.example.datacenter.certification.CertificationRegistry;
import com.example.datacenter.certification.CertificationTier;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.DirectionalBlock;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;

/** The hosting rack rents its servers out: rent only while up, reputation grows with service, an attack cuts it. */
class HostingRackTest {
    /**
     * AT is the first test's rack. ROOM_RACK sits at the centre of the room spanning x 100..106
     * built by certifiedRoomPaysMore. FAN is set into that room's east wall at x = 106.
     */
    static final BlockPos AT = new BlockPos(-2, 65, 2), ROOM_RACK = new BlockPos(103, 65, 0), FAN = new BlockPos(106, 65, 0);

    /**
     * Returns the placed block entity, loaded and ready for earn.
     */
    static HostingRackBlockEntity rack(BlockPos at) {
        HostingRackBlockEntity rack = TestGame.place(at, ModBlocks.HOSTING_RACK_ITEM.get());
        for (int bay = 0; bay < 3; bay++) rack.getInventory().insertItem(bay, StarterKit.assembledStarterServer(), false);
        for (int i = 0; i < 4; i++) rack.getFanBay().setStackInSlot(i, new ItemStack(ModItems.FLOWTEK_120MM.get()));
        return rack;
    }

    /**
     * Only the two racks are removed here: the room's stone shell stays, and the terminal is
     * removed by its own test.
     */
    @AfterEach
    void unplug() {
        TestGame.level().removeBlock(AT, false);
        TestGame.level().removeBlock(ROOM_RACK, false);
    }

    static long earn(int ticks, boolean powered) {
        return earn(AT, ticks, powered);
    }

    /**
     * Each call measures only its own ticks, because the wallet is read before the loop and again
     * after it.
     */
    static long earn(BlockPos at, int ticks, boolean powered) {
        ServerLevel level = TestGame.level();
        Wallet wallet = Wallet.of(TestGame.player());
        long before = wallet.getUsdCents();
        for (int i = 0; i < ticks; i++) {
            // Each powered tick pushes 5000 energy into the rack's storage through its top face.
            if (powered) level.getCapability(Capabilities.EnergyStorage.BLOCK, at, Direction.UP).receiveEnergy(5_000, false);
            // The == compares references, so the fan is fed only when the ROOM_RACK constant
            // itself is passed, not an equal new BlockPos.
            if (powered && at == ROOM_RACK) level.getCapability(Capabilities.EnergyStorage.BLOCK, FAN, null).receiveEnergy(320, false);
            TestGame.tick(1);
        }
        return wallet.getUsdCents() - before;
    }

    @Test
    void rentFlowsWhileUpAndShrinksUnderAttack() {
        ServerLevel level = TestGame.level();
        rack(AT);
        // Exactly zero cents over 200 unpowered ticks.
        assertEquals(0, earn(200, false), "no power, no customers served");

        // These first 100 powered ticks are not measured, so boot time does not lower the baseline
        // `up`.
        earn(100, true); // boots
        long up = earn(2000, true);
        // up is in cents, so more than 100 means more than $1.00 over 2000 ticks.
        assertTrue(up > 100, "rent paid to the owner: " + up);
        HostingReputation reputation = HostingReputation.get(level, TestGame.player().getUUID());
        assertTrue(reputation.getPoints() > 0, "served hours earn reputation");

        IncidentManager.get(level).openSiteIncident(level, IncidentType.DDOS, TestGame.player().getUUID());
        long attacked = earn(2000, true);
        // Worked example: with up = 1000, attacked must lie strictly between 150 and 350.
        assertTrue(attacked > up * 0.15 && attacked < up * 0.35, up + " vs under attack " + attacked);
        // The incident is shortened to end at the current game time, so it does not carry on into
        // later ticks.
        IncidentManager.get(level).shortenSiteIncident(IncidentType.DDOS, TestGame.player().getUUID(), level.getGameTime());
        TestGame.tick(20); // the attack passes
    }

    /** A sealed, fan-cooled room audited to Tier I by a certification terminal pays 5 % more rent. */
    @Test
    void certifiedRoomPaysMore() {
        ServerLevel level = TestGame.level();
        Config.LOAD_CURVE_ENABLED.set(false); // the same demand all day, so only the certificate differs
        // betweenClosed is inclusive, so this is a 7 x 4 x 7 box: every face becomes stone and the
        // 5 x 2 x 5 interior (x 101..105, y 65..66, z -2..2) becomes air.
        for (BlockPos p : BlockPos.betweenClosed(100, 64, -3, 106, 67, 3)) {
            boolean shell = p.getX() == 100 || p.getX() == 106 || p.getY() == 64 || p.getY() == 67 || p.getZ() == -3 || p.getZ() == 3;
            level.setBlockAndUpdate(p, shell ? Blocks.STONE.defaultBlockState() : Blocks.AIR.defaultBlockState());
        }
        // Facing west points the fan from the east wall into the room.
        level.setBlockAndUpdate(FAN, ModBlocks.ROOM_FAN.get().defaultBlockState().setValue(DirectionalBlock.FACING, Direction.WEST));
        rack(ROOM_RACK);
        // 400 unmeasured ticks let the rack boot before the uncertified baseline is taken.
        earn(ROOM_RACK, 400, true);
        long plain = earn(ROOM_RACK, 3000, true);
        BlockPos terminal = new BlockPos(101, 65, -2);
        // The terminal stands on an interior floor corner, and the next 200 ticks give it time to
        // audit the room before the tier is checked.
        level.setBlockAndUpdate(terminal, ModBlocks.CERTIFICATION_TERMINAL.get().defaultBlockState().setValue(HorizontalDirectionalBlock.FACING, Direction.SOUTH));
        earn(ROOM_RACK, 200, true);
        // The rack is fetched fresh from the level, and its thermal state is what the registry
        // grades.
        assertEquals(CertificationTier.TIER_I, CertificationRegistry.tierFor(level, ((HostingRackBlockEntity) level.getBlockEntity(ROOM_RACK)).getThermal()));
        long certified = earn(ROOM_RACK, 3000, true);
        // Worked example: a plain figure of 1000 cents needs a certified figure between about 1030
        // and 1070 to pass.
        assertEquals(1.05, certified / (double) plain, 0.02, plain + " then " + certified);
        level.removeBlock(terminal, false);
    }
}
