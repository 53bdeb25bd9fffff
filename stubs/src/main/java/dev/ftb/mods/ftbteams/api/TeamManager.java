// Stand-in for FTB Teams' TeamManager: FTB Teams is not available here; only what this mod calls.
package dev.ftb.mods.ftbteams.api;

import java.util.Optional;
import java.util.UUID;

public interface TeamManager {
    /** The party a player is in, else the player's own team; empty for a player the server has never seen. */
    Optional<Team> getTeamForPlayerID(UUID playerId);

    Optional<Team> getTeamByID(UUID teamId);

    Optional<Team> getTeamByName(String name);
}
