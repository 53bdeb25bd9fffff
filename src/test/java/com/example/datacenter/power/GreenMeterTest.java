/*
 * Builds a small site: a green meter facing a UPS, a rack two blocks out fed by that UPS, and a
 * compute interlock beyond the rack. It then places a SolarFlux panel and runs the meter's
 * surveys. It checks that the meter claims the panel and passes the panel's FE out of its front
 * through the UPS to the rack. It also checks the subsidy paid into the owner's wallet, the rise
 * in green share and hosting premium, and that a meter nearer the panel takes over the claim.
 */
package com.example.datacenter.power;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.datacenter.TestGame;
import com.example.datacenter.rack.RackTest;
import com.example.datacenter.registry.ModBlocks;
import com.example.datacenter.wallet.Wallet;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import org.junit.jupiter.api.Test;

/** The green meter, with SolarFlux's panels (tagged #datacenter:green_generation) loaded. */
class GreenMeterTest {
    @Test
    void greenMeterMetersClaimedPanelsPassesTheirFeOnAndRaisesTheGreenShare() {
        TestGame.boot("solarflux");
        ServerLevel level = TestGame.level();
        BlockPos meterPos = new BlockPos(300, 80, 0);
        GreenMeterBlockEntity meter = TestGame.place(meterPos, ModBlocks.GREEN_METER_ITEM.get());
        Direction out = level.getBlockState(meterPos).getValue(HorizontalDirectionalBlock.FACING);
        UpsBlockEntity ups = TestGame.place(meterPos.relative(out), ModBlocks.UPS_ITEM.get());
        BlockPos rackPos = meterPos.relative(out, 2); // fed by the UPS in between
        RackTest.rack(rackPos, 3, 4);
        TestGame.place(rackPos.relative(out), ModBlocks.COMPUTE_INTERLOCK_ITEM.get()); // the rack runs flat out
        RackTest.feed(rackPos, 80_000);
        TestGame.tick(300);
        // With no green generation, the share stays exactly 0 even after 300 ticks of draw.
        assertEquals(0, SitePower.greenShare(level), "no generator yet");

        BlockPos panel = meterPos.east(5);
        TestGame.place(panel, BuiltInRegistries.ITEM.get(ResourceLocation.fromNamespaceAndPath("solarflux", "sp_4"))); // 128 FE/t
        long cents = Wallet.of(TestGame.player()).getUsdCents();
        // Eleven rounds of 100 ticks span eleven surveys, and the rack is refilled in each round.
        for (int t = 0; t < 1100; t += 100) {
            RackTest.feed(rackPos, 80_000); // the rest of its power comes from elsewhere
            TestGame.tick(100); // the meter surveys every 100 ticks
        }
        assertEquals(1, meter.getClaimCount());
        assertEquals(128, meter.getLastMeteredFe());
        assertTrue(meter.getLifetimeSubsidyCents() > 0, "the standard subsidy pays for green FE");
        assertEquals(cents + meter.getLifetimeSubsidyCents(), Wallet.of(TestGame.player()).getUsdCents(), "into the owner's wallet");
        assertEquals(0, meter.getBuffer().getEnergyStored(), "all handed on out of its front");
        assertEquals(0, ups.getEnergyStorage().getEnergyStored(), "and on to the rack");
        double share = SitePower.greenShare(level);
        assertTrue(share > 0.05 && share < 1, "128 FE/t of the rack's draw is green: " + share);
        // The hosting premium grows linearly with the green share, as 1 + MAX_PREMIUM × share, so
        // a share of 0.1 adds a tenth of MAX_PREMIUM.
        assertEquals(1 + SitePower.MAX_PREMIUM * share, SitePower.hostingPremium(level), 1e-9);

        GreenMeterBlockEntity nearer = TestGame.place(panel.east(), ModBlocks.GREEN_METER_ITEM.get());
        // 101 ticks are enough for the new meter to run at least one survey.
        TestGame.tick(101);
        assertEquals(128, nearer.getLastMeteredFe(), "the nearest meter claims the panel");
        assertEquals(0, meter.getLastMeteredFe(), "and no other meter counts it again");
    }
}
