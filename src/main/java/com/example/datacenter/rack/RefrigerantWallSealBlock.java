package com.example.datacenter.rack;

import net.minecraft.world.level.block.RotatedPillarBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;

/**
 * Wall pass-through for refrigerant pipe runs, oriented by its axis.
 * {@link RefrigerantNetwork} walks straight through it.
 */
public class RefrigerantWallSealBlock extends RotatedPillarBlock {
        /**
         * AXIS is the pillar axis from RotatedPillarBlock; the walk passes through only along it.
         */
        public RefrigerantWallSealBlock(BlockBehaviour.Properties properties) {
                super(properties);
        }
}
