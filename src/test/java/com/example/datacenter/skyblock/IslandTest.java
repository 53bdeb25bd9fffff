/*
 * One scenario test drives the island commands end to end with two players on a shared booted
 * host: Alice makes a party and an island, Dev visits and is refused, builds his own, fails an
 * uninvited join, is asked, cancels, then confirms an invited one, and finally an operator deletes
 * the party's island. Most assertions read the chat lines a command produced; others check block
 * states and player positions. Each step relies on the state left by the previous ones, so the
 * order of statements cannot be changed freely.
 */
package com.example.datacenter.skyblock;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.datacenter.Config;
import com.example.datacenter.TestGame;
import com.mojang.authlib.GameProfile;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.UUID;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.Blocks;
import org.junit.jupiter.api.Test;
import standin.Host;

/** The /island family on the void world, with FTB parties: create, home, spawn, visit, list, join, delete. */
class IslandTest {
    /**
     * Booted once for the class and shared by every test in it.
     */
    private static final Host H = TestGame.boot("ftbteams");

    /**
     * Runs a command as p and returns only the messages p received during it, by noting how many p
     * already had before the call.
     */
    private static String as(ServerPlayer p, String line) {
        List<String> told = p.standInMessages;
        int before = told.size();
        // The leading slash is cut off here; performPrefixedCommand would also drop it.
        H.commands.performPrefixedCommand(CommandSourceStack.standInOf(p), line.substring(1));
        return String.join("\n", told.subList(before, told.size()));
    }

    @Test
    void islandsAreMadeVisitedProtectedJoinedAndDeleted() {
        ServerLevel level = H.server.overworld();
        ServerPlayer dev = H.player;
        // Protection is forced on before any island exists, so the break refusals later hold for
        // visitors and outside the zones.
        Config.ZONE_PROTECTION.set(Config.ZoneProtection.ALWAYS);
        Config.ISLAND_WIPE_RADIUS.set(8);
        // A name-based UUID is the same on every call, so reconnecting with this profile later
        // brings back the same player.
        GameProfile aliceProfile = new GameProfile(UUID.nameUUIDFromBytes("Alice".getBytes(StandardCharsets.UTF_8)), "Alice");
        ServerPlayer alice = level.getServer().getPlayerList().placeNewPlayer(aliceProfile);
        // Joining the server alone produces a welcome line pointing at /island create.
        assertTrue(String.join("\n", alice.standInMessages).contains("/island create builds an island"), "welcome");

        // The party comes first, so the island is owned by Crew, which is why Dev later sees
        // "island of Crew".
        as(alice, "/ftbteams party create Crew");
        assertTrue(as(alice, "/island create").contains("Your island is ready"));
        // create leaves Alice standing on her new island; that spot is her home.
        BlockPos home = alice.blockPosition();
        assertEquals(Blocks.SMOOTH_STONE, level.getBlockState(home.below()).getBlock(), "stands on the island");
        assertTrue(as(alice, "/island create").contains("already have an island"));
        as(alice, "/island spawn");
        assertEquals(level.getSharedSpawnPos(), alice.blockPosition());
        as(alice, "/island home");
        assertEquals(home, alice.blockPosition());

        // runCommand acts as Dev, who has no island yet.
        assertTrue(H.runCommand("/island home").contains("no island yet"));
        assertTrue(H.runCommand("/island visit Alice").contains("Visiting the island of Alice"));
        // Dev is a visitor here, so the break is refused and he is told whose island it is.
        assertFalse(dev.gameMode.destroyBlock(home.below()), "a visitor may not break");
        assertTrue(String.join("\n", dev.standInMessages).contains("This is the island of Crew"));
        // A block away from both islands: with protection always on, nobody may break it.
        assertFalse(dev.gameMode.destroyBlock(new BlockPos(2, 64, 2)), "nobody builds outside the zones");
        assertTrue(alice.gameMode.destroyBlock(home.below().east()), "the owner may");

        // Dev builds his own; a join he confirms without an invitation keeps it; invited, he is asked, cancels, then confirms.
        assertTrue(H.runCommand("/island create").contains("Your island is ready"));
        // Dev's own island, kept to check later that it survives or is wiped.
        BlockPos devHome = dev.blockPosition();
        // Both Dev and Crew own islands, so this join is held and the confirm replays it; FTB
        // refuses it because Dev is not invited, and that failure appears as the confirm's output.
        H.runCommand("/ftbteams party join Crew");
        assertTrue(H.runCommand("/island confirmjoin").contains("not been invited"));
        H.runCommand("/island home");
        // Deletion only follows a join that went through, so Dev's home is unchanged.
        assertEquals(devHome, dev.blockPosition(), "a join that fails keeps his island");
        as(alice, "/ftbteams party invite Dev");
        // The failed confirm already dropped the held join, so this fresh attempt is held and
        // asked about again.
        assertTrue(H.runCommand("/ftbteams party join Crew").contains("Joining deletes yours"));
        assertTrue(H.runCommand("/island canceljoin").contains("Join cancelled"));
        // The first cancel removed the entry, so a second finds nothing.
        assertTrue(H.runCommand("/island canceljoin").contains("no party join waiting"));
        H.runCommand("/ftbteams party join Crew");
        assertTrue(H.runCommand("/island confirmjoin").contains("Joined Crew"));
        // The test advances ticks before checking blocks, so the wipe is not checked right after
        // the confirm.
        H.tick(20);
        assertTrue(level.getBlockState(devHome.below()).isAir(), "his own island is wiped");
        H.runCommand("/island home");
        // Dev's home now resolves to the party's island.
        assertEquals(home, dev.blockPosition(), "home is now the party's island");

        // For a non-operator the subcommand is not available, so the parser reports a bad argument
        // rather than a permission message.
        assertTrue(H.runCommand("/island list").contains("Incorrect argument"), "list is for operators");
        H.server.getPlayerList().op(dev.getGameProfile());
        String list = H.runCommand("/island list");
        // Only Crew's island is left after Dev's was removed, and the listing shows its x
        // coordinate.
        assertTrue(list.contains("1 islands:") && list.contains("Crew: " + home.getX()), list);

        // Alice is away when an operator deletes the island; Dev stands on it.
        level.getServer().getPlayerList().remove(alice);
        // Without the trailing confirm word the command only asks.
        assertTrue(H.runCommand("/island delete Alice").contains("Delete the island of Crew"));
        String deleted = H.runCommand("/island delete Alice confirm");
        // Dev, online and standing on the island, is moved now; the offline Alice is counted as
        // one to move later.
        assertTrue(deleted.contains("Island of Crew deleted. 1 players taken to the spawn, 1 will be"), deleted);
        assertEquals(level.getSharedSpawnPos(), dev.blockPosition());
        H.tick(20);
        assertTrue(level.getBlockState(home.below()).isAir(), "blocks wiped");
        // Reconnecting with the same profile delivers the pending eviction notice, and Alice has
        // no island left.
        ServerPlayer back = level.getServer().getPlayerList().placeNewPlayer(aliceProfile);
        assertTrue(String.join("\n", back.standInMessages).contains("deleted by an operator"), "eviction notice");
        assertTrue(as(back, "/island home").contains("no island yet"));
    }
}
