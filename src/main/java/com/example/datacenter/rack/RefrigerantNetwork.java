package com.example.datacenter.rack;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.PipeBlock;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Walks a refrigerant pipe run from an outdoor unit to the indoor unit it
 * feeds. Every side of the outdoor unit is tried as the start of a run.
 */
final class RefrigerantNetwork {
        /** Safety cap on run length to prevent runaway walks. */
        private static final int MAX_RUN_LENGTH = 256;

        /**
         * Static helpers only.
         */
        private RefrigerantNetwork() {}

        /**
         * Walks the pipe network from an outdoor unit to find its paired indoor unit.
         * Returns null if no pipe connects to the outdoor unit, or the chain stops
         * on a block that is not an AC indoor unit.
         */
        static BlockPos findPairedIndoorUnit(Level level, BlockPos outdoorPos) {
                // Tried in Direction.values() order; the first side that leads to an indoor unit
                // wins.
                for (Direction dir : Direction.values()) {
                        BlockPos found = walkPipe(level, outdoorPos, dir);
                        if (found != null)
                                return found;
                }
                return null;
        }

        /**
         * Walks one leg of the pipe network starting from {@code startDir}.
         * Returns the paired indoor unit, or null.
         */
        private static BlockPos walkPipe(Level level, BlockPos outdoorPos, Direction startDir) {
                BlockPos pipeStart = outdoorPos.relative(startDir);
                BlockState firstState = level.getBlockState(pipeStart);

                // Accept either an actual pipe block pointed back at the outdoor unit,
                // OR a wall seal whose AXIS matches the direction.
                boolean firstIsWallSeal = firstState.getBlock() instanceof RefrigerantWallSealBlock
                                && firstState.getValue(RefrigerantWallSealBlock.AXIS) == startDir.getAxis();
                boolean firstIsPipe = firstState.getBlock() instanceof RefrigerantPipeBlock
                                && firstState
                                                .getValue(PipeBlock.PROPERTY_BY_DIRECTION.get(startDir.getOpposite()));
                if (!firstIsWallSeal && !firstIsPipe)
                        return null;

                int steps = 0;
                BlockPos prev = outdoorPos;
                BlockPos current = pipeStart;

                // Allows up to 257 blocks; a longer run or a pipe loop returns null.
                while (steps++ <= MAX_RUN_LENGTH) {
                        BlockState state = level.getBlockState(current);

                        if (state.getBlock() instanceof RefrigerantWallSealBlock) {
                                // Wall seal: pass straight through along its axis, leaving on
                                // the side opposite the one we came from.
                                Direction.Axis axis = state.getValue(RefrigerantWallSealBlock.AXIS);
                                Direction posDir = Direction.get(Direction.AxisDirection.POSITIVE, axis);
                                Direction exitDir;
                                // Leaves on the opposite side; a seal entered from off its axis
                                // ends the walk.
                                if (current.relative(posDir).equals(prev))
                                        exitDir = posDir.getOpposite();
                                else if (current.relative(posDir.getOpposite()).equals(prev))
                                        exitDir = posDir;
                                else
                                        return null;
                                prev = current;
                                current = current.relative(exitDir);
                                continue;
                        }

                        if (!(state.getBlock() instanceof RefrigerantPipeBlock)) {
                                // Reached a non-pipe, non-seal block — accept only an AC indoor unit.
                                BlockState at = level.getBlockState(current);
                                // An indoor unit may be reached straight from a seal as well as
                                // from a pipe.
                                return at.getBlock() instanceof AcIndoorUnitBlock ? current : null;
                        }

                        // Pipe block — follow the first connected side that isn't
                        // the one we came from.
                        BlockPos next = null;
                        Direction nextDir = null;
                        // Follows the first connected side in Direction.values() order; further
                        // branches are ignored.
                        for (Direction d : Direction.values()) {
                                if (state.getValue(PipeBlock.PROPERTY_BY_DIRECTION.get(d))) {
                                        BlockPos candidate = current.relative(d);
                                        if (!candidate.equals(prev)) {
                                                next = candidate;
                                                nextDir = d;
                                                break;
                                        }
                                }
                        }
                        if (next == null)
                                return null;

                        // A next pipe must connect back to the current one.
                        if (level.getBlockState(next).getBlock() instanceof RefrigerantPipeBlock) {
                                if (!level.getBlockState(next).getValue(PipeBlock.PROPERTY_BY_DIRECTION.get(nextDir.getOpposite())))
                                        return null;
                        }
                        prev = current;
                        current = next;
                }
                return null;
        }
}
