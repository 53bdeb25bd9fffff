/*
 * Declares deferred registers under the "datacenter" namespace for the AE2 power interface block,
 * its item, its block entity type and its menu type. The holders depend on one another: the item
 * and the block entity type both refer to BLOCK, so they resolve only when their registries fire,
 * after blocks exist. register must run during mod construction so the registers are attached to
 * the mod bus before the registry events fire. It also adds a capabilities listener that answers
 * AE2's in-world grid node host lookup with the power interface block entity itself.
 */
package com.example.datacenter.ae2integration;

import appeng.api.AECapabilities;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.MapColor;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;
import net.neoforged.neoforge.common.extensions.IMenuTypeExtension;
import net.neoforged.neoforge.registries.DeferredBlock;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Deferred registers for the AE2 power interface block, item, block entity and menu.
 */
public class Ae2IntegrationRegistry {

    private static final DeferredRegister.Blocks BLOCKS = DeferredRegister.createBlocks("datacenter");
    private static final DeferredRegister.Items ITEMS = DeferredRegister.createItems("datacenter");
    private static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES =
            DeferredRegister.create(Registries.BLOCK_ENTITY_TYPE, "datacenter");
    private static final DeferredRegister<MenuType<?>> MENU_TYPES =
            DeferredRegister.create(Registries.MENU, "datacenter");

    /**
     * strength(3.5F) sets both hardness and blast resistance, and requiresCorrectToolForDrops
     * makes breaking it without a suitable tool drop nothing.
     */
    public static final DeferredBlock<Ae2PowerInterfaceBlock> BLOCK =
            BLOCKS.register("ae2_power_interface", () -> new Ae2PowerInterfaceBlock(
                    BlockBehaviour.Properties.of()
                            .mapColor(MapColor.COLOR_LIGHT_BLUE)
                            .strength(3.5F)
                            .requiresCorrectToolForDrops()));
    public static final DeferredItem<BlockItem> BLOCK_ITEM =
            ITEMS.registerSimpleBlockItem("ae2_power_interface", BLOCK);

    /**
     * BLOCK.get() sits inside the supplier, so it is read only when the block entity registry
     * fires; build(null) supplies no data-fixer type.
     */
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<Ae2PowerInterfaceBlockEntity>> BLOCK_ENTITY =
            BLOCK_ENTITIES.register("ae2_power_interface", () -> BlockEntityType.Builder
                    .of(Ae2PowerInterfaceBlockEntity::new, BLOCK.get()).build(null));

    /**
     * IMenuTypeExtension.create expects a factory taking the window id, the player inventory and a
     * network buffer, so Ae2PowerInterfaceMenu::new must match that shape for the client-side
     * menu.
     */
    public static final DeferredHolder<MenuType<?>, MenuType<Ae2PowerInterfaceMenu>> MENU =
            MENU_TYPES.register("ae2_power_interface", () -> IMenuTypeExtension.create(Ae2PowerInterfaceMenu::new));

    /**
     * Registers the deferred registers with the mod bus and exposes the block entity
     * as an AE2 in-world grid node host.
     */
    public static void register(IEventBus modEventBus) {
        BLOCKS.register(modEventBus);
        ITEMS.register(modEventBus);
        BLOCK_ENTITIES.register(modEventBus);
        MENU_TYPES.register(modEventBus);
        // Capabilities have their own mod-bus event, so the lookup is deferred to a listener
        // because BLOCK_ENTITY is not populated yet at this point.
        modEventBus.addListener(Ae2IntegrationRegistry::registerCapabilities);
    }

    private static void registerCapabilities(RegisterCapabilitiesEvent event) {
        // The Void context means the lookup takes no side, so every query at the block's position
        // gets the block entity itself as the grid node host.
        event.registerBlockEntity(
                AECapabilities.IN_WORLD_GRID_NODE_HOST,
                BLOCK_ENTITY.get(),
                (Ae2PowerInterfaceBlockEntity blockEntity, Void context) -> blockEntity);
    }

    private Ae2IntegrationRegistry() {}
}
