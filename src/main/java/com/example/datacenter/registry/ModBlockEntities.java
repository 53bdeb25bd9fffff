/*
 * Declares every block entity type on one DeferredRegister, each pairing an id with a factory and
 * the blocks allowed to host it. Block lists are wrapped in suppliers, so the ModBlocks holders
 * are only resolved when the register builds each type, after the blocks exist. The ASIC miner
 * list is built by scanning every entry of the block register for AsicMinerBlock instances at that
 * moment. register(IEventBus) has to be called on the mod bus during setup for these holders to
 * receive their types.
 */
package com.example.datacenter.registry;

import com.example.datacenter.animalfarm.AnimalFarmBlockEntity;
import com.example.datacenter.asic.AsicMinerBlock;
import com.example.datacenter.asic.AsicMinerBlockEntity;
import com.example.datacenter.asic.AsicShelfBlock;
import com.example.datacenter.asic.AsicShelfBlockEntity;
import com.example.datacenter.asic.ContainerPortBlockEntity;
import com.example.datacenter.asic.MiningContainerBlockEntity;
import com.example.datacenter.bank.BankTerminalBlockEntity;
import com.example.datacenter.cable.SwitchBlockEntity;
import com.example.datacenter.certification.CertificationTerminalBlockEntity;
import com.example.datacenter.cooling.HeatExchangerBlockEntity;
import com.example.datacenter.enchant.EnchantDownloaderBlockEntity;
import com.example.datacenter.endsim.EndSimBlockEntity;
import com.example.datacenter.hosting.HostingRackBlockEntity;
import com.example.datacenter.incident.AlarmPanelBlockEntity;
import com.example.datacenter.interlock.ComputeInterlockBlockEntity;
import com.example.datacenter.lifecycle.SalvageBenchBlockEntity;
import com.example.datacenter.minersim.MinerSimBlockEntity;
import com.example.datacenter.mining.MiningRigBlockEntity;
import com.example.datacenter.mobfarm.MobFarmBlockEntity;
import com.example.datacenter.nethersim.NetherSimBlockEntity;
import com.example.datacenter.power.GreenMeterBlockEntity;
import com.example.datacenter.power.GridConnectionBlockEntity;
import com.example.datacenter.power.UpsBlockEntity;
import com.example.datacenter.rack.AcOutdoorUnitBlockEntity;
import com.example.datacenter.rack.AirConditionerBlockEntity;
import com.example.datacenter.rack.RackBlockEntity;
import com.example.datacenter.rack.RoomFanBlockEntity;
import com.example.datacenter.radiationsim.RadiationSimBlockEntity;
import com.example.datacenter.server.WorkbenchBlockEntity;
import com.example.datacenter.software.SoftwareLabBlockEntity;
import com.example.datacenter.staff.PartsCabinetBlockEntity;
import com.example.datacenter.staff.WorkstationBlockEntity;
import com.example.datacenter.synthesizer.SynthesizerBlockEntity;
import com.example.datacenter.terrainsim.TerrainSimBlockEntity;
import com.example.datacenter.trading.TradingTerminalBlockEntity;

import java.util.Arrays;
import java.util.function.Supplier;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredBlock;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/** All block entity types of the mod (the AE2 and NuclearScience ones live in their integration registries). */
public final class ModBlockEntities {
    /**
     * The namespace makes each id below a key such as datacenter:rack; that key is what saved
     * block entities are matched against, so renaming an id affects existing worlds.
     */
    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES =
            DeferredRegister.create(Registries.BLOCK_ENTITY_TYPE, "datacenter");

