package com.example.datacenter.hosting;

import com.example.datacenter.DataCenterMod;
import com.example.datacenter.mining.MiningEra;
import com.example.datacenter.registry.ModAdvancements;
import com.example.datacenter.wallet.OwnerMessages;
import com.example.datacenter.wallet.WalletOwners;
import com.example.datacenter.wallet.WalletStore;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.level.storage.DimensionDataStorage;

/**
 * The per-owner trust score choosing which {@link CustomerClass} an owner's
 * {@link HostingRackBlockEntity} may bill for. Keeping bays online gains reputation
 * (certification raises the gain), while throttling, downtime and crashes cost it.
 * Stored per owner in the overworld's saved data.
 */
public class HostingReputation {

    /** Reputation ceiling. */
    public static final double MAX_POINTS = 1000.0;
    /**
     * Reputation gained per earning bay per fictional hour; certification raises it
     * ({@link #CERTIFICATION_GAIN_BONUS_PER_TIER}).
     */
    public static final double GAIN_PER_BAY_HOUR = 0.05;

    /** Penalty per throttled bay per fictional hour. */
    public static final double THROTTLE_PENALTY_PER_BAY_HOUR = GAIN_PER_BAY_HOUR;

    /** Penalty per down bay per fictional hour: half the gain. */
    public static final double DOWNTIME_PENALTY_PER_BAY_HOUR = GAIN_PER_BAY_HOUR * 0.5;

    /** Penalty for a crashed machine. */
    public static final double CRASH_PENALTY = 20;

    /** Points a score may fall below its current class's threshold before that class is lost. */
    public static final int DROP_MARGIN = 25;

    /**
     * Extra gain per certification level:
     * {@code gain * (1 + 0.25 * certification level)}. Penalties stay flat.
     */
    public static final double CERTIFICATION_GAIN_BONUS_PER_TIER = 0.25;

    /** Map key for the reputation without an owner. */
    private static final UUID NOBODY = new UUID(0, 0);

    private final Store store;
    /** null = no owner */
    @Nullable
    private final UUID owner;
    private double points = 0;
    private CustomerClass unlocked = CustomerClass.HOBBYISTS;

    private HostingReputation(Store store, @Nullable UUID owner) {
        this.store = store;
        this.owner = owner;
    }

    public static HostingReputation get(ServerLevel level, @Nullable UUID owner) {
        Store store = Store.get(level);
        UUID key = owner == null ? NOBODY : owner;
        // There is one cached instance per owner, and it is the one that gets saved. An ownerless
        // instance keeps its null owner.
        return store.byOwner.computeIfAbsent(key, k -> new HostingReputation(store, owner));
    }

    public double getPoints() {
        return points;
    }

    public CustomerClass getUnlockedClass() {
        return unlocked;
    }

    /**
     * Records one tick of service: earning bays gain per {@link #GAIN_PER_BAY_HOUR}, or lose per
     * {@link #THROTTLE_PENALTY_PER_BAY_HOUR} when throttled, and {@code downBays} lose per
     * {@link #DOWNTIME_PENALTY_PER_BAY_HOUR}.
     */
    public void recordService(MinecraftServer server, int servicingBays, boolean throttled, int certificationLevel, int downBays) {
        // For example, four unthrottled bays at certification level 2 gain 0.05 × 4 × 1.5 = 0.3
        // per hour. Throttled, they lose 0.2 per hour with no bonus. Each down bay also costs
        // 0.025 per hour, even while the bays are throttled.
        double hours = MiningEra.fictionalHoursPerTick();
        double delta = 0;
        if (servicingBays > 0) {
            delta += throttled
                    ? -THROTTLE_PENALTY_PER_BAY_HOUR * servicingBays * hours
                    : GAIN_PER_BAY_HOUR * servicingBays * hours * (1 + CERTIFICATION_GAIN_BONUS_PER_TIER * certificationLevel);
        }
        delta -= DOWNTIME_PENALTY_PER_BAY_HOUR * Math.max(0, downBays) * hours;
        // A zero change skips marking the store dirty and re-checking the class on every idle
        // tick.
        if (delta != 0) adjust(server, delta);
    }

    /** Subtracts points; the unlocked class may drop. */
    public void penalize(MinecraftServer server, double penalty) {
        // The absolute value means a negative argument still subtracts.
        adjust(server, -Math.abs(penalty));
    }

    /** A crash: a single {@link #CRASH_PENALTY}. */
    public void recordCrash(MinecraftServer server) {
        adjust(server, -CRASH_PENALTY);
    }

