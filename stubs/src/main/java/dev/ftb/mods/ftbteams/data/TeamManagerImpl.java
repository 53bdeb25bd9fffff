// Stand-in for FTB Teams' TeamManagerImpl: FTB Teams is not available here. Plain state: every player who logs in
// has a player team (id = the player's UUID); parties are created, joined (by invitation) and left by command.
package dev.ftb.mods.ftbteams.data;

import dev.ftb.mods.ftbteams.api.Team;
import dev.ftb.mods.ftbteams.api.TeamManager;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import org.jetbrains.annotations.Nullable;

public class TeamManagerImpl implements TeamManager {
    /** The running server's manager; null while no server runs. */
    @Nullable public static TeamManagerImpl INSTANCE;

    private final MinecraftServer server;
    private final Map<UUID, TeamImpl> teams = new LinkedHashMap<>();
    private final Map<UUID, UUID> partyOfPlayer = new LinkedHashMap<>();

    public TeamManagerImpl(MinecraftServer server) { this.server = server; }

    @Override
    public Optional<Team> getTeamForPlayerID(UUID playerId) {
        UUID party = partyOfPlayer.get(playerId);
        return Optional.ofNullable(teams.get(party != null ? party : playerId));
    }

    @Override
    public Optional<Team> getTeamByID(UUID teamId) { return Optional.ofNullable(teams.get(teamId)); }

    /** By display name, or by the name written without spaces (as one word on a command line). */
    @Override
    public Optional<Team> getTeamByName(String name) {
        return teams.values().stream()
                .filter(t -> t.name.equalsIgnoreCase(name) || t.name.replace(" ", "").equalsIgnoreCase(name))
                .map(t -> (Team) t).findFirst();
    }

    /** A player's own team is made the first time the player logs in. */
    public void playerLoggedIn(UUID playerId, String playerName) {
        teams.computeIfAbsent(playerId, id -> new TeamImpl(id, playerName, false, id));
    }

    @Nullable
    public TeamImpl partyOf(UUID playerId) {
        UUID party = partyOfPlayer.get(playerId);
        return party == null ? null : teams.get(party);
    }

    public TeamImpl createParty(UUID owner, String name) {
        TeamImpl party = new TeamImpl(UUID.randomUUID(), name, true, owner);
        teams.put(party.id, party);
        partyOfPlayer.put(owner, party.id);
        return party;
    }

    public void join(TeamImpl party, UUID playerId) {
        party.members.add(playerId);
        party.invited.remove(playerId);
        partyOfPlayer.put(playerId, party.id);
    }

    /** The player goes back to the player's own team; a party left empty is disbanded. */
    public void leave(TeamImpl party, UUID playerId) {
        party.members.remove(playerId);
        partyOfPlayer.remove(playerId);
        if (party.members.isEmpty()) teams.remove(party.id);
    }

    public static final class TeamImpl implements Team {
        final UUID id;
        final String name;
        final boolean party;
        final UUID owner;
        final Set<UUID> members = new LinkedHashSet<>();
        final Set<UUID> invited = new LinkedHashSet<>();

        TeamImpl(UUID id, String name, boolean party, UUID owner) {
            this.id = id;
            this.name = name;
            this.party = party;
            this.owner = owner;
            members.add(owner);
        }

        @Override public UUID getId() { return id; }
        @Override public Component getName() { return Component.literal(name); }
        @Override public boolean isPartyTeam() { return party; }
        @Override public Set<UUID> getMembers() { return Set.copyOf(members); }
        public UUID getOwner() { return owner; }
        public boolean isInvited(UUID playerId) { return invited.contains(playerId); }
        public void invite(UUID playerId) { invited.add(playerId); }
    }
}
