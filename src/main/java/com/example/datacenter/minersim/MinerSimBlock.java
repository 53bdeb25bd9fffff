package com.example.datacenter.minersim;

import com.example.datacenter.registry.ModBlockEntities;
import com.example.datacenter.sim.SimBlock;

import net.minecraft.world.level.block.state.BlockBehaviour;

/** The Miner Sim node: lit while it simulates, opens its output buffer, drops it when broken. */
public class MinerSimBlock extends SimBlock<MinerSimBlockEntity> {
    public MinerSimBlock(BlockBehaviour.Properties properties) {
        super(properties, MinerSimBlockEntity.class, ModBlockEntities.MINER_SIM,
                MinerSimBlockEntity::tick, MinerSimBlockEntity::getInventory);
    }
}
