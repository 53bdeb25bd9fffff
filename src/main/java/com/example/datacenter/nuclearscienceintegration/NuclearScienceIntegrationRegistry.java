/*
 * Declares deferred registers under the "datacenter" namespace for the control rod block, its item
 * and its block entity type, then hooks them onto the mod event bus. The block entity type's
 * supplier calls BLOCK.get(), so it resolves only after the block has been registered.
 * ComputeControlRodBlockEntity's constructor reads BLOCK_ENTITY, so no rod entity can be built
 * before this registration has run.
 */
package com.example.datacenter.nuclearscienceintegration;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.MapColor;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredBlock;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Registries for the NuclearScience integration addon: the Compute-Operated Control Rod block,
 * its block item, and its block entity type.
 */
public class NuclearScienceIntegrationRegistry {
    /**
     * Feeds BLOCK, whose supplier builds the rod with strength 4.0 and drops only when mined with
     * the correct tool.
     */
    private static final DeferredRegister.Blocks BLOCKS =
        DeferredRegister.createBlocks("datacenter");
    private static final DeferredRegister.Items ITEMS =
        DeferredRegister.createItems("datacenter");
    /**
     * Uses the same namespace and path as the block and item, so all three share one id.
     */
    private static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES =
        DeferredRegister.create(Registries.BLOCK_ENTITY_TYPE, "datacenter");

    /** The Compute-Operated Control Rod block. */
    public static final DeferredBlock<ComputeControlRodBlock> BLOCK = BLOCKS.register(
        "compute_control_rod",
        () -> new ComputeControlRodBlock(BlockBehaviour.Properties.of()
            .mapColor(MapColor.COLOR_BLACK)
            .strength(4.0f)
            .requiresCorrectToolForDrops()));

    /** Item form of the control rod. */
    public static final DeferredItem<BlockItem> BLOCK_ITEM =
        ITEMS.registerSimpleBlockItem("compute_control_rod", BLOCK);

    /** Block entity holding the insertion state. */
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<ComputeControlRodBlockEntity>> BLOCK_ENTITY =
        BLOCK_ENTITIES.register("compute_control_rod",
            () -> BlockEntityType.Builder.of(ComputeControlRodBlockEntity::new, new Block[]{BLOCK.get()})
                .build(null));

    /**
     * Until this runs, none of the holder fields can resolve to a registered object.
     */
    public static void register(IEventBus modEventBus) {
        BLOCKS.register(modEventBus);
        ITEMS.register(modEventBus);
        BLOCK_ENTITIES.register(modEventBus);
    }

    /**
     * Never instantiated; all state lives in static holders.
     */
    private NuclearScienceIntegrationRegistry() {
    }
}
