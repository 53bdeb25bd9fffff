package com.example.datacenter.wallet;

import com.example.datacenter.DataCenterMod;
import com.example.datacenter.bank.Bank;
import com.example.datacenter.util.UsdFormat;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.saveddata.SavedData;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

import org.jetbrains.annotations.Nullable;

/**
 * Every wallet in the server, keyed by a UUID that is either a solitary
 * player's UUID or an FTB Teams party id.
 */
@EventBusSubscriber(modid = "datacenter")
public class WalletStore extends SavedData {

    private static final String ID = "datacenter_wallets";
    private static final String LEGACY_ID = "datacenter_wallet";

    private final Map<UUID, Wallet> wallets = new HashMap<>();

    /**
     * The first player to join after this store existed. Their UUID redeems
     * the old single world wallet, which never learned who owned it.
     */
    @Nullable
    private UUID legacyOwner;

    private MinecraftServer server;

    /**
     * Stored in the overworld so every dimension shares one savefile. The first call per store
     * binds the server and each loaded wallet's owner, which drains leftover cents into a ledger.
     * load cannot do this because it has no server.
     */
    public static WalletStore get(ServerLevel level) {
        // Wallets are shared across dimensions, so they live in one savefile.
        WalletStore store = level.getServer().overworld().getDataStorage()
                .computeIfAbsent(new SavedData.Factory<>(WalletStore::new, WalletStore::load), ID);
        if (store.server == null) {
            store.server = level.getServer();
            store.wallets.forEach((owner, wallet) -> wallet.bindOwner(store.server, owner));
        }
        return store;
    }

    public Wallet wallet(UUID owner) {
        Wallet wallet = wallets.get(owner);
        if (wallet == null) {
            wallet = new Wallet();
            // The callback is bound before bindOwner so a drain there marks this store dirty.
            wallet.bind(this::setDirty);
            wallet.bindOwner(server, owner);
            wallets.put(owner, wallet);
            setDirty();
        }
        return wallet;
    }

    @Nullable
    public UUID legacyOwner() {
        return legacyOwner;
    }

    public Map<UUID, Wallet> all() {
        return Collections.unmodifiableMap(wallets);
    }

    /** Holder for the old single shared world wallet save. */
    public static final class LegacyWorldWallet extends SavedData {

        private final Wallet wallet = new Wallet();

        private static LegacyWorldWallet load(CompoundTag tag, HolderLookup.Provider registries) {
            LegacyWorldWallet holder = new LegacyWorldWallet();
            holder.wallet.readFrom(tag);
            return holder;
        }

        @Override
        public CompoundTag save(CompoundTag tag, HolderLookup.Provider registries) {
            return wallet.writeTo(tag);
        }
    }

    private static WalletStore load(CompoundTag tag, HolderLookup.Provider registries) {
        WalletStore store = new WalletStore();
        ListTag list = tag.getList("wallets", Tag.TAG_COMPOUND);
        for (int i = 0; i < list.size(); i++) {
            CompoundTag entry = list.getCompound(i);
            // Entries without an owner UUID are skipped and will be missing from the next save.
            if (entry.hasUUID("owner")) {
                Wallet wallet = new Wallet();
                wallet.readFrom(entry);
                // Only the dirty callback is bound here. The owner binding waits for get(), where
                // the server is known.
                wallet.bind(store::setDirty);
                store.wallets.put(entry.getUUID("owner"), wallet);
            }
        }
        if (tag.hasUUID("legacyOwner")) {
            store.legacyOwner = tag.getUUID("legacyOwner");
        }
        return store;
    }

    @Override
    public CompoundTag save(CompoundTag tag, HolderLookup.Provider registries) {
        ListTag list = new ListTag();
        for (Map.Entry<UUID, Wallet> e : wallets.entrySet()) {
            CompoundTag entry = new CompoundTag();
            entry.putUUID("owner", e.getKey());
            e.getValue().writeTo(entry);
            list.add(entry);
        }
        tag.put("wallets", list);
        if (legacyOwner != null) {
            tag.putUUID("legacyOwner", legacyOwner);
        }
        return tag;
    }

