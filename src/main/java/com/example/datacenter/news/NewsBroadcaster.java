package com.example.datacenter.news;

import com.example.datacenter.mining.MiningEra;

import java.time.LocalDate;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;

/**
 * Watches for in-game dates crossing a news event and announces it in chat. Runs once a second; each
 * event announces at most once per world, and events already past on the first run are only marked.
 */
public final class NewsBroadcaster {
	private NewsBroadcaster() {
	}

	public static void tick(MinecraftServer server) {
		// Runs only on ticks divisible by 20, so about once a second at 20 ticks per second.
		if (server.getTickCount() % 20 != 0)
			return;
		ServerLevel level = server.overworld();
		NewsTracker tracker = NewsTracker.get(level);
		LocalDate today = MiningEra.currentDate(level);
		// On the first run in a world, every event already past is recorded without chat, so a
		// fresh world is not flooded with history.
		boolean firstEverTick = !tracker.isInitialized();
		for (NewsEvent event : NewsEvents.all()) {
			if (event.date().isAfter(today) || tracker.hasAnnounced(event.id()))
				continue;
			if (!firstEverTick)
				broadcast(server, event);
			// Marked whether or not it was broadcast, so each id is handled at most once.
			tracker.markAnnounced(event.id());
		}
		tracker.markInitialized();
	}

	private static void broadcast(MinecraftServer server, NewsEvent event) {
		Component line = Component.translatable("news.prefix").append(event.message());
		server.getPlayerList().broadcastSystemMessage(line, false);
	}
}
