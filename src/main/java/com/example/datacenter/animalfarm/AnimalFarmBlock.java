package com.example.datacenter.animalfarm;

import com.example.datacenter.registry.ModBlockEntities;
import com.example.datacenter.sim.SimBlock;

import net.minecraft.world.level.block.state.BlockBehaviour;

/** The Animal Farm Sim node: lit while it simulates, opens its output buffer, drops it when broken. */
public class AnimalFarmBlock extends SimBlock<AnimalFarmBlockEntity> {
    public AnimalFarmBlock(BlockBehaviour.Properties properties) {
        super(properties, AnimalFarmBlockEntity.class, ModBlockEntities.ANIMAL_FARM_SIM,
                AnimalFarmBlockEntity::tick, AnimalFarmBlockEntity::getInventory);
    }
}
