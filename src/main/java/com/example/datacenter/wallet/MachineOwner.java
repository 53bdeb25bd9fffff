package com.example.datacenter.wallet;

import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

import org.jetbrains.annotations.Nullable;

/**
 * Who owns a machine. {@code id} is a player UUID, and {@link #key} resolves it
 * to a per-world owner key via {@link WalletOwners}. When {@code id} is
 * {@code null}, income falls back to the level's {@link WalletStore#legacyOwner}.
 * <p>
 * Saved with the block entity. {@code name} is only used for display.
 */
public final class MachineOwner {
    @Nullable
    private UUID id;
    private String name = "";

    public MachineOwner() {}

    /** Takes ownership from whoever placed the block. No-op for non-player placers. */
    public void setFrom(@Nullable LivingEntity placer) {
        // For a non-player placer, the current id and name are kept, not cleared.
        if (placer instanceof Player player) {
            this.id = player.getUUID();
            this.name = player.getGameProfile().getName();
        }
    }

    /** Sets ownership directly. */
    public void set(UUID owner, String ownerName) {
        this.id = owner;
        // A null name is stored as "", so displayName shows the "none" marker.
        this.name = ownerName == null ? "" : ownerName;
    }

    /** The raw owner UUID, or null. */
    @Nullable
    public UUID id() {
        return id;
    }

    /**
     * True only if {@code player}'s own UUID is the owner; sharing a wallet with
     * the owner does not count.
     */
    public boolean isOwnedBy(Player player) {
        return id != null && id.equals(player.getUUID());
    }

    /** The owner's name, or a translatable "none" marker if unclaimed. */
    public Component displayName() {
        // This checks name, not id, so an owner saved with an empty name still displays as none.
        return name.isEmpty()
                ? Component.translatable("machine.datacenter.owner.none")
                : Component.literal(name);
    }

    /** The owner's wallet in {@code level} — or {@code null} if unowned. */
    @Nullable
    public Wallet wallet(ServerLevel level) {
        WalletStore store = WalletStore.get(level);
        // This uses the same fallback as key(), so keep the two in step or wallet and key will
        // disagree.
        UUID player = id != null ? id : store.legacyOwner();
        return player == null ? null : store.wallet(WalletOwners.keyFor(level, player));
    }

    /** The per-world owner key in {@code level} — or {@code null} if unowned. */
    @Nullable
    public UUID key(ServerLevel level) {
        UUID player = id != null ? id : WalletStore.get(level).legacyOwner();
        return player == null ? null : WalletOwners.keyFor(level, player);
    }

    /** Claims an ownerless machine for {@code player}. */
    public boolean claimIfUnowned(Player player) {
        if (id != null) {
            return false;
        }

        setFrom(player);
        return id != null;
    }

    public void save(CompoundTag tag) {
        // An unowned machine writes neither key.
        if (id != null) {
            tag.putUUID("owner", id);
            tag.putString("ownerName", name);
        }
    }

    public void load(CompoundTag tag) {
        // When "owner" is absent, id and name keep their current values instead of being reset.
        if (tag.hasUUID("owner")) {
            id = tag.getUUID("owner");
            name = tag.getString("ownerName");
        }
    }
}
