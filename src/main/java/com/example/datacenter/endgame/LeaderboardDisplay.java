/*
 * Keeps four floating text panels near the island spawn in step with the standings from
 * Leaderboard, rebuilding them every 100 server ticks. update finds each panel's text-display
 * entity by a numbered tag near spawn and removes them all when boards are switched off or the hub
 * is not in place. Otherwise it trims duplicates, spawns a missing panel, pulls a drifted one back
 * and rewrites its text. render builds that text from Leaderboard.top, with value, dollars and
 * name formatting each row. No entity reference is held between runs: the tag is the only link, so
 * each rebuild starts from a world search.
 */
package com.example.datacenter.endgame;

import com.example.datacenter.Config;
import com.example.datacenter.skyblock.HubCampus;
import com.example.datacenter.skyblock.IslandProtection;
import com.example.datacenter.skyblock.SkyblockIsland;
import com.example.datacenter.trading.CoinMarket;
import com.example.datacenter.wallet.WalletOwners;
import com.mojang.authlib.GameProfile;

import java.util.List;
import java.util.Locale;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Display;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.phys.AABB;

/**
 * <b>Leaderboards</b>, rendered as floating in-world text:
 * a <em>Compute</em> board and a <em>Mining income</em> board, each shown for <em>Solos</em>
 * and for <em>Teams</em>. So there are four panels near spawn.
 *
 * <p>The standings are read from {@link Leaderboard}.
 */
public final class LeaderboardDisplay {

    /** Ticks between rebuilds. */
    private static final int INTERVAL = 100;
    /**
     * Rows shown per panel, passed to Leaderboard.top.
     */
    private static final int LIMIT = 5;
    /**
     * Panel i's entity carries TAG + i, e.g. "datacenter_board_2" for Solos Compute; update finds
     * panels by this tag alone, which also works after a restart.
     */
    private static final String TAG = "datacenter_board_";

    private LeaderboardDisplay() {}

    /** Where each panel hangs, relative to spawn: two columns (solo | team), two rows. */
    private record Board(boolean teams, boolean compute, double dx, double dy, double dz) {}

    /**
     * Each array index is the panel's tag suffix, so reordering entries makes existing entities
     * show a different board after the next rebuild.
     */
    private static final Board[] BOARDS = {
            new Board(true, true, 32.5, 6.4, -5.0),   // Teams, Compute
            new Board(true, false, 32.5, 3.2, -5.0),  // Teams, Mining income
            new Board(false, true, 32.5, 6.4, 6.0),   // Solos, Compute
            new Board(false, false, 32.5, 3.2, 6.0),  // Solos, Mining income
    };

    public static void tick(MinecraftServer server) {
        // Runs only on ticks divisible by 100, i.e. every five seconds at the normal 20 ticks per
        // second.
        if (server.getTickCount() % INTERVAL != 0) {
            return;
        }
        update(server);
    }

    static void update(MinecraftServer server) {
        ServerLevel level = server.overworld();
        BlockPos centre = SkyblockIsland.SPAWN_CENTRE;
        // All four conditions must hold; if any fails, every tagged panel found is discarded
        // rather than left showing stale standings.
        boolean wanted = Config.LEADERBOARDS.get()
                && IslandProtection.active(server)
                && SkyblockIsland.isVoidWorld(level)
                && HubCampus.hubStands(level);

        // The box is the spawn block grown by 48 in every direction, wide enough to hold every
        // BOARDS offset (the farthest is 32.5 blocks out).
        AABB area = new AABB(centre).inflate(48);
        for (int i = 0; i < BOARDS.length; i++) {
            String tag = TAG + i;
            List<Display.TextDisplay> found = level.getEntitiesOfClass(Display.TextDisplay.class, area,
                    entity -> entity.getTags().contains(tag));

            if (!wanted) {
                found.forEach(Entity::discard);
                continue;
            }

            // Keep exactly one per panel, move a drifted one back, and refresh its text.
            for (int extra = 1; extra < found.size(); extra++) {
                found.get(extra).discard();
            }

            Board board = BOARDS[i];
            // The text is rendered before the empty check so a new panel and a refreshed one get
            // the same JSON.
            Component text = render(server, board);
            String json = Component.Serializer.toJson(text, server.registryAccess());

            if (found.isEmpty()) {
                spawn(level, centre, board, tag, json);
                continue;
            }

            Display.TextDisplay display = found.get(0);
            double tx = centre.getX() + board.dx;
            double ty = centre.getY() + board.dy;
            double tz = centre.getZ() + board.dz;
            // A squared distance of 0.25 is half a block; smaller drift is left alone to avoid
            // teleporting every pass.
            if (display.distanceToSqr(tx, ty, tz) > 0.25) {
                display.teleportTo(tx, ty, tz);
            }
            // The text is changed by a save and load round trip: the entity's full current data is
            // copied, only "text" is overwritten, and the rest (tags, background, width) is loaded
            // back unchanged.
            CompoundTag data = new CompoundTag();
            display.saveWithoutId(data);
            data.putString("text", json);
            display.load(data);
        }
    }

