/*
 * Checks that a running rack starts one looping hum and one looping fan sound on the client,
 * starts new ones after the player leaves and rejoins, and lets them fade and stop once the rack
 * goes idle. The loops helper filters every sound the client has played down to these two by path.
 * Because that list keeps all past sounds, the counts after the rejoin include the first pair.
 */
package com.example.datacenter.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.datacenter.TestGame;
import com.example.datacenter.rack.RackBlockEntity;
import com.example.datacenter.rack.RackTest;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.client.resources.sounds.TickableSoundInstance;
import net.minecraft.core.BlockPos;
import net.minecraft.server.players.PlayerList;
import org.junit.jupiter.api.Test;

/** A running rack hums on the client: one hum and one fan loop while it runs, faded out and stopped once it stops. */
class MachineSoundsTest {
    /**
     * Matches on the path alone, so the namespace is checked separately by the full-location
     * assertion.
     */
    private static List<SoundInstance> loops() {
        return Minecraft.getInstance().getSoundManager().standInPlayed().stream()
                .filter(s -> s.getLocation().getPath().equals("machine_hum") || s.getLocation().getPath().equals("machine_fans")).toList();
    }

    @Test
    void runningRackStartsItsLoopsOnceAgainAfterRejoiningAndTheyStopWithIt() {
        TestGame.boot();
        BlockPos pos = new BlockPos(20, 80, 20);
        RackBlockEntity rack = RackTest.rack(pos, 2, 1);
        // Five ticks with no FE fed in: the rack must not start any loop.
        TestGame.tick(5);
        assertEquals(List.of(), loops(), "an unpowered rack is silent");

        RackTest.feed(pos, 40_000);
        TestGame.tick(40);
        List<SoundInstance> loops = loops();
        // The order is hum first, then fans; exactly two entries shows that forty ticks of running
        // did not start duplicates.
        assertEquals(List.of("datacenter:machine_hum", "datacenter:machine_fans"),
                loops.stream().map(s -> s.getLocation().toString()).toList(), "started once, kept while running");
        assertTrue(loops.stream().allMatch(SoundInstance::isLooping));
        // The index 1 entry is the fan loop, per the order asserted above.
        assertTrue(loops.get(1).getVolume() > 0 && loops.get(1).getPitch() > 0.85f, "fan loop follows airflow and load");

        // Leaving the world stops every sound; back in it, the still-running rack starts new loops.
        PlayerList players = TestGame.boot().server.getPlayerList();
        players.remove(TestGame.player());
        // Removing and re-adding the same profile simulates a leave and rejoin without a new boot.
        players.placeNewPlayer(TestGame.player().getGameProfile());
        TestGame.tick(2);
        // Two loops from before the rejoin plus two new ones.
        assertEquals(4, loops().size(), "loops after rejoining");
        // Keeps only the loops started after the rejoin; these are the ones that must stop.
        loops = loops().subList(2, 4);

        int ticks = 0;
        while (rack.getActiveBayMask() != 0 && ticks++ < 20_000) TestGame.tick(1); // the FE runs out
        // Extra ticks give the loops time to fade out before isStopped is checked.
        TestGame.tick(10);
        assertTrue(loops.stream().allMatch(s -> ((TickableSoundInstance) s).isStopped()), "faded out and stopped");
        // Still four: an idle rack must not start new loops.
        assertEquals(4, loops().size(), "no new loop for an idle rack");
    }
}
