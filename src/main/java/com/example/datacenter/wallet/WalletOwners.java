package com.example.datacenter.wallet;

import com.example.datacenter.ftbteamsintegration.FtbTeamsIntegration;

import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.neoforged.fml.ModList;

import org.jetbrains.annotations.Nullable;

/**
 * Resolves which UUID a player's wallet lives under.
 *
 * A player who is in an FTB Teams team has their wallet keyed by the team
 * UUID; a player in no team is keyed by their own UUID.
 */
public final class WalletOwners {

    /**
     * Null until first checked. The answer is then cached for the rest of the process.
     */
    private static Boolean teamsLoaded;

    private WalletOwners() {}

    public static boolean teamsAvailable() {
        if (teamsLoaded == null) {
            teamsLoaded = ModList.get().isLoaded("ftbteams");
        }
        return teamsLoaded;
    }

    /**
     * The wallet key for {@code playerId}. Safe when FTB Teams is not installed,
     * when the server is unavailable, and for players in no team.
     */
    public static UUID keyFor(MinecraftServer server, UUID playerId) {
        // A null server or a player in no team falls back to the player's own UUID, so a wallet
        // key is always returned.
        if (teamsAvailable() && server != null) {
            UUID team = FtbTeamsIntegration.teamIdOf(server, playerId);
            if (team != null) {
                return team;
            }
        }
        return playerId;
    }

    /** Overload taking the server from a level. */
    public static UUID keyFor(ServerLevel level, UUID playerId) {
        return keyFor(level.getServer(), playerId);
    }

    /**
     * The team's display name when {@code walletKey} is a party wallet, or
     * {@code null} when it is a solitary player's wallet or teams are absent.
     */
    @Nullable
    public static Component teamName(MinecraftServer server, UUID walletKey) {
        if (!teamsAvailable() || server == null) {
            return null;
        }
        // A solitary player's UUID is not a party, so it yields null even with teams installed.
        return FtbTeamsIntegration.isParty(server, walletKey)
                ? FtbTeamsIntegration.teamNameOf(server, walletKey)
                : null;
    }
}
