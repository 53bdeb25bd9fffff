package com.example.datacenter.terrainsim;

import com.example.datacenter.registry.ModBlockEntities;
import com.example.datacenter.sim.SimBlock;

import net.minecraft.world.level.block.state.BlockBehaviour;

/** The Terrain Sim node: lit while it simulates, opens its output buffer, drops it when broken. */
public class TerrainSimBlock extends SimBlock<TerrainSimBlockEntity> {
    public TerrainSimBlock(BlockBehaviour.Properties properties) {
        super(properties, TerrainSimBlockEntity.class, ModBlockEntities.TERRAIN_SIM,
                TerrainSimBlockEntity::tick, TerrainSimBlockEntity::getInventory);
    }
}
