package com.example.datacenter.software;

import com.example.datacenter.wallet.OwnerMessages;
import com.example.datacenter.wallet.WalletOwners;
import com.example.datacenter.wallet.WalletStore;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.level.storage.DimensionDataStorage;

/**
 * The operating systems an owner has unlocked.
 * <p>
 * Default operating systems are always available; every other one has to be
 * unlocked first.
 */
public class SoftwareResearch extends SavedData {

    /**
     * Key of the shared pool and prefix of every per-owner key. Renaming it leaves existing saved
     * unlocks unread.
     */
    private static final String ID = "datacenter_software_research";

    /**
     * Insertion-ordered, so saves list ids in unlock order. Duplicates are rejected, which is what
     * lets unlock() report whether the OS was new.
     */
    private final Set<String> unlocked = new LinkedHashSet<>();

    /**
     * @param owner who holds the unlocks, or null for the shared pool. The
     *              saved data is keyed by owner, so different owners do not
     *              share one another's unlocks.
     */
    public static SoftwareResearch get(ServerLevel level, @Nullable UUID owner) {
        // Always the overworld's storage, so the same unlocks are found whichever dimension the
        // call comes from.
        DimensionDataStorage storage = level.getServer().overworld().getDataStorage();
        Factory<SoftwareResearch> factory =
                new Factory<>(SoftwareResearch::new, SoftwareResearch::load);
        if (owner == null) {
            return storage.computeIfAbsent(factory, ID);
        }

        String key = ID + "_" + owner;
        // Looked up with get first so the migration below runs only when this owner's entry is
        // being created.
        SoftwareResearch existing = storage.get(factory, key);
        if (existing != null) {
            return existing;
        }
        SoftwareResearch fresh = storage.computeIfAbsent(factory, key);

        // One-time migration: the legacy owner inherits the unlocks stored
        // under the shared key from before per-owner keying.
        UUID legacy = WalletStore.get(level).legacyOwner();
        // The owner is compared with the key WalletOwners derives for the legacy owner, not with
        // the raw legacy id.
        if (legacy != null && owner.equals(WalletOwners.keyFor(level, legacy))) {
            SoftwareResearch old = storage.get(factory, ID);
            // The shared entry is copied, not cleared, so lookups with a null owner still see it.
            if (old != null && !old.unlocked.isEmpty()) {
                fresh.unlocked.addAll(old.unlocked);
                fresh.setDirty();
            }
        }
        return fresh;
    }

    /**
     * The unlocks held by whoever owns the machine at this position. Null when
     * the level is not a server level.
     */
    @Nullable
    public static SoftwareResearch of(Level level, BlockPos machinePos) {
        // Always null on the client, so callers must handle a missing result.
        return level instanceof ServerLevel server
                ? get(server, OwnerMessages.ownerOf(server, machinePos))
                : null;
    }

    public boolean isUnlocked(OperatingSystem os) {
        // The default OS is always available.
        return os.isDefault() || unlocked.contains(os.id());
    }

    /** Records this OS as unlocked. Returns true if it was not already unlocked. */
    public boolean unlock(ServerLevel level, OperatingSystem os, BlockPos livePos) {
        if (!unlocked.add(os.id())) {
            return false;
        }
        setDirty();
        OwnerMessages.aboutMachine(level, livePos, Component.translatable("news.prefix")
                .append(Component.translatable("news.software.researched", os.displayName())));
        return true;
    }

    /** Unlocked operating systems for the platform that are released by the given date. */
    public List<OperatingSystem> available(OperatingSystem.Platform browsingFor, LocalDate now) {
        List<OperatingSystem> result = new ArrayList<>();
        for (OperatingSystem os : OperatingSystem.forPlatform(browsingFor)) {
            if (isUnlocked(os) && os.releasedOn(now)) {
                result.add(os);
            }
        }
        return result;
    }

    // --- Save ---

    @Override
    public CompoundTag save(CompoundTag tag, HolderLookup.Provider registries) {
        ListTag list = new ListTag();
        for (String id : unlocked) {
            list.add(StringTag.valueOf(id));
        }
        tag.put("unlocked", list);
        return tag;
    }

    private static SoftwareResearch load(CompoundTag tag, HolderLookup.Provider registries) {
        SoftwareResearch rd = new SoftwareResearch();
        // getList gives an empty list when the key is absent or holds another tag type, which
        // loads as no unlocks.
        ListTag list = tag.getList("unlocked", Tag.TAG_STRING);
        for (int i = 0; i < list.size(); i++) {
            String id = list.getString(i);
            // Ids no longer in the catalogue are dropped.
            if (OperatingSystem.byId(id) != null) {
                rd.unlocked.add(id);
            }
        }
        return rd;
    }
}
