package com.example.datacenter.nethersim;

import com.example.datacenter.registry.ModBlockEntities;
import com.example.datacenter.sim.SimBlock;

import net.minecraft.world.level.block.state.BlockBehaviour;

/** The Nether Sim node: lit while it simulates, opens its output buffer, drops it when broken. */
public class NetherSimBlock extends SimBlock<NetherSimBlockEntity> {
    public NetherSimBlock(BlockBehaviour.Properties properties) {
        super(properties, NetherSimBlockEntity.class, ModBlockEntities.NETHER_SIM,
                NetherSimBlockEntity::tick, NetherSimBlockEntity::getInventory);
    }
}
