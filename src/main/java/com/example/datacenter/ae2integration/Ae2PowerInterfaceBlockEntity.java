/*
 * On each server tick, requests one unit of compute while an AE2 grid is attached and asks the
 * compute network how much it can deliver to this position. It converts the delivered amount at
 * 1000 compute per AE and injects it into the grid's energy service. The tick records the
 * delivered compute and the AE the grid actually accepted. dataAccess carries both values, plus a
 * connected flag, into client-side copies, and the screen reads those copies. tick must be
 * installed as the block's ticker for any of this to run.
 */
package com.example.datacenter.ae2integration;

import appeng.api.config.Actionable;
import appeng.api.networking.IGrid;
import appeng.api.networking.energy.IEnergyService;
import appeng.blockentity.grid.AENetworkedBlockEntity;

import com.example.datacenter.cable.ComputeNetwork;
import com.example.datacenter.cable.ComputeSink;
import com.example.datacenter.util.ChunkedContainerData;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Converts compute delivered from the compute network into AE power injected into the
 * attached AE2 grid.
 */
public class Ae2PowerInterfaceBlockEntity extends AENetworkedBlockEntity implements MenuProvider, ComputeSink {

    /** Compute units per AE injected. */
    private static final double COMPUTE_PER_AE = 1000.0;

    /**
     * Overwritten on every server tick; no save code touches them, so they start at zero after a
     * reload.
     */
    private long lastComputeReceived = 0L;
    private double lastAeInjected = 0;

    /**
     * Client mirrors filled by the dataAccess setters when menu data syncs; on the server they
     * keep their defaults.
     */
    private long clientComputeReceived;
    private double clientAeInjected;
    /** 1 when an AE grid is attached, else 0. */
    private int clientConnected;

    /**
     * Container data cannot hold a double, so lastAeInjected travels as its raw IEEE 754 bit
     * pattern in a long slot and is rebuilt exactly on the client, e.g. 0.5 becomes
     * 0x3FE0000000000000 and then 0.5 again. The connected flag is evaluated at sync time, not
     * cached.
     */
    private final ContainerData dataAccess = ChunkedContainerData.builder()
            .addLong(() -> lastComputeReceived, v -> clientComputeReceived = v)
            .addLong(() -> Double.doubleToLongBits(lastAeInjected), v -> clientAeInjected = Double.longBitsToDouble(v))
            .addPlain(() -> getMainNode().getGrid() != null ? 1 : 0, v -> clientConnected = v)
            .build();

    public Ae2PowerInterfaceBlockEntity(BlockPos pos, BlockState state) {
        super(Ae2IntegrationRegistry.BLOCK_ENTITY.get(), pos, state);
    }

    public static void tick(Level level, BlockPos pos, BlockState state, Ae2PowerInterfaceBlockEntity be) {
        if (level.isClientSide) {
            return;
        }
        // Only the server moves compute and power; display values on the client come solely from
        // synced data.
        be.serverTick(level, pos);
    }

    private void serverTick(Level level, BlockPos pos) {
        int demand = activeDemandUnits();
        // Without a grid, demand is 0, so the network is not queried and delivered stays 0.
        long delivered = demand > 0 ? ComputeNetwork.resolve(level, pos).deliverableForDevice(pos, demand) : 0L;
        lastComputeReceived = delivered;
        double injected = 0;
        if (delivered > 0) {
            IGrid grid = getMainNode().getGrid();
            if (grid != null) {
                // e.g. 2500 compute delivered gives 2.5 AE to inject.
                double aeToInject = delivered / COMPUTE_PER_AE;
                IEnergyService energy = grid.getService(IEnergyService.class);
                // MODULATE performs the insertion for real, and the return value is the part the
                // grid could not store.
                double leftover = energy.injectPower(aeToInject, Actionable.MODULATE);
                injected = aeToInject - leftover; // amount the grid actually accepted
            }
        }
        lastAeInjected = injected;
        setChanged();
    }

    @Override
    public int activeDemandUnits() {
        // Demand one unit whenever an AE grid is attached.
        return getMainNode().getGrid() != null ? 1 : 0;
    }

    public ContainerData getDataAccess() {
        return dataAccess;
    }

    public long getClientComputeReceived() {
        return clientComputeReceived;
    }

    public double getClientAeInjected() {
        return clientAeInjected;
    }

    public boolean isClientConnected() {
        return clientConnected != 0;
    }

    @Override
    public Component getDisplayName() {
        return getBlockState().getBlock().getName();
    }

    @Override
    public AbstractContainerMenu createMenu(int containerId, Inventory playerInventory, Player player) {
        // The server-side menu gets this instance directly, so the menu can reach dataAccess.
        return new Ae2PowerInterfaceMenu(containerId, playerInventory, this);
    }
}
