// Stand-in for FTB Teams' Team: FTB Teams is not available here; only what this mod calls.
package dev.ftb.mods.ftbteams.api;

import java.util.Set;
import java.util.UUID;
import net.minecraft.network.chat.Component;

public interface Team {
    UUID getId();

    Component getName();

    /** A party team (players who joined together), not a player's own team. */
    boolean isPartyTeam();

    Set<UUID> getMembers();
}
