/*
 * Carries a block entity's last power demand from the server to the Jade tooltip. The server half
 * copies the value into the synced tag under one key, and the client half reads that key back as a
 * translated power draw line. One shared instance fills both roles, so both halves always use the
 * same key and identifier.
 */
package com.example.datacenter.jadeintegration;

import com.example.datacenter.rack.PowerDemandSource;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

import snownee.jade.api.BlockAccessor;
import snownee.jade.api.IBlockComponentProvider;
import snownee.jade.api.IServerDataProvider;
import snownee.jade.api.ITooltip;
import snownee.jade.api.config.IPluginConfig;

/**
 * Reads {@link PowerDemandSource#getLastPowerDemand()} on the server and shows it as a power draw
 * line in the Jade tooltip when it is above zero.
 */
public class PowerDemandProvider implements IBlockComponentProvider, IServerDataProvider<BlockAccessor> {

    public static final PowerDemandProvider INSTANCE = new PowerDemandProvider();
    private static final ResourceLocation UID = ResourceLocation.fromNamespaceAndPath("datacenter", "power_demand");
    private static final String KEY = "powerDemand";

    private PowerDemandProvider() {
    }

    @Override
    public ResourceLocation getUid() {
        return UID;
    }

    @Override
    public void appendServerData(CompoundTag data, BlockAccessor accessor) {
        // Block entities that do not report demand write nothing, so the client finds no key and
        // adds no line.
        if (accessor.getBlockEntity() instanceof PowerDemandSource source) {
            data.putInt(KEY, source.getLastPowerDemand());
        }
    }

    @Override
    public void appendTooltip(ITooltip tooltip, BlockAccessor accessor, IPluginConfig config) {
        CompoundTag data = accessor.getServerData();
        if (!data.contains(KEY)) {
            return;
        }
        int powerDemand = data.getInt(KEY);
        // Zero or negative demand, such as an idle block's, adds nothing to the tooltip.
        if (powerDemand > 0) {
            tooltip.add(Component.translatable("tooltip.datacenter.power_draw", powerDemand));
        }
    }
}