    /**
     * Creates the panel from NBT so text, billboard, alignment, width, background and the
     * identifying tag are set in one step; if EntityType.create gives nothing, no panel appears
     * and the next update tries again.
     */
    private static void spawn(ServerLevel level, BlockPos centre, Board board, String tag, String json) {
        CompoundTag data = new CompoundTag();
        data.putString("id", "minecraft:text_display");
        data.putString("billboard", "vertical");
        data.putString("alignment", "center");
        data.putString("text", json);
        data.putInt("line_width", 240);
        data.putInt("background", 0xB0101418);
        ListTag tags = new ListTag();
        tags.add(StringTag.valueOf(tag));
        data.put("Tags", tags);
        EntityType.create(data, level).ifPresent(entity -> {
            // Uses the same target as update's drift check, so a fresh panel is not teleported on
            // the following pass.
            entity.moveTo(centre.getX() + board.dx, centre.getY() + board.dy, centre.getZ() + board.dz,
                    0.0F, 0.0F);
            entity.setInvulnerable(true);
            level.addFreshEntity(entity);
        });
    }

    /** The sign's text: a heading, then the standings. */
    static Component render(MinecraftServer server, Board board) {
        String who = board.teams ? "TEAMS" : "SOLO PLAYERS";
        String what = board.compute ? "Compute" : "Mining income";
        MutableComponent out = Component.literal(who)
                .withStyle(board.teams ? ChatFormatting.GOLD : ChatFormatting.AQUA, ChatFormatting.BOLD)
                .append(Component.literal("  " + what).withStyle(ChatFormatting.WHITE));

        List<Leaderboard.Entry> top = Leaderboard.top(server, board.teams, board.compute, LIMIT);
        // With no entries a placeholder line is shown; the footer below is still added.
        if (top.isEmpty()) {
            out.append(Component.literal("\nnobody yet")
                    .withStyle(ChatFormatting.DARK_GRAY, ChatFormatting.ITALIC));
        }
        for (int rank = 0; rank < top.size(); rank++) {
            Leaderboard.Entry e = top.get(rank);
            // Rank 0 is yellow, ranks 1 and 2 white, the rest gray; with LIMIT 5 that is one
            // yellow, two white and two gray rows.
            ChatFormatting colour = rank == 0 ? ChatFormatting.YELLOW
                    : rank < 3 ? ChatFormatting.WHITE : ChatFormatting.GRAY;
            out.append(Component.literal("\n" + (rank + 1) + ". ").withStyle(ChatFormatting.DARK_GRAY))
                    .append(Component.literal(name(server, e.owner())).withStyle(colour))
                    .append(Component.literal("  " + value(e, board.compute)).withStyle(ChatFormatting.GREEN));
        }

        out.append(Component.literal(board.compute
                        ? "\nlive, 5-minute average"
                        : "\nper Minecraft day, 5-minute average")
                .withStyle(ChatFormatting.DARK_GRAY));
        return out;
    }

    /**
     * Compute rows scale computePerTick by a fixed factor before ComputeMilestone.formatFlops;
     * income rows show the daily dollar figure, followed by the main coin's ticker when one is
     * set.
     */
    static String value(Leaderboard.Entry e, boolean compute) {
        if (compute) {
            return ComputeMilestone.formatFlops(e.computePerTick() * 8.628571428571428E08);
        }
        CoinMarket coin = e.mainCoin();
        String usd = dollars(e.usdPerDay()) + "/day";
        return coin == null ? usd : usd + " " + coin.ticker;
    }

    /** Short dollar figure. */
    static String dollars(double usd) {
        // Three bands: 10 and above rounds to whole dollars with grouping (12345.6 gives
        // "$12,346"), 0.01 up to 10 keeps cents (3.456 gives "$3.46"), and anything lower, zero
        // and negatives included, reads "<$0.01". Locale.ROOT fixes the comma and dot whatever the
        // server locale is.
        if (usd >= 10.0) {
            return String.format(Locale.ROOT, "$%,.0f", usd);
        }
        if (usd >= 0.01) {
            return String.format(Locale.ROOT, "$%.2f", usd);
        }
        return "<$0.01";
    }

    /** A team's name, else the player's name, else a short id. */
    static String name(MinecraftServer server, UUID owner) {
        // Tries, in order, the team name, the cached profile name, the online player's name, and
        // finally the first eight characters of the UUID string.
        Component team = WalletOwners.teamName(server, owner);
        if (team != null) {
            return team.getString();
        }
        if (server.getProfileCache() != null) {
            Optional<String> profile = server.getProfileCache().get(owner).map(GameProfile::getName);
            if (profile.isPresent()) {
                return profile.get();
            }
        }
        ServerPlayer online = server.getPlayerList().getPlayer(owner);
        return online != null ? online.getGameProfile().getName() : owner.toString().substring(0, 8);
    }
}
