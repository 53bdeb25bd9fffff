// Stand-in for NeoForge's RegisterCapabilitiesEvent (a mod-bus event): the host is not available here; only what this mod calls.
package net.neoforged.neoforge.capabilities;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

public class RegisterCapabilitiesEvent extends Event implements IModBusEvent {
    public RegisterCapabilitiesEvent() {}

    public <T, C> void registerBlock(BlockCapability<T, C> capability, IBlockCapabilityProvider<T, C> provider, Block... blocks) {
        if (blocks.length == 0) throw new IllegalArgumentException("Must register at least one block");
        for (Block b : blocks) capability.register(provider, b);
    }

    /** Answers for every block of the type, with the block entity found there (if it is of that type). */
    @SuppressWarnings("unchecked")
    public <T, C, BE extends BlockEntity> void registerBlockEntity(BlockCapability<T, C> capability, BlockEntityType<BE> type,
                                                                   ICapabilityProvider<? super BE, C, T> provider) {
        // The provider is not null-checked here, unlike NeoForge; a null one fails only when a
        // block entity of the type is looked up.
        IBlockCapabilityProvider<T, C> adapted = (level, pos, state, be, context) ->
                be != null && be.getType() == type ? provider.getCapability((BE) be, context) : null;
        for (Block b : type.getValidBlocks()) capability.register(adapted, b);
    }
}
