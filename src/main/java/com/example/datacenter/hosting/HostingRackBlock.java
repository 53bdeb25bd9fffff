package com.example.datacenter.hosting;

import com.example.datacenter.rack.CabinetBlock;
import com.example.datacenter.registry.ModBlockEntities;
import com.mojang.serialization.MapCodec;

import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;

/** The hosting rack: five server bays rented out to customers and a fan bay, facing the player who placed it. */
public class HostingRackBlock extends CabinetBlock<HostingRackBlockEntity> {
    private static final MapCodec<HostingRackBlock> CODEC = simpleCodec(HostingRackBlock::new);

    public HostingRackBlock(BlockBehaviour.Properties properties) {
        super(properties, HostingRackBlockEntity.class, ModBlockEntities.HOSTING_RACK, HostingRackBlockEntity::tick, HostingRackBlockEntity::getFanBay);
    }

    @Override
    protected MapCodec<? extends HorizontalDirectionalBlock> codec() {
        return CODEC;
    }
}
