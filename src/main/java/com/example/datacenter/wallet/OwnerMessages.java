package com.example.datacenter.wallet;

import com.example.datacenter.skyblock.IslandData;

import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

/**
 * Sends player-facing text about a machine to its owner rather than to every
 * player on the server.
 */
public final class OwnerMessages {
    private OwnerMessages() {}

    /**
     * Delivers {@code message} to whoever owns the machine at {@code pos}, falling
     * back to a server-wide announcement when no owner is found.
     */
    public static void aboutMachine(ServerLevel level, BlockPos pos, Component message) {
        toOwner(level.getServer(), ownerOf(level, pos), message);
    }

    /** Sends to {@code ownerKey}'s players, or announces server-wide when there is no owner. */
    public static void toOwner(MinecraftServer server, @Nullable UUID ownerKey, Component message) {
        if (ownerKey == null) {
            // This goes to every online player, not just one owner.
            server.getPlayerList().broadcastSystemMessage(message, false);
            return;
        }

        // Several online players can share one owner key, so each of them is messaged.
        for (ServerPlayer player : server.getPlayerList().getPlayers()) {
            // Every online player whose owner key matches receives the message.
            if (ownerKey.equals(WalletOwners.keyFor(server, player.getUUID()))) {
                player.sendSystemMessage(message);
            }
        }
    }

    /**
     * Who owns the machine at {@code pos}: the machine's own owner if it has one,
     * else (in the overworld only) the owner of the island containing the position,
     * else the level's legacy owner. {@code null} when none of these exists.
     */
    @Nullable
    public static UUID ownerOf(ServerLevel level, BlockPos pos) {
        // The isLoaded check keeps the block entity lookup off unloaded positions. A machine
        // without its own id skips to the island lookup instead of using key()'s legacy fallback.
        if (level.isLoaded(pos)
                && level.getBlockEntity(pos) instanceof OwnedMachine machine
                && machine.getOwner().id() != null) {
            return machine.getOwner().key(level);
        }

        // Island data is only consulted for the overworld. The island's key is returned as is,
        // without going through WalletOwners.
        if (level == level.getServer().overworld()) {
            Optional<UUID> island =
                    IslandData.get(level.getServer())
                            .at(pos).map(Map.Entry::getKey);
            if (island.isPresent()) {
                return island.get();
            }
        }

        // This is the last resort; null means broadcast.
        UUID legacy = WalletStore.get(level).legacyOwner();
        return legacy == null ? null : WalletOwners.keyFor(level, legacy);
    }
}