    public static Wallet walletOf(Player player) {
        if (!(player.level() instanceof ServerLevel level)) {
            // Client-side players have no wallet, so calling this there throws.
            throw new IllegalStateException("Wallets only exist on the server");
        }
        return get(level).wallet(WalletOwners.keyFor(level, player.getUUID()));
    }

    /**
     * Folds any wallet owned by {@code from} (a former solitary miner) into the
     * destination wallet, then deletes it. A no-op when both keys are the same
     * or the source is missing or empty. Returns the USD cents folded.
     */
    public long transferAll(UUID from, UUID to) {
        if (from.equals(to)) return 0;
        Wallet source = wallets.get(from);
        if (source == null || source.isEmpty()) return 0;
        // Read before absorb moves the cash away. The source is removed afterwards because absorb
        // leaves its coin fields in place.
        long cents = source.getUsdCents();
        wallet(to).absorb(source);
        wallets.remove(from);
        setDirty();
        return cents;
    }

    /**
     * On login, resolve the logging-in player's wallet key and:
     *
     * 1. Fold a former solitary wallet (stored under their player UUID), and
     *    its debt, into their present team wallet, telling them in chat.
     *
     * 2. If no legacy owner is recorded yet, record this player as it and
     *    fold the old single shared wallet, if it holds anything, into their
     *    wallet.
     */
    @SubscribeEvent
    public static void onPlayerLoggedIn(PlayerEvent.PlayerLoggedInEvent event) {
        Player player = event.getEntity();
        if (!(player instanceof ServerPlayer serverPlayer)) return;
        if (!(serverPlayer.level() instanceof ServerLevel level)) {
            return;
        }
        WalletStore store = get(level);
        UUID key = WalletOwners.keyFor(level, serverPlayer.getUUID());

        // Absorb any solitary-era wallet into their current key, and move
        // their debt to the same key.
        if (!key.equals(serverPlayer.getUUID())) {
            // The wallet is folded before the debt moves. A zero fold sends no message.
            long folded = store.transferAll(serverPlayer.getUUID(), key);
            Bank.transferDebt(level, serverPlayer.getUUID(), key);
            if (folded > 0) {
                serverPlayer.sendSystemMessage(Component.translatable("wallet.datacenter.team.folded",
                        UsdFormat.format(folded))
                        .withStyle(ChatFormatting.GOLD));
            }
        }

        // This recorded owner is the only thing preventing a second absorb, since the legacy save
        // is left unchanged.
        if (store.legacyOwner != null) return;
        store.legacyOwner = serverPlayer.getUUID();
        store.setDirty();

        LegacyWorldWallet legacy = null;
        // A corrupt legacy save is logged and skipped so login continues.
        try {
            // get rather than computeIfAbsent: a missing legacy save yields null and no empty file
            // is created.
            legacy = serverPlayer.level().getServer().overworld().getDataStorage()
                    .get(new SavedData.Factory<>(LegacyWorldWallet::new,
                        LegacyWorldWallet::load), LEGACY_ID);
        } catch (RuntimeException e) {
            DataCenterMod.LOGGER.warn("Could not read the pre-2026-09-07 shared wallet: {}", e.toString());
        }

        // Fold the legacy funds into the current team/player wallet. This is
        // best-effort: if the legacy file is unreadable or missing we still
        // wrote the flag above so we do not keep retrying on every login.
        if (legacy != null && !legacy.wallet.isEmpty()) {
            Wallet mine = store.wallet(WalletOwners.keyFor(level, serverPlayer.getUUID()));
            mine.absorb(legacy.wallet);
            // The legacy debt moves to the same key as the legacy funds.
            Bank.adoptLegacyDebt(level,
                    WalletOwners.keyFor(level, serverPlayer.getUUID()));
            // This shows the wallet's whole USD balance after absorbing, not only the migrated
            // amount.
            serverPlayer.sendSystemMessage(
                    Component.translatable("wallet.datacenter.migrated",
                            UsdFormat.format(mine.getUsdCents()))
                            .withStyle(ChatFormatting.GOLD));
        }
    }
}
