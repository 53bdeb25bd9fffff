package com.example.datacenter.mining;

import com.example.datacenter.rack.CabinetBlock;
import com.example.datacenter.registry.ModBlockEntities;
import com.mojang.serialization.MapCodec;

import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;

/** The mining rig cabinet: five server bays and a fan bay, facing the player who placed it. */
public class MiningRigBlock extends CabinetBlock<MiningRigBlockEntity> {
    private static final MapCodec<MiningRigBlock> CODEC = simpleCodec(MiningRigBlock::new);

    public MiningRigBlock(BlockBehaviour.Properties properties) {
        super(properties, MiningRigBlockEntity.class, ModBlockEntities.MINING_RIG, MiningRigBlockEntity::tick, MiningRigBlockEntity::getFanBay);
    }

    @Override
    protected MapCodec<? extends HorizontalDirectionalBlock> codec() {
        return CODEC;
    }
}