    private void adjust(MinecraftServer server, double delta) {
        // Points are clamped to the range 0..MAX_POINTS.
        points = Math.max(0, Math.min(MAX_POINTS, points + delta));
        store.setDirty();

        // On a class change, award every class reached on the way up and tell the owner.
        CustomerClass next = classFor(points, unlocked);
        if (next != unlocked) {
            boolean gained = next.ordinal() > unlocked.ordinal();
            unlocked = next;
            if (gained) {
                for (CustomerClass c : CustomerClass.values()) {
                    // HOBBYISTS is never awarded. When a jump skips a class, every class up to the
                    // new one is still awarded.
                    if (c.ordinal() >= 1 && c.ordinal() <= next.ordinal()) {
                        ModAdvancements.awardTo(server, owner,
                                "operations/customers_" + c.name().toLowerCase(Locale.ROOT));
                    }
                }
            }
            Component message = Component.translatable(
                    gained ? "news.hosting.reputation_up" : "news.hosting.reputation_down",
                    Component.translatable(next.translationKey()),
                    Math.round((next.incomeMultiplier - 1) * 100));
            OwnerMessages.toOwner(server, owner, Component.translatable("news.prefix").append(message));
        }
    }

    /**
     * The highest class whose threshold the points reach, except that the current class is
     * kept until points fall more than {@link #DROP_MARGIN} below its threshold.
     */
    static CustomerClass classFor(double points, CustomerClass current) {
        CustomerClass best = CustomerClass.HOBBYISTS;
        for (CustomerClass c : CustomerClass.values()) {
            if (points >= c.threshold) best = c;
        }
        // For example, with ENTERPRISE (600) held, 580 points keeps it and 574 drops it to
        // MID_MARKET. A drop can skip several classes at once.
        if (best.ordinal() < current.ordinal() && points >= current.threshold - DROP_MARGIN) {
            return current;
        }
        return best;
    }

    static final class Store extends SavedData {
        private static final String ID = "datacenter_hosting_reputations";

        private static final String LEGACY_ID = "datacenter_hosting_reputation";

        final Map<UUID, HostingReputation> byOwner = new HashMap<>();

        static Store get(ServerLevel level) {
            DimensionDataStorage storage = level.getServer().overworld().getDataStorage();
            // A plain get() first tells a new store apart from a saved one, so the legacy
            // migration runs only when the store is first created.
            Store store = storage.get(new SavedData.Factory<>(Store::new, Store::load), ID);
            if (store == null) {
                store = storage.computeIfAbsent(new SavedData.Factory<>(Store::new, Store::load), ID);
                store.migrateLegacy(level);
            }
            return store;
        }

        /**
         * Older saves kept one world-wide reputation. Move it onto the legacy wallet
         * owner instead of resetting it.
         */
        private void migrateLegacy(ServerLevel level) {
            Legacy old = level.getServer().overworld().getDataStorage()
                    .get(new SavedData.Factory<>(Legacy::new, Legacy::load), LEGACY_ID);
            // Nothing is migrated when there is no legacy data or it has no points.
            if (old == null || old.points <= 0) return;

            UUID first = WalletStore.get(level).legacyOwner();
            // With no legacy owner, the score goes to the ownerless entry.
            UUID key = first == null ? NOBODY : WalletOwners.keyFor(level, first);
            HostingReputation rep = new HostingReputation(this, NOBODY.equals(key) ? null : key);
            rep.points = old.points;
            // The class is copied as stored, not recomputed; the next adjust() brings it in line
            // with the points.
            rep.unlocked = old.unlocked;
            byOwner.put(key, rep);
            setDirty();
            DataCenterMod.LOGGER.info(
                    "Hosting reputation ({} points) moved from the world to owner {}.", Math.round(old.points), key);
        }

        private static Store load(CompoundTag tag, HolderLookup.Provider registries) {
            Store store = new Store();
            for (Tag t : tag.getList("owners", Tag.TAG_COMPOUND)) {
                CompoundTag e = (CompoundTag) t;
                UUID key = e.getUUID("owner");
                HostingReputation rep = new HostingReputation(store, NOBODY.equals(key) ? null : key);
                rep.points = e.getDouble("points");
                // Ordinals are validated on load, so an out-of-range value becomes HOBBYISTS.
                rep.unlocked = CustomerClass.ofOrdinal(e.getInt("class"));
                store.byOwner.put(key, rep);
            }
            return store;
        }

        @Override
        public CompoundTag save(CompoundTag tag, HolderLookup.Provider registries) {
            ListTag list = new ListTag();
            byOwner.forEach((key, rep) -> {
                CompoundTag e = new CompoundTag();
                e.putUUID("owner", key);
                e.putDouble("points", rep.points);
                // Classes are stored by ordinal, so the order of CustomerClass is part of the save
                // format.
                e.putInt("class", rep.unlocked.ordinal());
                list.add(e);
            });
            tag.put("owners", list);
            return tag;
        }
    }

    /** Shape of the original world-wide reputation, retained only for upgrading old saves. */
    private static final class Legacy extends SavedData {
        double points;
        CustomerClass unlocked = CustomerClass.HOBBYISTS;

        private static Legacy load(CompoundTag tag, HolderLookup.Provider registries) {
            Legacy legacy = new Legacy();
            legacy.points = tag.getDouble("points");
            legacy.unlocked = CustomerClass.ofOrdinal(tag.getInt("class"));
            return legacy;
        }

        @Override
        public CompoundTag save(CompoundTag tag, HolderLookup.Provider registries) {
            tag.putDouble("points", points);
            tag.putInt("class", unlocked.ordinal());
            return tag;
        }
    }
}
