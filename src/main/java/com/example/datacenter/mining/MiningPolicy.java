package com.example.datacenter.mining;

import com.example.datacenter.registry.ModAdvancements;
import com.example.datacenter.wallet.OwnerMessages;

import java.time.LocalDate;
import java.util.Locale;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.saveddata.SavedData;

/**
 * Each owner's Bitcoin payout choice, pool or solo, and the solo blocks the owner has found. Kept in
 * overworld saved data, one entry per owner. Before mining pools existed everyone mines solo.
 */
public final class MiningPolicy extends SavedData {
    /** The first mining pool (Slush's) paid out its first block on this day. */
    public static final LocalDate POOLS_SINCE = LocalDate.of(2010, 11, 27);
    private static final String ID = "datacenter_mining_policy";

    private boolean solo;
    private long soloBlocksFound;

    /** The policy of whoever owns the machine at {@code pos}. */
    public static MiningPolicy forMachine(ServerLevel level, BlockPos pos) {
        UUID owner = OwnerMessages.ownerOf(level, pos);
        return level.getServer().overworld().getDataStorage().computeIfAbsent(
                new SavedData.Factory<>(MiningPolicy::new, MiningPolicy::load), owner == null ? ID : ID + "_" + owner);
    }

    public boolean isSolo(LocalDate date) {
        return solo || date.isBefore(POOLS_SINCE);
    }

    /** 0 = pool, 1 = solo by choice, 2 = solo because no pool exists yet. */
    public int modeCode(LocalDate date) {
        return date.isBefore(POOLS_SINCE) ? 2 : solo ? 1 : 0;
    }

    public long getSoloBlocksFound() {
        return soloBlocksFound;
    }

    /** Switches between pool and solo; nothing to switch before pools exist. */
    public void toggleSolo(LocalDate date) {
        if (modeCode(date) == 2) return;
        solo = !solo;
        setDirty();
    }

    /** Counts solo blocks found by a machine and tells its owner. The caller pays the coins. */
    public void recordBlock(ServerLevel level, double btcValueTotal, int blocks, double expectedBlocks,
            Component machineName, BlockPos pos) {
        soloBlocksFound += blocks;
        setDirty();
        OwnerMessages.aboutMachine(level, pos, Component.translatable("mining.datacenter.solo_block",
                machineName, blocks, String.format(Locale.ROOT, "%.8f", btcValueTotal),
                String.format(Locale.ROOT, "%,.0f", expectedBlocks > 0 ? 1.0D / expectedBlocks : 0.0D))
                .withStyle(ChatFormatting.GOLD));
        ModAdvancements.awardAt(level, pos, ModAdvancements.SOLO_BLOCK);
    }

    private static MiningPolicy load(CompoundTag tag, HolderLookup.Provider registries) {
        MiningPolicy p = new MiningPolicy();
        p.solo = tag.getBoolean("solo");
        p.soloBlocksFound = tag.getLong("soloBlocks");
        return p;
    }

    @Override
    public CompoundTag save(CompoundTag tag, HolderLookup.Provider registries) {
        tag.putBoolean("solo", solo);
        tag.putLong("soloBlocks", soloBlocksFound);
        return tag;
    }
}
