package com.example.datacenter.endsim;

import com.example.datacenter.registry.ModBlockEntities;
import com.example.datacenter.sim.SimBlock;

import net.minecraft.world.level.block.state.BlockBehaviour;

/** The End Sim node: lit while it simulates, opens its output buffer, drops it when broken. */
public class EndSimBlock extends SimBlock<EndSimBlockEntity> {
    public EndSimBlock(BlockBehaviour.Properties properties) {
        super(properties, EndSimBlockEntity.class, ModBlockEntities.END_SIM,
                EndSimBlockEntity::tick, EndSimBlockEntity::getInventory);
    }
}
