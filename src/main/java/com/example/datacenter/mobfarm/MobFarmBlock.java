package com.example.datacenter.mobfarm;

import com.example.datacenter.registry.ModBlockEntities;
import com.example.datacenter.sim.SimBlock;

import net.minecraft.world.level.block.state.BlockBehaviour;

/** The Mob Farm Sim node: lit while it simulates, opens its output buffer, drops it when broken. */
public class MobFarmBlock extends SimBlock<MobFarmBlockEntity> {
    public MobFarmBlock(BlockBehaviour.Properties properties) {
        super(properties, MobFarmBlockEntity.class, ModBlockEntities.MOB_FARM_SIM,
                MobFarmBlockEntity::tick, MobFarmBlockEntity::getInventory);
    }
}