    /**
     * RackBlock hands this holder to CabinetBlock, whose newBlockEntity creates from it and whose
     * getTicker compares against it.
     */
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<RackBlockEntity>> RACK =
            register("rack", RackBlockEntity::new, ModBlocks.RACK);
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<MiningRigBlockEntity>> MINING_RIG =
            register("mining_rig", MiningRigBlockEntity::new, ModBlocks.MINING_RIG);
    /**
     * Reading ModBlocks.HOSTING_RACK here only reads the holder; the block itself is fetched later
     * inside the supplier.
     */
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<HostingRackBlockEntity>> HOSTING_RACK =
            register("hosting_rack", HostingRackBlockEntity::new, ModBlocks.HOSTING_RACK);
    /** Every ASIC block shares one type; the block's spec goes into the block entity. */
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<AsicMinerBlockEntity>> ASIC_MINER =
            registerType("asic_miner",
                    (pos, state) -> new AsicMinerBlockEntity(pos, state, ((AsicMinerBlock) state.getBlock()).getSpec()),
                    () -> ModBlocks.BLOCKS.getEntries().stream().map(DeferredHolder::get)
                            .filter(b -> b instanceof AsicMinerBlock).toArray(Block[]::new));
    /**
     * The factory casts the state's block to AsicShelfBlock to read its bay count, so every block
     * listed here must be an AsicShelfBlock; both shelf sizes share this one type.
     */
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<AsicShelfBlockEntity>> ASIC_SHELF =
            registerType("asic_shelf",
                    (pos, state) -> new AsicShelfBlockEntity(pos, state, ((AsicShelfBlock) state.getBlock()).getBays()),
                    blocks(ModBlocks.ASIC_SHELF_2, ModBlocks.ASIC_SHELF_4));
    /**
     * The container and its port each get their own type, even though both come from the ASIC
     * package.
     */
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<MiningContainerBlockEntity>> MINING_CONTAINER =
            register("mining_container", MiningContainerBlockEntity::new, ModBlocks.MINING_CONTAINER);
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<ContainerPortBlockEntity>> CONTAINER_PORT =
            register("container_port", ContainerPortBlockEntity::new, ModBlocks.CONTAINER_PORT);
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<PartsCabinetBlockEntity>> PARTS_CABINET =
            register("parts_cabinet", PartsCabinetBlockEntity::new, ModBlocks.PARTS_CABINET);
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<GreenMeterBlockEntity>> GREEN_METER =
            register("green_meter", GreenMeterBlockEntity::new, ModBlocks.GREEN_METER);
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<HeatExchangerBlockEntity>> HEAT_EXCHANGER =
            register("heat_exchanger", HeatExchangerBlockEntity::new, ModBlocks.HEAT_EXCHANGER);
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<GridConnectionBlockEntity>> GRID_CONNECTION =
            register("grid_connection", GridConnectionBlockEntity::new, ModBlocks.GRID_CONNECTION);
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<UpsBlockEntity>> UPS =
            register("ups", UpsBlockEntity::new, ModBlocks.UPS);
    /**
     * RoomFanBlock compares against this holder's type to decide whether to return its ticker.
     */
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<RoomFanBlockEntity>> ROOM_FAN =
            register("room_fan", RoomFanBlockEntity::new, ModBlocks.ROOM_FAN);
    /**
     * Five switch blocks share this one type, so one SwitchBlockEntity class serves every tier.
     */
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<SwitchBlockEntity>> SWITCH =
            register("switch", SwitchBlockEntity::new, ModBlocks.SWITCH, ModBlocks.SWITCH_STANDARD,
                    ModBlocks.SWITCH_ADVANCED, ModBlocks.SWITCH_CORE, ModBlocks.SWITCH_BACKBONE);
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<AirConditionerBlockEntity>> AIR_CONDITIONER =
            register("air_conditioner", AirConditionerBlockEntity::new, ModBlocks.AIR_CONDITIONER);
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<AcOutdoorUnitBlockEntity>> AC_OUTDOOR_UNIT =
            register("ac_outdoor_unit", AcOutdoorUnitBlockEntity::new, ModBlocks.AC_OUTDOOR_UNIT);
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<MinerSimBlockEntity>> MINER_SIM =
            register("miner_sim", MinerSimBlockEntity::new, ModBlocks.MINER_SIM);
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<AnimalFarmBlockEntity>> ANIMAL_FARM_SIM =
            register("animal_farm_sim", AnimalFarmBlockEntity::new, ModBlocks.ANIMAL_FARM_SIM);
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<MobFarmBlockEntity>> MOB_FARM_SIM =
            register("mob_farm_sim", MobFarmBlockEntity::new, ModBlocks.MOB_FARM_SIM);
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<NetherSimBlockEntity>> NETHER_SIM =
            register("nether_sim", NetherSimBlockEntity::new, ModBlocks.NETHER_SIM);
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<EndSimBlockEntity>> END_SIM =
            register("end_sim", EndSimBlockEntity::new, ModBlocks.END_SIM);
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<TerrainSimBlockEntity>> TERRAIN_SIM =
            register("terrain_sim", TerrainSimBlockEntity::new, ModBlocks.TERRAIN_SIM);
    /**
     * RadiationSimBlock passes this holder to SimBlock, the same way RackBlock passes RACK to
     * CabinetBlock.
     */
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<RadiationSimBlockEntity>> RADIATION_SIM =
            register("radiation_sim", RadiationSimBlockEntity::new, ModBlocks.RADIATION_SIM);
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<EnchantDownloaderBlockEntity>> ENCHANT_DOWNLOADER =
            register("enchant_downloader", EnchantDownloaderBlockEntity::new, ModBlocks.ENCHANT_DOWNLOADER);
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<SalvageBenchBlockEntity>> SALVAGE_BENCH =
            register("salvage_bench", SalvageBenchBlockEntity::new, ModBlocks.SALVAGE_BENCH);
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<SoftwareLabBlockEntity>> SOFTWARE_LAB =
            register("software_lab", SoftwareLabBlockEntity::new, ModBlocks.SOFTWARE_LAB);
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<TradingTerminalBlockEntity>> TRADING_TERMINAL =
            register("trading_terminal", TradingTerminalBlockEntity::new, ModBlocks.TRADING_TERMINAL);
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<BankTerminalBlockEntity>> BANK_TERMINAL =
            register("bank_terminal", BankTerminalBlockEntity::new, ModBlocks.BANK_TERMINAL);
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<CertificationTerminalBlockEntity>> CERTIFICATION_TERMINAL =
            register("certification_terminal", CertificationTerminalBlockEntity::new, ModBlocks.CERTIFICATION_TERMINAL);
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<AlarmPanelBlockEntity>> ALARM_PANEL =
            register("alarm_panel", AlarmPanelBlockEntity::new, ModBlocks.ALARM_PANEL);
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<ComputeInterlockBlockEntity>> COMPUTE_INTERLOCK =
            register("compute_interlock", ComputeInterlockBlockEntity::new, ModBlocks.COMPUTE_INTERLOCK);
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<WorkbenchBlockEntity>> WORKBENCH =
            register("workbench", WorkbenchBlockEntity::new, ModBlocks.WORKBENCH);
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<WorkstationBlockEntity>> WORKSTATION =
            register("workstation", WorkstationBlockEntity::new, ModBlocks.WORKSTATION);
    /**
     * The basic and advanced synthesizers share this type and create the same block entity class.
     */
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<SynthesizerBlockEntity>> SYNTHESIZER =
            register("synthesizer", SynthesizerBlockEntity::new, ModBlocks.SYNTHESIZER, ModBlocks.SYNTHESIZER_ADVANCED);

