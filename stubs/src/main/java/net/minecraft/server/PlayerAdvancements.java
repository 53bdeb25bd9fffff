// Stand-in for Minecraft's PlayerAdvancements: the host is not available here; only what this mod calls.
package net.minecraft.server;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.advancements.AdvancementProgress;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

public class PlayerAdvancements {
    private final ServerPlayer player;
    private final Map<AdvancementHolder, AdvancementProgress> progress = new HashMap<>();

    public PlayerAdvancements(ServerPlayer player) {
        this.player = player;
    }

    public AdvancementProgress getOrStartProgress(AdvancementHolder holder) {
        return progress.computeIfAbsent(holder, h -> new AdvancementProgress(h.value().requirements()));
    }

    /** Grants a criterion; when that completes the advancement, it is announced in chat as the game does. */
    public boolean award(AdvancementHolder holder, String criterion) {
        AdvancementProgress p = getOrStartProgress(holder);
        boolean wasDone = p.isDone();
        if (!p.grantProgress(criterion)) return false;
        // Sends literal English text with the profile name; the game sends a translatable message
        // with the player's display name and also checks the announceAdvancements game rule.
        if (!wasDone && p.isDone() && holder.value().announceChat() && holder.value().title().isPresent()) {
            String verb = switch (holder.value().frame()) {
                case "challenge" -> " has completed the challenge [";
                case "goal" -> " has reached the goal [";
                default -> " has made the advancement [";
            };
            player.server.getPlayerList().broadcastSystemMessage(Component.literal(
                    player.getGameProfile().getName() + verb + holder.value().title().get().getString() + "]"), false);
        }
        return true;
    }
}
