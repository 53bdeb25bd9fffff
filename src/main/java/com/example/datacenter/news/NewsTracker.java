/*
 * Saved world data holding a flag for whether the first broadcast pass has run, plus the set of
 * announced event ids; NewsBroadcaster reads and updates it each pass. Both mutators mark the data
 * dirty only when something changes. On load, saves that have the flag and a lastAnnouncedEpochDay
 * key but no ids are converted to id entries.
 */
package com.example.datacenter.news;

import com.example.datacenter.mining.MiningEra;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.saveddata.SavedData;

/** Persists which {@link NewsEvent}s have already been announced, so none fires twice in a world. */
public class NewsTracker extends SavedData {
	/**
	 * Key under which this data sits in the overworld's data storage.
	 */
	private static final String ID = "datacenter_news";

	private boolean initialized;
	private final Set<String> announcedIds = new HashSet<>();

	/**
	 * Always resolves through the overworld, whatever level is passed, so every dimension shares
	 * one tracker.
	 */
	public static NewsTracker get(ServerLevel level) {
		return level.getServer().overworld().getDataStorage().computeIfAbsent(
				new SavedData.Factory<>(NewsTracker::new, NewsTracker::load), ID);
	}

	public boolean isInitialized() {
		return initialized;
	}

	public void markInitialized() {
		// NewsBroadcaster calls this every pass; the guard limits setDirty to the first call.
		if (!initialized) {
			initialized = true;
			setDirty();
		}
	}

	public boolean hasAnnounced(String eventId) {
		return announcedIds.contains(eventId);
	}

	public void markAnnounced(String eventId) {
		// Set.add returns false for a known id, so repeats leave the data clean.
		if (announcedIds.add(eventId))
			setDirty();
	}

	private static NewsTracker load(CompoundTag tag, HolderLookup.Provider registries) {
		NewsTracker tracker = new NewsTracker();
		tracker.initialized = tag.getBoolean("initialized");
		ListTag idsTag = tag.getList("announcedIds", Tag.TAG_STRING);
		for (int i = 0; i < idsTag.size(); i++)
			tracker.announcedIds.add(idsTag.getString(i));

		// Older saves carry "lastAnnouncedEpochDay" instead of a per-event list. For those, treat every
		// event up to the era start date as announced so they aren't re-broadcast.
		if (idsTag.isEmpty() && tracker.initialized && tag.contains("lastAnnouncedEpochDay")) {
			for (NewsEvent event : NewsEvents.all()) {
				// An event dated exactly on START_DATE counts as announced, because the test is
				// not-after.
				if (!event.date().isAfter(MiningEra.START_DATE))
					tracker.announcedIds.add(event.id());
			}
			// Marked dirty so the converted id list is written at the next save.
			tracker.setDirty();
		}
		return tracker;
	}

	@Override
	public CompoundTag save(CompoundTag tag, HolderLookup.Provider registries) {
		tag.putBoolean("initialized", initialized);
		ListTag idsTag = new ListTag();
		// HashSet order is unspecified, so the saved order varies; load puts the ids back into a
		// set, so the order has no effect.
		for (String id : announcedIds)
			idsTag.add(StringTag.valueOf(id));
		tag.put("announcedIds", idsTag);
		return tag;
	}
}