    /**
     * Shorthand for the common case: fixed DeferredBlocks turned into a lazy block array by
     * blocks().
     */
    private static <T extends BlockEntity> DeferredHolder<BlockEntityType<?>, BlockEntityType<T>> register(
            String id, BlockEntityType.BlockEntitySupplier<T> factory, DeferredBlock<?>... validBlocks) {
        return registerType(id, factory, blocks(validBlocks));
    }

    private static <T extends BlockEntity> DeferredHolder<BlockEntityType<?>, BlockEntityType<T>> registerType(
            String id, BlockEntityType.BlockEntitySupplier<T> factory, Supplier<Block[]> validBlocks) {
        // The lambda runs when the register builds the type, which is when validBlocks is
        // resolved; null passes no data fixer type to build.
        return BLOCK_ENTITIES.register(id, () -> BlockEntityType.Builder.of(factory, validBlocks.get()).build(null));
    }

    private static Supplier<Block[]> blocks(DeferredBlock<?>... blocks) {
        // Each call resolves every holder again and casts it to Block, so it must not run before
        // blocks are registered.
        return () -> Arrays.stream(blocks).map(b -> (Block) b.get()).toArray(Block[]::new);
    }

    /**
     * Hooks the register onto the mod event bus; until this is called, no type above is
     * registered.
     */
    public static void register(IEventBus modEventBus) {
        BLOCK_ENTITIES.register(modEventBus);
    }

    /**
     * Holds only static declarations, so it is never instantiated.
     */
    private ModBlockEntities() {}
}
