package com.example.datacenter.registry;

import com.example.datacenter.wallet.OwnerMessages;
import com.example.datacenter.wallet.WalletOwners;

import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

/**
 * Central list of the operator advancements — one place mapping each to its
 * {@code datacenter} advancement path, so the firing sites stay readable. Each is granted through
 * its single criterion {@code "event"}.
 */
public final class ModAdvancements {

    // Maintenance care loop.
    public static final String DEFECTIVE_PART = "operations/defective_part";
    public static final String SALVAGED = "operations/salvaged";
    public static final String REFURBISHED = "operations/refurbished";
    public static final String UPS_CHARGED = "operations/ups_charged";
    public static final String GRID_CONNECTED = "operations/grid_connected";
    public static final String PART_FAILED = "operations/part_failed";
    public static final String RMA = "operations/rma";
    // Mining.
    public static final String SOLO_BLOCK = "mining/solo_block";
    // Incidents.
    public static final String INCIDENT_FIRST = "operations/incident_first";
    public static final String INCIDENT_REPAIRED = "operations/incident_repaired";
    public static final String INCIDENT_GRID_OUTAGE = "operations/incident_grid_outage";
    public static final String INCIDENT_DDOS = "operations/incident_ddos";
    // Overclock burn-out.
    public static final String OVERCLOCK_BURNED = "operations/overclock_burned";
    // Certification: prefix, suffixed with the tier number.
    public static final String CERTIFICATION_TIER = "operations/certification_tier_";
    // Customer class: prefix, suffixed per bracket.
    public static final String CUSTOMER_CLASS = "operations/customers_";

    /**
     * Must match the single criterion name in each advancement definition, or award grants
     * nothing.
     */
    private static final String CRITERION = "event";

    private ModAdvancements() {
    }

    /**
     * Grants an advancement to every online player. Ignores an unknown id.
     */
    public static void award(MinecraftServer server, String path) {
        awardTo(server, null, path);
    }

    /**
     * As {@link #award}, but only to the online players whose wallet owner key is {@code owner}.
     * A null {@code owner} falls back to the everyone grant.
     */
    public static void awardTo(MinecraftServer server, @Nullable UUID owner, String path) {
        if (server == null) {
            return;
        }
        AdvancementHolder holder = server.getAdvancements()
                .get(ResourceLocation.fromNamespaceAndPath("datacenter", path));
        if (holder == null) {
            return; // id not present in this build
        }
        for (ServerPlayer player : server.getPlayerList().getPlayers()) {
            // A targeted grant reaches only the players of that owner; the everyone grant (no
            // owner) reaches all.
            if (owner != null && !owner.equals(WalletOwners.keyFor(server, player.getUUID()))) {
                continue;
            }
            // Already-earned advancements are skipped, so repeated firings leave them as they are.
            if (!player.getAdvancements().getOrStartProgress(holder).isDone()) {
                player.getAdvancements().award(holder, CRITERION);
            }
        }
    }

    /**
     * Grants an advancement to the online players of the owner of the block at {@code pos}.
     * A position with no owner falls back to the everyone grant.
     */
    public static void awardAt(ServerLevel level, BlockPos pos, String path) {
        // When ownerOf yields null, this becomes the everyone grant.
        awardTo(level.getServer(), OwnerMessages.ownerOf(level, pos), path);
    }

    /** Grants every {@code datacenter:operations/certification_tier_N} advancement up to {@code level}, capped at 4. */
    public static void awardCertificationUpTo(ServerLevel world, BlockPos pos, int level) {
        // A level of 0 or less grants nothing, and a level of 6 grants tiers 1 to 4. Lower tiers
        // are re-requested on every call but skipped once done.
        for (int t = 1; t <= Math.min(4, level); t++) {
            awardAt(world, pos, CERTIFICATION_TIER + t);
        }
    }
}
