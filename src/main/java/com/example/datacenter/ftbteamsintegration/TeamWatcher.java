package com.example.datacenter.ftbteamsintegration;

import com.example.datacenter.DataCenterMod;
import com.example.datacenter.bank.Bank;
import com.example.datacenter.util.UsdFormat;
import com.example.datacenter.wallet.WalletOwners;
import com.example.datacenter.wallet.WalletStore;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

/**
 * Polls team membership: once every second, compare each online player's team with the last one
 * seen. When the player joins a party or the old team no longer exists, the old wallet and its
 * debt move into the new team's.
 */
public final class TeamWatcher {

    /** How often membership is checked (ticks). */
    private static final int POLL_INTERVAL_TICKS = 20;

    /** Last team id seen per player. Cleared only by {@link #forget}. */
    private static final Map<UUID, UUID> LAST_TEAM = new HashMap<>();

    private TeamWatcher() {}

    public static void tick(MinecraftServer server) {
        // Membership is sampled once per interval, so a team change is noticed up to 19 ticks
        // late.
        if (server.getTickCount() % POLL_INTERVAL_TICKS != 0) return;
        if (!WalletOwners.teamsAvailable()) return;
        ServerLevel overworld = server.overworld();
        if (overworld == null) return;

        for (ServerPlayer player : server.getPlayerList().getPlayers()) {
            UUID now = FtbTeamsIntegration.teamIdOf(server, player.getUUID());
            // A player with no team keeps their cached entry, so a later team is still compared
            // with the last one seen.
            if (now == null) continue; // no team
            // put() records the new team and returns the old one in one step, so each change is
            // handled exactly once.
            UUID before = LAST_TEAM.put(player.getUUID(), now);
            // The first sighting, either after start-up or after forget(), only records the team.
            // A change made before that is never migrated.
            if (before == null || before.equals(now)) continue; // first sighting, or no change

            onTeamChanged(server, overworld, player, before, now);
        }
    }

    private static void onTeamChanged(MinecraftServer server, ServerLevel level, ServerPlayer player,
                                      UUID before, UUID now) {
        boolean joiningParty = FtbTeamsIntegration.isParty(server, now);
        // Moving to a non-party team while the old team still exists leaves the wallet and debt
        // behind.
        if (joiningParty || !FtbTeamsIntegration.exists(server, before)) {
            // Joining a party, or the old team is gone: the old wallet and debt move across.
            long moved = WalletStore.get(level).transferAll(before, now);
            long debt = Bank.transferDebt(level, before, now);
            DataCenterMod.LOGGER.info(
                    "Data Center: moved wallet {} -> {} for {} ({} cents, {} cents of debt)",
                    before, now, player.getGameProfile().getName(), moved, debt);
            // The transfer is always logged, but the player is only messaged when money or debt
            // actually moved.
            if (moved > 0 || debt > 0) {
                player.sendSystemMessage(Component.translatable(
                        joiningParty
                                ? "wallet.datacenter.team.joined"
                                : "wallet.datacenter.team.recovered",
                        UsdFormat.format(moved), UsdFormat.format(debt)
                ).withStyle(ChatFormatting.GOLD));
            }
        } else {
            // The wallet stays with the old team.
            player.sendSystemMessage(Component.translatable("wallet.datacenter.team.left")
                    .withStyle(ChatFormatting.YELLOW));
        }
    }

    /** Drops the cached team of a player. */
    public static void forget(UUID playerId) {
        LAST_TEAM.remove(playerId);
    }
}
