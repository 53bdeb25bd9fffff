package com.example.datacenter.radiationsim;

import com.example.datacenter.registry.ModBlockEntities;
import com.example.datacenter.sim.SimBlock;

import net.minecraft.world.level.block.state.BlockBehaviour;

/** The Radiation Sim node: lit while it simulates, opens its output buffer, drops it when broken. */
public class RadiationSimBlock extends SimBlock<RadiationSimBlockEntity> {
    public RadiationSimBlock(BlockBehaviour.Properties properties) {
        super(properties, RadiationSimBlockEntity.class, ModBlockEntities.RADIATION_SIM,
                RadiationSimBlockEntity::tick, RadiationSimBlockEntity::getInventory);
    }
}
