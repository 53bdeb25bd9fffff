package com.example.datacenter.component;

/**
 * A dedicated mining card: a GPU that hashes like its gaming sibling but is not general-purpose
 * silicon, so it adds no compute to a rack or hosting rack.
 */
public class MiningGpuItem extends ProcessorItem {

    public MiningGpuItem(Properties properties, long computePerTick, int powerDrawPerTick, long hashesPerSecond,
            long ethashHashesPerSecond, long kHeavyHashHashesPerSecond) {
        super(properties, ProcessorKind.GPU, computePerTick, powerDrawPerTick, hashesPerSecond, ethashHashesPerSecond,
                kHeavyHashHashesPerSecond);
    }

    @Override
    public boolean isGeneralPurpose() {
        return false;
    }
}
