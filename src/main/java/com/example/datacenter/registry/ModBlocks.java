/*
 * Registers every block of the mod and the item that places each one under the datacenter
 * namespace. Each entry is held in a static DeferredBlock or DeferredItem. Block entries go onto
 * BLOCKS and item entries onto ModItems.ITEMS, mostly through registerSimpleBlockItem and
 * otherwise through suppliers that build cable, switch, tooltip or ASIC item classes. No block or
 * item object exists while this class initialises: each supplier runs only when its registry event
 * fires, and game code reads the holders with get() afterwards. Calling register(IEventBus) during
 * mod setup loads this class, which queues every entry, and attaches BLOCKS to the bus. The
 * helpers asicBlock, asicItem and gateforge give every ASIC and FPGA model one shared set of block
 * properties.
 */
package com.example.datacenter.registry;

import com.example.datacenter.animalfarm.AnimalFarmBlock;
import com.example.datacenter.asic.AsicMinerBlock;
import com.example.datacenter.asic.AsicMinerBlockItem;
import com.example.datacenter.asic.AsicSpec;
import com.example.datacenter.bank.BankTerminalBlock;
import com.example.datacenter.cable.CableBlock;
import com.example.datacenter.cable.CableBlockItem;
import com.example.datacenter.cable.CableTier;
import com.example.datacenter.cable.SwitchBlock;
import com.example.datacenter.cable.SwitchBlockItem;
import com.example.datacenter.cable.SwitchTier;
import com.example.datacenter.certification.CertificationTerminalBlock;
import com.example.datacenter.cooling.HeatExchangerBlock;
import com.example.datacenter.enchant.EnchantDownloaderBlock;
import com.example.datacenter.endsim.EndSimBlock;
import com.example.datacenter.hosting.HostingRackBlock;
import com.example.datacenter.incident.AlarmPanelBlock;
import com.example.datacenter.interlock.ComputeInterlockBlock;
import com.example.datacenter.lifecycle.SalvageBenchBlock;
import com.example.datacenter.minersim.MinerSimBlock;
import com.example.datacenter.mining.MiningRigBlock;
import com.example.datacenter.mobfarm.MobFarmBlock;
import com.example.datacenter.nethersim.NetherSimBlock;
import com.example.datacenter.power.GreenMeterBlock;
import com.example.datacenter.power.GridConnectionBlock;
import com.example.datacenter.power.UpsBlock;
import com.example.datacenter.rack.AcIndoorUnitBlock;
import com.example.datacenter.rack.AcOutdoorUnitBlock;
import com.example.datacenter.rack.AirConditionerBlock;
import com.example.datacenter.rack.RackBlock;
import com.example.datacenter.rack.RefrigerantPipeBlock;
import com.example.datacenter.rack.RefrigerantWallSealBlock;
import com.example.datacenter.rack.RoomFanBlock;
import com.example.datacenter.radiationsim.RadiationSimBlock;
import com.example.datacenter.server.WorkbenchBlock;
import com.example.datacenter.software.SoftwareLabBlock;
import com.example.datacenter.staff.PartsCabinetBlock;
import com.example.datacenter.staff.WorkstationBlock;
import com.example.datacenter.synthesizer.SynthesizerBlock;
import com.example.datacenter.synthesizer.SynthesizerTier;
import com.example.datacenter.terrainsim.TerrainSimBlock;
import com.example.datacenter.trading.TradingTerminalBlock;
import com.example.datacenter.util.DescribedBlockItem;
import com.example.datacenter.util.LitBlocks;

import java.util.Map;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.TrapDoorBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.MapColor;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredBlock;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

/** All blocks of the mod. */
public class ModBlocks {

    /**
     * Deferred register for the datacenter namespace, so an id such as rack becomes
     * datacenter:rack once registered. Static fields initialise in textual order, so this field
     * has to stay above every field that calls BLOCKS.register. Naming it any earlier would not
     * compile, as an illegal forward reference. Each id may be registered only once, and the
     * register call rejects a repeated id.
     */
    public static final DeferredRegister.Blocks BLOCKS =
            DeferredRegister.createBlocks("datacenter");

    // ========= Rack =========

    public static final DeferredBlock<RackBlock> RACK = BLOCKS.register("rack",
            () -> new RackBlock(BlockBehaviour.Properties.of()
                    .mapColor(MapColor.METAL)
                    .strength(3.5f)
                    .requiresCorrectToolForDrops()
                    .noOcclusion()
                    .lightLevel(LitBlocks::lightLevel)));

    /**
     * Plain BlockItem with the same id as its block, so using it places RACK.
     * registerSimpleBlockItem takes the holder rather than the block, which keeps the block lookup
     * deferred until the item registry event. RACK feeds LitBlocks::lightLevel into lightLevel, so
     * the light it gives off is computed from each block state instead of being a fixed number.
     * The mining rig, the hosting rack and every simulation block use the same function.
     */
    public static final DeferredItem<BlockItem> RACK_ITEM =
            ModItems.ITEMS.registerSimpleBlockItem("rack", RACK);

    // ========= Station =========

    public static final DeferredBlock<RoomFanBlock> ROOM_FAN = BLOCKS.register("room_fan",
            () -> new RoomFanBlock(BlockBehaviour.Properties.of()
                    .mapColor(MapColor.METAL)
                    .strength(3.0f)
                    .requiresCorrectToolForDrops()
                    .noOcclusion()));
    /**
     * noOcclusion tells the renderer that this block does not hide the faces of the blocks next to
     * it. Any model smaller than a full opaque cube needs this, or neighbouring faces would be
     * culled and leave see-through gaps. requiresCorrectToolForDrops means that mining it without
     * a suitable tool, as decided by block tags, yields no drop.
     */
    public static final DeferredItem<BlockItem> ROOM_FAN_ITEM =
            ModItems.ITEMS.registerSimpleBlockItem("room_fan", ROOM_FAN);

    /**
     * strength sets the destroy time and the explosion resistance to the same value, here 3.0.
     * Across the file the values run from 1.0, for cables and the refrigerant pipe, up to 4.0 for
     * the mining container and its shell and port. mapColor only picks the colour this block shows
     * on in-game maps.
     */
    public static final DeferredBlock<HeatExchangerBlock> HEAT_EXCHANGER = BLOCKS.register("heat_exchanger",
            () -> new HeatExchangerBlock(BlockBehaviour.Properties.of()
                    .mapColor(MapColor.COLOR_LIGHT_GRAY)
                    .strength(3.0f)
                    .requiresCorrectToolForDrops()
                    .noOcclusion()));
    /**
     * Like every item in this file, it uses the same id string as its block. The helper receives
     * the id and the block holder as separate arguments, so a typo in either one would not be
     * caught here.
     */
    public static final DeferredItem<BlockItem> HEAT_EXCHANGER_ITEM =
            ModItems.ITEMS.registerSimpleBlockItem("heat_exchanger", HEAT_EXCHANGER);

    /**
     * Strength 2.5 makes this terminal a little quicker to break than the 3.0 power and cooling
     * blocks, but it still needs the proper tool to drop itself.
     */
    public static final DeferredBlock<TradingTerminalBlock> TRADING_TERMINAL = BLOCKS.register("trading_terminal",
            () -> new TradingTerminalBlock(BlockBehaviour.Properties.of()
                    .mapColor(MapColor.COLOR_BLACK)
                    .strength(2.5f)
                    .requiresCorrectToolForDrops()
                    .noOcclusion()));
    public static final DeferredItem<BlockItem> TRADING_TERMINAL_ITEM =
            ModItems.ITEMS.registerSimpleBlockItem("trading_terminal", TRADING_TERMINAL);

    /** The physical Bank Terminal station. */
    public static final DeferredBlock<BankTerminalBlock> BANK_TERMINAL = BLOCKS.register("bank_terminal",
            () -> new BankTerminalBlock(BlockBehaviour.Properties.of()
                    .mapColor(MapColor.TERRACOTTA_GREEN)
                    .strength(2.5f)
                    .requiresCorrectToolForDrops()
                    .noOcclusion()));
    /**
     * The TERRACOTTA_GREEN map colour is used nowhere else in the file; it changes only how maps
     * draw the block.
     */
    public static final DeferredItem<BlockItem> BANK_TERMINAL_ITEM =
            ModItems.ITEMS.registerSimpleBlockItem("bank_terminal", BANK_TERMINAL);

    /**
     * Grey at strength 3.0 with a tool requirement and noOcclusion: the same property set as the
     * heat exchanger and the grid connection, apart from colour.
     */
    public static final DeferredBlock<UpsBlock> UPS = BLOCKS.register("ups",
            () -> new UpsBlock(BlockBehaviour.Properties.of()
                    .mapColor(MapColor.COLOR_GRAY)
                    .strength(3.0f)
                    .requiresCorrectToolForDrops()
                    .noOcclusion()));
    public static final DeferredItem<BlockItem> UPS_ITEM =
            ModItems.ITEMS.registerSimpleBlockItem("ups", UPS);

    /**
     * Shares every property with HEAT_EXCHANGER, including the light grey colour, so the two draw
     * alike on a map.
     */
    public static final DeferredBlock<GridConnectionBlock> GRID_CONNECTION = BLOCKS.register("grid_connection",
            () -> new GridConnectionBlock(BlockBehaviour.Properties.of()
                    .mapColor(MapColor.COLOR_LIGHT_GRAY)
                    .strength(3.0f)
                    .requiresCorrectToolForDrops()
                    .noOcclusion()));
    public static final DeferredItem<BlockItem> GRID_CONNECTION_ITEM =
            ModItems.ITEMS.registerSimpleBlockItem("grid_connection", GRID_CONNECTION);

    /** Spare-parts cabinet. */
    public static final DeferredBlock<PartsCabinetBlock> PARTS_CABINET = BLOCKS.register("parts_cabinet",
            () -> new PartsCabinetBlock(BlockBehaviour.Properties.of()
                    .mapColor(MapColor.METAL)
                    .strength(2.5f)
                    .requiresCorrectToolForDrops()
                    .noOcclusion()));
    /**
     * The cabinet is METAL at strength 2.5, the same as the workstation registered further down.
     */
    public static final DeferredItem<BlockItem> PARTS_CABINET_ITEM =
            ModItems.ITEMS.registerSimpleBlockItem("parts_cabinet", PARTS_CABINET);

    /**
     * COLOR_GREEN is also the animal farm simulation's map colour, so the two cannot be told apart
     * on a map.
     */
    public static final DeferredBlock<GreenMeterBlock> GREEN_METER = BLOCKS.register("green_meter",
            () -> new GreenMeterBlock(BlockBehaviour.Properties.of()
                    .mapColor(MapColor.COLOR_GREEN)
                    .strength(3.0f)
                    .requiresCorrectToolForDrops()
                    .noOcclusion()));
    public static final DeferredItem<BlockItem> GREEN_METER_ITEM =
            ModItems.ITEMS.registerSimpleBlockItem("green_meter", GREEN_METER);

    /**
     * Unlike its neighbours, this terminal leaves out requiresCorrectToolForDrops, so it drops its
     * item when broken by hand or with any tool. Its strength of 1.5 makes it one of the quickest
     * stations to remove.
     */
    public static final DeferredBlock<CertificationTerminalBlock> CERTIFICATION_TERMINAL = BLOCKS.register("certification_terminal",
            () -> new CertificationTerminalBlock(BlockBehaviour.Properties.of()
                    .mapColor(MapColor.METAL)
                    .strength(1.5f)
                    .noOcclusion()));
    public static final DeferredItem<BlockItem> CERTIFICATION_TERMINAL_ITEM =
            ModItems.ITEMS.registerSimpleBlockItem("certification_terminal", CERTIFICATION_TERMINAL);

    /**
     * METAL, 2.5, tool requirement and noOcclusion: identical properties to the parts cabinet;
     * only the block class differs.
     */
    public static final DeferredBlock<WorkstationBlock> WORKSTATION = BLOCKS.register("workstation",
            () -> new WorkstationBlock(BlockBehaviour.Properties.of()
                    .mapColor(MapColor.METAL)
                    .strength(2.5f)
                    .requiresCorrectToolForDrops()
                    .noOcclusion()));
    public static final DeferredItem<BlockItem> WORKSTATION_ITEM =
            ModItems.ITEMS.registerSimpleBlockItem("workstation", WORKSTATION);

    /**
     * Same property set as the certification terminal: strength 1.5, no tool requirement and
     * noOcclusion. These two are the only blocks in the station group that drop without the right
     * tool.
     */
    public static final DeferredBlock<AlarmPanelBlock> ALARM_PANEL = BLOCKS.register("alarm_panel",
            () -> new AlarmPanelBlock(BlockBehaviour.Properties.of()
                    .mapColor(MapColor.METAL)
                    .strength(1.5f)
                    .noOcclusion()));
    public static final DeferredItem<BlockItem> ALARM_PANEL_ITEM =
            ModItems.ITEMS.registerSimpleBlockItem("alarm_panel", ALARM_PANEL);

    /**
     * AC_INDOOR_UNIT below has exactly the same colour and properties, so the block class is the
     * only thing that separates the two air conditioner blocks.
     */
    public static final DeferredBlock<AirConditionerBlock> AIR_CONDITIONER = BLOCKS.register("air_conditioner",
            () -> new AirConditionerBlock(BlockBehaviour.Properties.of()
                    .mapColor(MapColor.COLOR_LIGHT_BLUE)
                    .strength(3.0f)
                    .requiresCorrectToolForDrops()
                    .noOcclusion()));
    public static final DeferredItem<BlockItem> AIR_CONDITIONER_ITEM =
            ModItems.ITEMS.registerSimpleBlockItem("air_conditioner", AIR_CONDITIONER);

    // ===== Realistic AC =====

    /** Indoor-unit half of the realistic air conditioner. */
    public static final DeferredBlock<AcIndoorUnitBlock> AC_INDOOR_UNIT = BLOCKS.register("ac_indoor_unit",
            () -> new AcIndoorUnitBlock(BlockBehaviour.Properties.of()
                    .mapColor(MapColor.COLOR_LIGHT_BLUE)
                    .strength(3.0f)
                    .requiresCorrectToolForDrops()
                    .noOcclusion()));

    /** Outdoor-unit half of the realistic air conditioner. */
    public static final DeferredBlock<AcOutdoorUnitBlock> AC_OUTDOOR_UNIT = BLOCKS.register("ac_outdoor_unit",
            () -> new AcOutdoorUnitBlock(BlockBehaviour.Properties.of()
                    .mapColor(MapColor.COLOR_ORANGE)
                    .strength(3.0f)
                    .requiresCorrectToolForDrops()
                    .noOcclusion()));

    /** Refrigerant pipe between the indoor and outdoor units. */
    public static final DeferredBlock<RefrigerantPipeBlock> REFRIGERANT_PIPE = BLOCKS.register("refrigerant_pipe",
            () -> new RefrigerantPipeBlock(BlockBehaviour.Properties.of()
                    .mapColor(MapColor.COLOR_ORANGE)
                    .strength(1.0f)
                    .noOcclusion()));

    /**
     * The three realistic-AC items are grouped after all three blocks. Runtime order is
     * unaffected, because item suppliers run only in the item registry event, which comes after
     * blocks are registered. Each block field still has to be declared above the item line that
     * names it.
     */
    public static final DeferredItem<BlockItem> AC_INDOOR_UNIT_ITEM =
            ModItems.ITEMS.registerSimpleBlockItem("ac_indoor_unit", AC_INDOOR_UNIT);
    /**
     * The outdoor unit's COLOR_ORANGE map colour matches the refrigerant pipe's and the mining
     * rig's.
     */
    public static final DeferredItem<BlockItem> AC_OUTDOOR_UNIT_ITEM =
            ModItems.ITEMS.registerSimpleBlockItem("ac_outdoor_unit", AC_OUTDOOR_UNIT);
    /**
     * The pipe's block needs no particular tool and has strength 1.0, so it breaks as quickly as a
     * cable and drops by hand.
     */
    public static final DeferredItem<BlockItem> REFRIGERANT_PIPE_ITEM =
            ModItems.ITEMS.registerSimpleBlockItem("refrigerant_pipe", REFRIGERANT_PIPE);

    /**
     * The wall seal leaves out both noOcclusion and requiresCorrectToolForDrops. It therefore
     * culls neighbouring faces like a full solid cube and drops its item when broken by hand.
     */
    public static final DeferredBlock<RefrigerantWallSealBlock> REFRIGERANT_WALL_SEAL = BLOCKS.register("refrigerant_wall_seal",
            () -> new RefrigerantWallSealBlock(BlockBehaviour.Properties.of()
                    .mapColor(MapColor.METAL)
                    .strength(3.0f)));
    public static final DeferredItem<BlockItem> REFRIGERANT_WALL_SEAL_ITEM =
            ModItems.ITEMS.registerSimpleBlockItem("refrigerant_wall_seal", REFRIGERANT_WALL_SEAL);

    /**
     * The interlock requires the right tool but keeps the default occlusion, so the renderer
     * treats it as an opaque full cube.
     */
    public static final DeferredBlock<ComputeInterlockBlock> COMPUTE_INTERLOCK = BLOCKS.register("compute_interlock",
            () -> new ComputeInterlockBlock(BlockBehaviour.Properties.of()
                    .mapColor(MapColor.COLOR_RED)
                    .strength(3.0f)
                    .requiresCorrectToolForDrops()));
    public static final DeferredItem<BlockItem> COMPUTE_INTERLOCK_ITEM =
            ModItems.ITEMS.registerSimpleBlockItem("compute_interlock", COMPUTE_INTERLOCK);

    /**
     * The WOOD map colour does not decide which tool satisfies requiresCorrectToolForDrops; block
     * tags do, so the colour alone does not make an axe the right tool.
     */
    public static final DeferredBlock<WorkbenchBlock> WORKBENCH = BLOCKS.register("workbench",
            () -> new WorkbenchBlock(BlockBehaviour.Properties.of()
                    .mapColor(MapColor.WOOD)
                    .strength(2.5f)
                    .requiresCorrectToolForDrops()
                    .noOcclusion()));
    public static final DeferredItem<BlockItem> WORKBENCH_ITEM =
            ModItems.ITEMS.registerSimpleBlockItem("workbench", WORKBENCH);

    /**
     * Same METAL, 3.0, tool and noOcclusion set as the room fan; only the class differs.
     */
    public static final DeferredBlock<SalvageBenchBlock> SALVAGE_BENCH = BLOCKS.register("salvage_bench",
            () -> new SalvageBenchBlock(BlockBehaviour.Properties.of()
                    .mapColor(MapColor.METAL)
                    .strength(3.0f)
                    .requiresCorrectToolForDrops()
                    .noOcclusion()));
    public static final DeferredItem<BlockItem> SALVAGE_BENCH_ITEM =
            ModItems.ITEMS.registerSimpleBlockItem("salvage_bench", SALVAGE_BENCH);

    // ========= Cables =========

    public static final DeferredBlock<CableBlock> CABLE_YSTY = BLOCKS.register("cable_ysty",
            () -> new CableBlock(BlockBehaviour.Properties.of()
                    .mapColor(CableTier.YSTY.getMapColor())
                    .strength(1.0f)
                    .noOcclusion(),
                    CableTier.YSTY));

    /**
     * Each cable passes its CableTier in twice: once through getMapColor for the map colour and
     * once to the CableBlock constructor. A tier's colour is therefore changed on the tier, not
     * here. No cable sets requiresCorrectToolForDrops, so cables drop when broken by hand.
     */
    public static final DeferredBlock<CableBlock> CABLE_CAT = BLOCKS.register("cable_cat",
            () -> new CableBlock(BlockBehaviour.Properties.of()
                    .mapColor(CableTier.CAT.getMapColor())
                    .strength(1.0f)
                    .noOcclusion(),
                    CableTier.CAT));

    /**
     * Cable ids follow their tier constants in lower case, as cable_lwl does for LWL.
     */
    public static final DeferredBlock<CableBlock> CABLE_LWL = BLOCKS.register("cable_lwl",
            () -> new CableBlock(BlockBehaviour.Properties.of()
                    .mapColor(CableTier.LWL.getMapColor())
                    .strength(1.0f)
                    .noOcclusion(),
                    CableTier.LWL));

    /**
     * Adding a tier takes three matching pieces: a CableTier constant, a block here and a
     * CableBlockItem below under the same id.
     */
    public static final DeferredBlock<CableBlock> CABLE_LWL_8 = BLOCKS.register("cable_lwl_8",
            () -> new CableBlock(BlockBehaviour.Properties.of()
                    .mapColor(CableTier.LWL_8.getMapColor())
                    .strength(1.0f)
                    .noOcclusion(),
                    CableTier.LWL_8));

    public static final DeferredBlock<CableBlock> CABLE_LWL_16 = BLOCKS.register("cable_lwl_16",
            () -> new CableBlock(BlockBehaviour.Properties.of()
                    .mapColor(CableTier.LWL_16.getMapColor())
                    .strength(1.0f)
                    .noOcclusion(),
                    CableTier.LWL_16));

    public static final DeferredBlock<CableBlock> CABLE_LWL_64 = BLOCKS.register("cable_lwl_64",
            () -> new CableBlock(BlockBehaviour.Properties.of()
                    .mapColor(CableTier.LWL_64.getMapColor())
                    .strength(1.0f)
                    .noOcclusion(),
                    CableTier.LWL_64));

    /**
     * The superconductor is built exactly like the lower tiers, with strength 1.0 and noOcclusion;
     * only the tier argument differs.
     */
    public static final DeferredBlock<CableBlock> CABLE_SUPERCONDUCTOR = BLOCKS.register("cable_superconductor",
            () -> new CableBlock(BlockBehaviour.Properties.of()
                    .mapColor(CableTier.SUPERCONDUCTOR.getMapColor())
                    .strength(1.0f)
                    .noOcclusion(),
                    CableTier.SUPERCONDUCTOR));

    /**
     * Cable items use CableBlockItem rather than a plain BlockItem, so they are registered with an
     * explicit supplier. CABLE_YSTY.get() has to stay inside the lambda. The supplier runs in the
     * item registry event, after blocks are bound, whereas calling get() while this class
     * initialises would fail because the holder is not yet filled.
     */
    public static final DeferredItem<CableBlockItem> CABLE_YSTY_ITEM =
            ModItems.ITEMS.register("cable_ysty", () -> new CableBlockItem(CABLE_YSTY.get(), new Item.Properties()));

    public static final DeferredItem<CableBlockItem> CABLE_CAT_ITEM =
            ModItems.ITEMS.register("cable_cat", () -> new CableBlockItem(CABLE_CAT.get(), new Item.Properties()));

    public static final DeferredItem<CableBlockItem> CABLE_LWL_ITEM =
            ModItems.ITEMS.register("cable_lwl", () -> new CableBlockItem(CABLE_LWL.get(), new Item.Properties()));

    public static final DeferredItem<CableBlockItem> CABLE_LWL_8_ITEM =
            ModItems.ITEMS.register("cable_lwl_8", () -> new CableBlockItem(CABLE_LWL_8.get(), new Item.Properties()));

    public static final DeferredItem<CableBlockItem> CABLE_LWL_16_ITEM =
            ModItems.ITEMS.register("cable_lwl_16", () -> new CableBlockItem(CABLE_LWL_16.get(), new Item.Properties()));

    public static final DeferredItem<CableBlockItem> CABLE_LWL_64_ITEM =
            ModItems.ITEMS.register("cable_lwl_64", () -> new CableBlockItem(CABLE_LWL_64.get(), new Item.Properties()));

    /**
     * Every cable item gets a fresh default Item.Properties, so each stacks to the default of 64.
     */
    public static final DeferredItem<CableBlockItem> CABLE_SUPERCONDUCTOR_ITEM =
            ModItems.ITEMS.register("cable_superconductor", () -> new CableBlockItem(CABLE_SUPERCONDUCTOR.get(), new Item.Properties()));

    // ===== Basic Synthesizer =====
    public static final DeferredBlock<SynthesizerBlock> SYNTHESIZER = BLOCKS.register("synthesizer",
            () -> new SynthesizerBlock(BlockBehaviour.Properties.of()
                    .mapColor(MapColor.COLOR_PURPLE)
                    .strength(3.5f)
                    .requiresCorrectToolForDrops()
                    .noOcclusion(),
                    SynthesizerTier.BASIC));
    /**
     * Both synthesizers are SynthesizerBlock instances with identical properties apart from the
     * map colour. The SynthesizerTier handed to the constructor is the only behavioural argument
     * that differs between them.
     */
    public static final DeferredItem<BlockItem> SYNTHESIZER_ITEM =
            ModItems.ITEMS.registerSimpleBlockItem("synthesizer", SYNTHESIZER);

    // ===== Advanced Synthesizer =====
    public static final DeferredBlock<SynthesizerBlock> SYNTHESIZER_ADVANCED = BLOCKS.register("synthesizer_advanced",
            () -> new SynthesizerBlock(BlockBehaviour.Properties.of()
                    .mapColor(MapColor.COLOR_MAGENTA)
                    .strength(3.5f)
                    .requiresCorrectToolForDrops()
                    .noOcclusion(),
                    SynthesizerTier.ADVANCED));
    public static final DeferredItem<BlockItem> SYNTHESIZER_ADVANCED_ITEM =
            ModItems.ITEMS.registerSimpleBlockItem("synthesizer_advanced", SYNTHESIZER_ADVANCED);

    /** "switch" is the id of the basic-tier switch. */
    public static final DeferredBlock<SwitchBlock> SWITCH = BLOCKS.register("switch",
            () -> new SwitchBlock(BlockBehaviour.Properties.of()
                    .mapColor(SwitchTier.BASIC.getMapColor())
                    .strength(3.5f)
                    .requiresCorrectToolForDrops()
                    .noOcclusion(),
                    SwitchTier.BASIC));

    /**
     * The basic switch item uses SwitchBlockItem and, unlike the graded tiers, is declared
     * straight after its block.
     */
    public static final DeferredItem<SwitchBlockItem> SWITCH_ITEM =
            ModItems.ITEMS.register("switch", () -> new SwitchBlockItem(SWITCH.get(), new Item.Properties()));

    // ===== Graded switches =====

    public static final DeferredBlock<SwitchBlock> SWITCH_STANDARD = BLOCKS.register("switch_standard",
            () -> new SwitchBlock(BlockBehaviour.Properties.of()
                    .mapColor(SwitchTier.STANDARD.getMapColor())
                    .strength(3.5f)
                    .requiresCorrectToolForDrops()
                    .noOcclusion(),
                    SwitchTier.STANDARD));

    /**
     * Graded switches share strength 3.5, the tool requirement and noOcclusion. As with cables,
     * the map colour comes from the tier's getMapColor, and the same tier is passed to the
     * constructor.
     */
    public static final DeferredBlock<SwitchBlock> SWITCH_ADVANCED = BLOCKS.register("switch_advanced",
            () -> new SwitchBlock(BlockBehaviour.Properties.of()
                    .mapColor(SwitchTier.ADVANCED.getMapColor())
                    .strength(3.5f)
                    .requiresCorrectToolForDrops()
                    .noOcclusion(),
                    SwitchTier.ADVANCED));

    public static final DeferredBlock<SwitchBlock> SWITCH_CORE = BLOCKS.register("switch_core",
            () -> new SwitchBlock(BlockBehaviour.Properties.of()
                    .mapColor(SwitchTier.CORE.getMapColor())
                    .strength(3.5f)
                    .requiresCorrectToolForDrops()
                    .noOcclusion(),
                    SwitchTier.CORE));

    /**
     * BACKBONE is the last graded tier. A new tier needs a SwitchTier constant, a block here and a
     * matching SwitchBlockItem below.
     */
    public static final DeferredBlock<SwitchBlock> SWITCH_BACKBONE = BLOCKS.register("switch_backbone",
            () -> new SwitchBlock(BlockBehaviour.Properties.of()
                    .mapColor(SwitchTier.BACKBONE.getMapColor())
                    .strength(3.5f)
                    .requiresCorrectToolForDrops()
                    .noOcclusion(),
                    SwitchTier.BACKBONE));

    /**
     * The four graded switch items follow the same deferred pattern as SWITCH_ITEM: get() runs
     * inside the supplier only after the block registry is filled.
     */
    public static final DeferredItem<SwitchBlockItem> SWITCH_STANDARD_ITEM =
            ModItems.ITEMS.register("switch_standard", () -> new SwitchBlockItem(SWITCH_STANDARD.get(), new Item.Properties()));

    public static final DeferredItem<SwitchBlockItem> SWITCH_ADVANCED_ITEM =
            ModItems.ITEMS.register("switch_advanced", () -> new SwitchBlockItem(SWITCH_ADVANCED.get(), new Item.Properties()));

    public static final DeferredItem<SwitchBlockItem> SWITCH_CORE_ITEM =
            ModItems.ITEMS.register("switch_core", () -> new SwitchBlockItem(SWITCH_CORE.get(), new Item.Properties()));

    public static final DeferredItem<SwitchBlockItem> SWITCH_BACKBONE_ITEM =
            ModItems.ITEMS.register("switch_backbone", () -> new SwitchBlockItem(SWITCH_BACKBONE.get(), new Item.Properties()));

    // ===== Mining rigs =====

    public static final DeferredBlock<MiningRigBlock> MINING_RIG = BLOCKS.register("mining_rig",
            () -> new MiningRigBlock(BlockBehaviour.Properties.of()
                    .mapColor(MapColor.COLOR_ORANGE)
                    .strength(3.5f)
                    .requiresCorrectToolForDrops()
                    .noOcclusion()
                    .lightLevel(LitBlocks::lightLevel)));

    /**
     * The rig uses COLOR_ORANGE with the state-based light level and strength 3.5; its item is a
     * plain BlockItem with no tooltip key.
     */
    public static final DeferredItem<BlockItem> MINING_RIG_ITEM =
            ModItems.ITEMS.registerSimpleBlockItem("mining_rig", MINING_RIG);

    // ===== Hosting =====

    public static final DeferredBlock<HostingRackBlock> HOSTING_RACK = BLOCKS.register("hosting_rack",
            () -> new HostingRackBlock(BlockBehaviour.Properties.of()
                    .mapColor(MapColor.COLOR_LIGHT_BLUE)
                    .strength(3.5f)
                    .requiresCorrectToolForDrops()
                    .noOcclusion()
                    .lightLevel(LitBlocks::lightLevel)));

    /**
     * The hosting rack's properties match the mining rig's except for its light blue colour.
     */
    public static final DeferredItem<BlockItem> HOSTING_RACK_ITEM =
            ModItems.ITEMS.registerSimpleBlockItem("hosting_rack", HOSTING_RACK);

    // ===== Simulation blocks =====

    public static final DeferredBlock<MinerSimBlock> MINER_SIM = BLOCKS.register("miner_sim",
            () -> new MinerSimBlock(BlockBehaviour.Properties.of()
                    .mapColor(MapColor.COLOR_BROWN)
                    .strength(3.5f)
                    .requiresCorrectToolForDrops()
                    .noOcclusion()
                    .lightLevel(LitBlocks::lightLevel)));

    /**
     * Simulation items use DescribedBlockItem. In every call here its third argument is
     * tooltip.datacenter followed by the block's own id, so renaming an id without renaming that
     * string leaves the two out of step.
     */
    public static final DeferredItem<DescribedBlockItem> MINER_SIM_ITEM =
            ModItems.ITEMS.register("miner_sim",
                    () -> new DescribedBlockItem(MINER_SIM.get(), new Item.Properties(),
                            "tooltip.datacenter.miner_sim"));

    /**
     * Every simulation block shares strength 3.5, the tool requirement, noOcclusion and the
     * state-based light level; only the class and map colour vary.
     */
    public static final DeferredBlock<AnimalFarmBlock> ANIMAL_FARM_SIM = BLOCKS.register("animal_farm_sim",
            () -> new AnimalFarmBlock(BlockBehaviour.Properties.of()
                    .mapColor(MapColor.COLOR_GREEN)
                    .strength(3.5f)
                    .requiresCorrectToolForDrops()
                    .noOcclusion()
                    .lightLevel(LitBlocks::lightLevel)));

    public static final DeferredItem<DescribedBlockItem> ANIMAL_FARM_SIM_ITEM =
            ModItems.ITEMS.register("animal_farm_sim",
                    () -> new DescribedBlockItem(ANIMAL_FARM_SIM.get(), new Item.Properties(),
                            "tooltip.datacenter.animal_farm_sim"));

    public static final DeferredBlock<MobFarmBlock> MOB_FARM_SIM = BLOCKS.register("mob_farm_sim",
            () -> new MobFarmBlock(BlockBehaviour.Properties.of()
                    .mapColor(MapColor.COLOR_RED)
                    .strength(3.5f)
                    .requiresCorrectToolForDrops()
                    .noOcclusion()
                    .lightLevel(LitBlocks::lightLevel)));

    public static final DeferredItem<DescribedBlockItem> MOB_FARM_SIM_ITEM =
            ModItems.ITEMS.register("mob_farm_sim",
                    () -> new DescribedBlockItem(MOB_FARM_SIM.get(), new Item.Properties(),
                            "tooltip.datacenter.mob_farm_sim"));

    /**
     * MapColor.NETHER is used only here; the other simulations draw with ordinary colour constants
     * or DIRT.
     */
    public static final DeferredBlock<NetherSimBlock> NETHER_SIM = BLOCKS.register("nether_sim",
            () -> new NetherSimBlock(BlockBehaviour.Properties.of()
                    .mapColor(MapColor.NETHER)
                    .strength(3.5f)
                    .requiresCorrectToolForDrops()
                    .noOcclusion()
                    .lightLevel(LitBlocks::lightLevel)));

    public static final DeferredItem<DescribedBlockItem> NETHER_SIM_ITEM =
            ModItems.ITEMS.register("nether_sim",
                    () -> new DescribedBlockItem(NETHER_SIM.get(), new Item.Properties(),
                            "tooltip.datacenter.nether_sim"));

    public static final DeferredBlock<EndSimBlock> END_SIM = BLOCKS.register("end_sim",
            () -> new EndSimBlock(BlockBehaviour.Properties.of()
                    .mapColor(MapColor.COLOR_PURPLE)
                    .strength(3.5f)
                    .requiresCorrectToolForDrops()
                    .noOcclusion()
                    .lightLevel(LitBlocks::lightLevel)));

    public static final DeferredItem<DescribedBlockItem> END_SIM_ITEM =
            ModItems.ITEMS.register("end_sim",
                    () -> new DescribedBlockItem(END_SIM.get(), new Item.Properties(),
                            "tooltip.datacenter.end_sim"));

    /**
     * The terrain simulation is the only entry drawn with MapColor.DIRT.
     */
    public static final DeferredBlock<TerrainSimBlock> TERRAIN_SIM = BLOCKS.register("terrain_sim",
            () -> new TerrainSimBlock(BlockBehaviour.Properties.of()
                    .mapColor(MapColor.DIRT)
                    .strength(3.5f)
                    .requiresCorrectToolForDrops()
                    .noOcclusion()
                    .lightLevel(LitBlocks::lightLevel)));

    public static final DeferredItem<DescribedBlockItem> TERRAIN_SIM_ITEM =
            ModItems.ITEMS.register("terrain_sim",
                    () -> new DescribedBlockItem(TERRAIN_SIM.get(), new Item.Properties(),
                            "tooltip.datacenter.terrain_sim"));

    public static final DeferredBlock<RadiationSimBlock> RADIATION_SIM = BLOCKS.register("radiation_sim",
            () -> new RadiationSimBlock(BlockBehaviour.Properties.of()
                    .mapColor(MapColor.COLOR_LIGHT_GREEN)
                    .strength(3.5f)
                    .requiresCorrectToolForDrops()
                    .noOcclusion()
                    .lightLevel(LitBlocks::lightLevel)));

    public static final DeferredItem<DescribedBlockItem> RADIATION_SIM_ITEM =
            ModItems.ITEMS.register("radiation_sim",
                    () -> new DescribedBlockItem(RADIATION_SIM.get(), new Item.Properties(),
                            "tooltip.datacenter.radiation_sim"));

    /**
     * The enchant downloader shares COLOR_PURPLE with the end simulation, the basic synthesizer
     * and the FPGA boards, so the map colour alone cannot tell them apart.
     */
    public static final DeferredBlock<EnchantDownloaderBlock> ENCHANT_DOWNLOADER = BLOCKS.register("enchant_downloader",
            () -> new EnchantDownloaderBlock(BlockBehaviour.Properties.of()
                    .mapColor(MapColor.COLOR_PURPLE)
                    .strength(3.5f)
                    .requiresCorrectToolForDrops()
                    .noOcclusion()
                    .lightLevel(LitBlocks::lightLevel)));

    public static final DeferredItem<DescribedBlockItem> ENCHANT_DOWNLOADER_ITEM =
            ModItems.ITEMS.register("enchant_downloader",
                    () -> new DescribedBlockItem(ENCHANT_DOWNLOADER.get(), new Item.Properties(),
                            "tooltip.datacenter.enchant_downloader"));

    // ===== Software lab =====

    public static final DeferredBlock<SoftwareLabBlock> SOFTWARE_LAB = BLOCKS.register("software_lab",
            () -> new SoftwareLabBlock(BlockBehaviour.Properties.of()
                    .mapColor(MapColor.COLOR_BLUE)
                    .strength(3.5f)
                    .requiresCorrectToolForDrops()
                    .noOcclusion()));

    /**
     * The software lab gets a tooltip item like the simulations but sets no lightLevel, so it
     * gives off no light.
     */
    public static final DeferredItem<DescribedBlockItem> SOFTWARE_LAB_ITEM =
            ModItems.ITEMS.register("software_lab",
                    () -> new DescribedBlockItem(SOFTWARE_LAB.get(), new Item.Properties(),
                            "tooltip.datacenter.software_lab"));

    // ===== Rack components =====

    public static final DeferredBlock<Block> SERVER_PANEL = BLOCKS.register("server_panel",
            () -> new Block(BlockBehaviour.Properties.of()
                    .mapColor(MapColor.METAL)
                    .strength(2.5f)
                    .requiresCorrectToolForDrops()));

    /**
     * Panels are plain vanilla Block instances with no subclass, so they carry no block entity and
     * no custom state. Without noOcclusion they cull neighbouring faces like any full cube.
     */
    public static final DeferredBlock<Block> SERVER_PANEL_VENTED = BLOCKS.register("server_panel_vented",
            () -> new Block(BlockBehaviour.Properties.of()
                    .mapColor(MapColor.METAL)
                    .strength(2.5f)
                    .requiresCorrectToolForDrops()));

    // ===== ASIC shelves =====

    public static final DeferredBlock<com.example.datacenter.asic.AsicShelfBlock> ASIC_SHELF_2 = BLOCKS.register("asic_shelf_2",
        () -> new com.example.datacenter.asic.AsicShelfBlock(BlockBehaviour.Properties.of()
            .mapColor(MapColor.METAL).strength(3.0f).requiresCorrectToolForDrops().noOcclusion(), 2));

    /**
     * The last constructor argument is 2 for asic_shelf_2 and 4 here, matching the number in each
     * id. AsicShelfBlock is written fully qualified because it is not among the imports.
     */
    public static final DeferredBlock<com.example.datacenter.asic.AsicShelfBlock> ASIC_SHELF_4 = BLOCKS.register("asic_shelf_4",
        () -> new com.example.datacenter.asic.AsicShelfBlock(BlockBehaviour.Properties.of()
            .mapColor(MapColor.METAL).strength(3.0f).requiresCorrectToolForDrops().noOcclusion(), 4));

    /**
     * The blanking panel has exactly the same properties as server_panel.
     */
    public static final DeferredBlock<Block> BLANKING_PANEL = BLOCKS.register("blanking_panel",
            () -> new Block(BlockBehaviour.Properties.of()
                    .mapColor(MapColor.METAL)
                    .strength(2.5f)
                    .requiresCorrectToolForDrops()));

    /**
     * The tray is also a plain Block with the standard panel properties.
     */
    public static final DeferredBlock<Block> SERVER_PANEL_TRAY = BLOCKS.register("server_panel_tray",
            () -> new Block(BlockBehaviour.Properties.of()
                    .mapColor(MapColor.METAL)
                    .strength(2.5f)
                    .requiresCorrectToolForDrops()));

    /** Rack front door, a copper-type door that breaks when pushed by a piston. */
    public static final DeferredBlock<DoorBlock> SERVER_DOOR = BLOCKS.register("server_door",
            () -> new DoorBlock(net.minecraft.world.level.block.state.properties.BlockSetType.COPPER,
                    BlockBehaviour.Properties.of()
                            .mapColor(MapColor.METAL)
                            .strength(3.0f)
                            .requiresCorrectToolForDrops()
                            .noOcclusion()
                            .pushReaction(net.minecraft.world.level.material.PushReaction.DESTROY)));

    /** Rack back wall, a copper-type trapdoor. */
    public static final DeferredBlock<TrapDoorBlock> SERVER_TRAPDOOR = BLOCKS.register("server_trapdoor",
            () -> new TrapDoorBlock(net.minecraft.world.level.block.state.properties.BlockSetType.COPPER,
                    BlockBehaviour.Properties.of()
                            .mapColor(MapColor.METAL)
                            .strength(3.0f)
                            .requiresCorrectToolForDrops()
                            .noOcclusion()));
    /**
     * BlockSetType.COPPER gives the door copper sounds and lets players open it by hand. A door
     * occupies two blocks, and its item is still a plain BlockItem from registerSimpleBlockItem.
     */
    public static final DeferredItem<BlockItem> SERVER_DOOR_ITEM =
            ModItems.ITEMS.registerSimpleBlockItem("server_door", SERVER_DOOR);
    /**
     * The trapdoor's properties set no push reaction, unlike the DESTROY set on SERVER_DOOR, so it
     * keeps the default behaviour when a piston pushes it.
     */
    public static final DeferredItem<BlockItem> SERVER_TRAPDOOR_ITEM =
            ModItems.ITEMS.registerSimpleBlockItem("server_trapdoor", SERVER_TRAPDOOR);

    // BlockItems for components
    public static final DeferredItem<BlockItem> SERVER_PANEL_ITEM =
            ModItems.ITEMS.registerSimpleBlockItem("server_panel", SERVER_PANEL);

    public static final DeferredItem<BlockItem> SERVER_PANEL_VENTED_ITEM =
            ModItems.ITEMS.registerSimpleBlockItem("server_panel_vented", SERVER_PANEL_VENTED);

    public static final DeferredItem<BlockItem> SERVER_PANEL_TRAY_ITEM =
            ModItems.ITEMS.registerSimpleBlockItem("server_panel_tray", SERVER_PANEL_TRAY);

    public static final DeferredItem<BlockItem> BLANKING_PANEL_ITEM =
            ModItems.ITEMS.registerSimpleBlockItem("blanking_panel", BLANKING_PANEL);
    /**
     * The ASIC shelf items are plain BlockItems, unlike the ASIC miners, which get
     * AsicMinerBlockItem through asicItem.
     */
    public static final DeferredItem<BlockItem> ASIC_SHELF_2_ITEM =
            ModItems.ITEMS.registerSimpleBlockItem("asic_shelf_2", ASIC_SHELF_2);
    public static final DeferredItem<BlockItem> ASIC_SHELF_4_ITEM =
            ModItems.ITEMS.registerSimpleBlockItem("asic_shelf_4", ASIC_SHELF_4);

    // ===== Log Buyer =====

    public static final DeferredBlock<com.example.datacenter.logbuyer.LogBuyerBlock> LOG_BUYER = BLOCKS.register("log_buyer",
            () -> new com.example.datacenter.logbuyer.LogBuyerBlock(BlockBehaviour.Properties.of()
                    .mapColor(MapColor.WOOD)
                    .strength(2.5f)
                    .requiresCorrectToolForDrops()
                    .noOcclusion()));

    /**
     * The log buyer uses WOOD like the workbench; as there, the colour has no bearing on which
     * tool drops it.
     */
    public static final DeferredItem<BlockItem> LOG_BUYER_ITEM =
            ModItems.ITEMS.registerSimpleBlockItem("log_buyer", LOG_BUYER);

    // ===== Compute shop =====
    public static final DeferredBlock<com.example.datacenter.shop.ShopBlock> SHOP = BLOCKS.register("shop",
            () -> new com.example.datacenter.shop.ShopBlock(BlockBehaviour.Properties.of()
                    .mapColor(MapColor.COLOR_YELLOW)
                    .strength(3.5f)
                    .requiresCorrectToolForDrops()
                    .noOcclusion()));
    /**
     * The shop is the only COLOR_YELLOW block; its item is a plain BlockItem.
     */
    public static final DeferredItem<BlockItem> SHOP_ITEM =
            ModItems.ITEMS.registerSimpleBlockItem("shop", SHOP);

    // ===== ASICs =====

    private static DeferredBlock<AsicMinerBlock> asicBlock(String id, MapColor color, AsicSpec spec) {
        // Every ASIC model gets strength 3.5, the tool requirement and noOcclusion; only the
        // colour and the spec vary. The spec is built when the calling field initialises, but the
        // block is created only when this supplier runs. The lambda captures that one spec
        // instance and hands it to that one block.
        return BLOCKS.register(id,
            () -> new AsicMinerBlock(BlockBehaviour.Properties.of()
                .mapColor(color).strength(3.5f).requiresCorrectToolForDrops().noOcclusion(), spec));
    }

    /**
     * Pairs an ASIC block with an AsicMinerBlockItem under the given id. Callers pass the same id
     * string they gave asicBlock, and the two are not checked against each other. block.get()
     * stays inside the supplier so that it runs after the block registry has been filled.
     */
    private static DeferredItem<AsicMinerBlockItem> asicItem(String id, DeferredBlock<AsicMinerBlock> block) {
        return ModItems.ITEMS.register(id, () -> new AsicMinerBlockItem(block.get(), new Item.Properties()));
    }

    /**
     * The shared colour constants must sit above the first asicBlock call that reads them.
     * MapColor values are not compile-time constants, so reading one by simple name earlier in the
     * file would be an illegal forward reference.
     */
    private static final MapColor MILLHASH_COLOR = MapColor.COLOR_BLACK;
    /**
     * ELYRIA_COLOR is declared here but first read by the Elyria models further down, which is
     * allowed because its declaration comes first.
     */
    private static final MapColor ELYRIA_COLOR = MapColor.COLOR_LIGHT_BLUE;

    // ===== Millhash SHA-256 ASICs =====
    public static final DeferredBlock<AsicMinerBlock> MILLHASH_S1 = asicBlock(
        "millhash_s1", MILLHASH_COLOR,
        com.example.datacenter.asic.AsicSpec.compact("Antminer S1", "millhash",
            com.example.datacenter.mining.MiningAlgorithm.SHA256, 180_000_000_000L, 360));
    /**
     * 180_000_000_000 is larger than Integer.MAX_VALUE, 2_147_483_647, so the L suffix is required
     * for the literal to compile; the underscores only group digits. The first three SHA256 models
     * are built with AsicSpec.compact.
     */
    public static final DeferredItem<AsicMinerBlockItem> MILLHASH_S1_ITEM = asicItem("millhash_s1", MILLHASH_S1);

    public static final DeferredBlock<AsicMinerBlock> MILLHASH_S3 = asicBlock(
        "millhash_s3", MILLHASH_COLOR,
        com.example.datacenter.asic.AsicSpec.compact("Antminer S3", "millhash",
            com.example.datacenter.mining.MiningAlgorithm.SHA256, 478_000_000_000L, 366));
    public static final DeferredItem<AsicMinerBlockItem> MILLHASH_S3_ITEM = asicItem("millhash_s3", MILLHASH_S3);

    public static final DeferredBlock<AsicMinerBlock> MILLHASH_S5 = asicBlock(
        "millhash_s5", MILLHASH_COLOR,
        com.example.datacenter.asic.AsicSpec.compact("Antminer S5", "millhash",
            com.example.datacenter.mining.MiningAlgorithm.SHA256, 1_155_000_000_000L, 590));
    public static final DeferredItem<AsicMinerBlockItem> MILLHASH_S5_ITEM = asicItem("millhash_s5", MILLHASH_S5);

    public static final DeferredBlock<AsicMinerBlock> MILLHASH_S7 = asicBlock(
        "millhash_s7", MILLHASH_COLOR,
        new com.example.datacenter.asic.AsicSpec("Antminer S7", "millhash",
            com.example.datacenter.mining.MiningAlgorithm.SHA256, 4_730_000_000_000L, 1293));
    /**
     * S7 is the first model built with the plain AsicSpec constructor instead of compact. Every
     * SHA256 model from here through S21 XP uses the constructor.
     */
    public static final DeferredItem<AsicMinerBlockItem> MILLHASH_S7_ITEM = asicItem("millhash_s7", MILLHASH_S7);

    public static final DeferredBlock<AsicMinerBlock> MILLHASH_S9 = asicBlock(
        "millhash_s9", MILLHASH_COLOR,
        new com.example.datacenter.asic.AsicSpec("Antminer S9", "millhash",
            com.example.datacenter.mining.MiningAlgorithm.SHA256, 13_500_000_000_000L, 1372));
    public static final DeferredItem<AsicMinerBlockItem> MILLHASH_S9_ITEM = asicItem("millhash_s9", MILLHASH_S9);

    public static final DeferredBlock<AsicMinerBlock> MILLHASH_S9I = asicBlock(
        "millhash_s9i", MILLHASH_COLOR,
        new com.example.datacenter.asic.AsicSpec("Antminer S9i", "millhash",
            com.example.datacenter.mining.MiningAlgorithm.SHA256, 14_000_000_000_000L, 1320));
    public static final DeferredItem<AsicMinerBlockItem> MILLHASH_S9I_ITEM = asicItem("millhash_s9i", MILLHASH_S9I);

    public static final DeferredBlock<AsicMinerBlock> MILLHASH_S15 = asicBlock(
        "millhash_s15", MILLHASH_COLOR,
        new com.example.datacenter.asic.AsicSpec("Antminer S15", "millhash",
            com.example.datacenter.mining.MiningAlgorithm.SHA256, 28_000_000_000_000L, 1596));
    /**
     * Each ASIC field name is its id in upper case. Since the id is typed separately for asicBlock
     * and asicItem, both strings must be edited together.
     */
    public static final DeferredItem<AsicMinerBlockItem> MILLHASH_S15_ITEM = asicItem("millhash_s15", MILLHASH_S15);

    public static final DeferredBlock<AsicMinerBlock> MILLHASH_S17 = asicBlock(
        "millhash_s17", MILLHASH_COLOR,
        new com.example.datacenter.asic.AsicSpec("Antminer S17", "millhash",
            com.example.datacenter.mining.MiningAlgorithm.SHA256, 56_000_000_000_000L, 2520));
    public static final DeferredItem<AsicMinerBlockItem> MILLHASH_S17_ITEM = asicItem("millhash_s17", MILLHASH_S17);

    public static final DeferredBlock<AsicMinerBlock> MILLHASH_S19 = asicBlock(
        "millhash_s19", MILLHASH_COLOR,
        new com.example.datacenter.asic.AsicSpec("Antminer S19", "millhash",
            com.example.datacenter.mining.MiningAlgorithm.SHA256, 95_000_000_000_000L, 3250));
    /**
     * S19 and S19 Pro pass the same int, 3250, and differ only in the long: 95_000_000_000_000
     * against 110_000_000_000_000.
     */
    public static final DeferredItem<AsicMinerBlockItem> MILLHASH_S19_ITEM = asicItem("millhash_s19", MILLHASH_S19);

    public static final DeferredBlock<AsicMinerBlock> MILLHASH_S19_PRO = asicBlock(
        "millhash_s19_pro", MILLHASH_COLOR,
        new com.example.datacenter.asic.AsicSpec("Antminer S19 Pro", "millhash",
            com.example.datacenter.mining.MiningAlgorithm.SHA256, 110_000_000_000_000L, 3250));
    public static final DeferredItem<AsicMinerBlockItem> MILLHASH_S19_PRO_ITEM = asicItem("millhash_s19_pro", MILLHASH_S19_PRO);

    public static final DeferredBlock<AsicMinerBlock> MILLHASH_S19J_PRO = asicBlock(
        "millhash_s19j_pro", MILLHASH_COLOR,
        new com.example.datacenter.asic.AsicSpec("Antminer S19j Pro", "millhash",
            com.example.datacenter.mining.MiningAlgorithm.SHA256, 100_000_000_000_000L, 3050));
    public static final DeferredItem<AsicMinerBlockItem> MILLHASH_S19J_PRO_ITEM = asicItem("millhash_s19j_pro", MILLHASH_S19J_PRO);

    public static final DeferredBlock<AsicMinerBlock> MILLHASH_S19_XP = asicBlock(
        "millhash_s19_xp", MILLHASH_COLOR,
        new com.example.datacenter.asic.AsicSpec("Antminer S19 XP", "millhash",
            com.example.datacenter.mining.MiningAlgorithm.SHA256, 140_000_000_000_000L, 3010));
    public static final DeferredItem<AsicMinerBlockItem> MILLHASH_S19_XP_ITEM = asicItem("millhash_s19_xp", MILLHASH_S19_XP);

    public static final DeferredBlock<AsicMinerBlock> MILLHASH_S21 = asicBlock(
        "millhash_s21", MILLHASH_COLOR,
        new com.example.datacenter.asic.AsicSpec("Antminer S21", "millhash",
            com.example.datacenter.mining.MiningAlgorithm.SHA256, 200_000_000_000_000L, 3550));
    public static final DeferredItem<AsicMinerBlockItem> MILLHASH_S21_ITEM = asicItem("millhash_s21", MILLHASH_S21);

    public static final DeferredBlock<AsicMinerBlock> MILLHASH_S21_XP = asicBlock(
        "millhash_s21_xp", MILLHASH_COLOR,
        new com.example.datacenter.asic.AsicSpec("Antminer S21 XP", "millhash",
            com.example.datacenter.mining.MiningAlgorithm.SHA256, 270_000_000_000_000L, 3645));
    /**
     * S21 XP is the last constructor-built SHA256 model of this line; the hydro models below
     * switch to a different factory.
     */
    public static final DeferredItem<AsicMinerBlockItem> MILLHASH_S21_XP_ITEM = asicItem("millhash_s21_xp", MILLHASH_S21_XP);

    // Hydro-cooled models.
    public static final DeferredBlock<AsicMinerBlock> MILLHASH_S21_XP_HYDRO = asicBlock(
        "millhash_s21_xp_hydro", MILLHASH_COLOR,
        com.example.datacenter.asic.AsicSpec.hydro("Antminer S21 XP Hydro", "millhash",
            com.example.datacenter.mining.MiningAlgorithm.SHA256, 473_000_000_000_000L, 5676));
    /**
     * The four hydro models are the only specs built with AsicSpec.hydro. Like the other
     * factories, it receives the algorithm explicitly as SHA256.
     */
    public static final DeferredItem<AsicMinerBlockItem> MILLHASH_S21_XP_HYDRO_ITEM =
        asicItem("millhash_s21_xp_hydro", MILLHASH_S21_XP_HYDRO);

    public static final DeferredBlock<AsicMinerBlock> MILLHASH_S23_HYDRO = asicBlock(
        "millhash_s23_hydro", MILLHASH_COLOR,
        com.example.datacenter.asic.AsicSpec.hydro("Antminer S23 Hydro", "millhash",
            com.example.datacenter.mining.MiningAlgorithm.SHA256, 580_000_000_000_000L, 5510));
    public static final DeferredItem<AsicMinerBlockItem> MILLHASH_S23_HYDRO_ITEM =
        asicItem("millhash_s23_hydro", MILLHASH_S23_HYDRO);

    public static final DeferredBlock<AsicMinerBlock> MILLHASH_S21E_XP_HYDRO = asicBlock(
        "millhash_s21e_xp_hydro", MILLHASH_COLOR,
        com.example.datacenter.asic.AsicSpec.hydro("Antminer S21e XP Hydro", "millhash",
            com.example.datacenter.mining.MiningAlgorithm.SHA256, 860_000_000_000_000L, 11180));
    /**
     * At 11180, this int is the largest passed to any ASIC spec in the file, just above the 11020
     * of the S23 Hyd 3U.
     */
    public static final DeferredItem<AsicMinerBlockItem> MILLHASH_S21E_XP_HYDRO_ITEM =
        asicItem("millhash_s21e_xp_hydro", MILLHASH_S21E_XP_HYDRO);

    public static final DeferredBlock<AsicMinerBlock> MILLHASH_S23_HYD_3U = asicBlock(
        "millhash_s23_hyd_3u", MILLHASH_COLOR,
        com.example.datacenter.asic.AsicSpec.hydro("Antminer S23 Hyd 3U", "millhash",
            com.example.datacenter.mining.MiningAlgorithm.SHA256, 1_160_000_000_000_000L, 11020));
    /**
     * 1_160_000_000_000_000 is the largest long in the file, still about 7,950 times below
     * Long.MAX_VALUE (9_223_372_036_854_775_807), so it does not overflow.
     */
    public static final DeferredItem<AsicMinerBlockItem> MILLHASH_S23_HYD_3U_ITEM =
        asicItem("millhash_s23_hyd_3u", MILLHASH_S23_HYD_3U);

    // ===== Mining container =====
    public static final DeferredBlock<com.example.datacenter.asic.MiningContainerBlock> MINING_CONTAINER = BLOCKS.register(
        "mining_container",
        () -> new com.example.datacenter.asic.MiningContainerBlock(BlockBehaviour.Properties.of()
            .mapColor(MapColor.COLOR_BLUE).strength(4.0f).requiresCorrectToolForDrops()));
    /**
     * The container sets no noOcclusion, so it culls like a full cube, and its strength of 4.0
     * makes it the hardest block in the file, level with its shell and port.
     */
    public static final DeferredItem<BlockItem> MINING_CONTAINER_ITEM =
        ModItems.ITEMS.registerSimpleBlockItem("mining_container", MINING_CONTAINER);

    // Container shell and port parts.
    public static final DeferredBlock<com.example.datacenter.asic.ContainerShellBlock> CONTAINER_SHELL = BLOCKS.register(
        "container_shell",
        () -> new com.example.datacenter.asic.ContainerShellBlock(BlockBehaviour.Properties.of()
            .mapColor(MapColor.COLOR_BLUE).strength(4.0f).requiresCorrectToolForDrops()));
    /**
     * The shell uses the same COLOR_BLUE, strength 4.0 and tool requirement as the container.
     */
    public static final DeferredItem<BlockItem> CONTAINER_SHELL_ITEM =
        ModItems.ITEMS.registerSimpleBlockItem("container_shell", CONTAINER_SHELL);
    public static final DeferredBlock<com.example.datacenter.asic.ContainerPortBlock> CONTAINER_PORT = BLOCKS.register(
        "container_port",
        () -> new com.example.datacenter.asic.ContainerPortBlock(BlockBehaviour.Properties.of()
            .mapColor(MapColor.COLOR_BLUE).strength(4.0f).requiresCorrectToolForDrops()));
    /**
     * The port repeats the shell's properties exactly; the block class is the only difference.
     */
    public static final DeferredItem<BlockItem> CONTAINER_PORT_ITEM =
        ModItems.ITEMS.registerSimpleBlockItem("container_port", CONTAINER_PORT);

    // ===== Elyria ASICs =====

    public static final DeferredBlock<AsicMinerBlock> ELYRIA_1 = asicBlock(
        "elyria_1", ELYRIA_COLOR,
        new com.example.datacenter.asic.AsicSpec("Avalon Batch 1", "elyria",
            com.example.datacenter.mining.MiningAlgorithm.SHA256, 60_000_000_000L, 595));
    /**
     * 60_000_000_000 is the smallest long among the SHA256 ASIC entries outside the gateforge
     * helper. This model uses the constructor, while 741, 841, 921 and Q use compact.
     */
    public static final DeferredItem<AsicMinerBlockItem> ELYRIA_1_ITEM = asicItem("elyria_1", ELYRIA_1);

    public static final DeferredBlock<AsicMinerBlock> ELYRIA_741 = asicBlock(
        "elyria_741", ELYRIA_COLOR,
        com.example.datacenter.asic.AsicSpec.compact("AvalonMiner 741", "elyria",
            com.example.datacenter.mining.MiningAlgorithm.SHA256, 7_300_000_000_000L, 1150));
    public static final DeferredItem<AsicMinerBlockItem> ELYRIA_741_ITEM = asicItem("elyria_741", ELYRIA_741);

    public static final DeferredBlock<AsicMinerBlock> ELYRIA_841 = asicBlock(
        "elyria_841", ELYRIA_COLOR,
        com.example.datacenter.asic.AsicSpec.compact("AvalonMiner 841", "elyria",
            com.example.datacenter.mining.MiningAlgorithm.SHA256, 13_600_000_000_000L, 1296));
    public static final DeferredItem<AsicMinerBlockItem> ELYRIA_841_ITEM = asicItem("elyria_841", ELYRIA_841);

    public static final DeferredBlock<AsicMinerBlock> ELYRIA_921 = asicBlock(
        "elyria_921", ELYRIA_COLOR,
        com.example.datacenter.asic.AsicSpec.compact("AvalonMiner 921", "elyria",
            com.example.datacenter.mining.MiningAlgorithm.SHA256, 20_000_000_000_000L, 1700));
    /**
     * 921 is the last compact Elyria model before the constructor-built 1066 through 1366.
     */
    public static final DeferredItem<AsicMinerBlockItem> ELYRIA_921_ITEM = asicItem("elyria_921", ELYRIA_921);

    public static final DeferredBlock<AsicMinerBlock> ELYRIA_1066 = asicBlock(
        "elyria_1066", ELYRIA_COLOR,
        new com.example.datacenter.asic.AsicSpec("AvalonMiner 1066", "elyria",
            com.example.datacenter.mining.MiningAlgorithm.SHA256, 50_000_000_000_000L, 3250));
    public static final DeferredItem<AsicMinerBlockItem> ELYRIA_1066_ITEM = asicItem("elyria_1066", ELYRIA_1066);

    public static final DeferredBlock<AsicMinerBlock> ELYRIA_1166 = asicBlock(
        "elyria_1166", ELYRIA_COLOR,
        new com.example.datacenter.asic.AsicSpec("AvalonMiner 1166", "elyria",
            com.example.datacenter.mining.MiningAlgorithm.SHA256, 68_000_000_000_000L, 3196));
    public static final DeferredItem<AsicMinerBlockItem> ELYRIA_1166_ITEM = asicItem("elyria_1166", ELYRIA_1166);

    public static final DeferredBlock<AsicMinerBlock> ELYRIA_1166_PRO = asicBlock(
        "elyria_1166_pro", ELYRIA_COLOR,
        new com.example.datacenter.asic.AsicSpec("AvalonMiner 1166 Pro", "elyria",
            com.example.datacenter.mining.MiningAlgorithm.SHA256, 78_000_000_000_000L, 3400));
    /**
     * The Pro variant differs from 1166 only in its two numbers: 78_000_000_000_000 against
     * 68_000_000_000_000, and 3400 against 3196.
     */
    public static final DeferredItem<AsicMinerBlockItem> ELYRIA_1166_PRO_ITEM = asicItem("elyria_1166_pro", ELYRIA_1166_PRO);

    public static final DeferredBlock<AsicMinerBlock> ELYRIA_1246 = asicBlock(
        "elyria_1246", ELYRIA_COLOR,
        new com.example.datacenter.asic.AsicSpec("AvalonMiner 1246", "elyria",
            com.example.datacenter.mining.MiningAlgorithm.SHA256, 90_000_000_000_000L, 3420));
    public static final DeferredItem<AsicMinerBlockItem> ELYRIA_1246_ITEM = asicItem("elyria_1246", ELYRIA_1246);

    public static final DeferredBlock<AsicMinerBlock> ELYRIA_1366 = asicBlock(
        "elyria_1366", ELYRIA_COLOR,
        new com.example.datacenter.asic.AsicSpec("Avalon A1366", "elyria",
            com.example.datacenter.mining.MiningAlgorithm.SHA256, 130_000_000_000_000L, 3400));
    public static final DeferredItem<AsicMinerBlockItem> ELYRIA_1366_ITEM = asicItem("elyria_1366", ELYRIA_1366);

    public static final DeferredBlock<AsicMinerBlock> ELYRIA_Q = asicBlock(
        "elyria_q", ELYRIA_COLOR,
        com.example.datacenter.asic.AsicSpec.compact("Avalon Q", "elyria",
            com.example.datacenter.mining.MiningAlgorithm.SHA256, 90_000_000_000_000L, 1674));
    /**
     * Q passes the same long as 1246, 90_000_000_000_000, but with the compact factory and a
     * smaller int, 1674 against 3420.
     */
    public static final DeferredItem<AsicMinerBlockItem> ELYRIA_Q_ITEM = asicItem("elyria_q", ELYRIA_Q);

    /**
     * FROSTFLOW_COLOR is declared after the Elyria models but above the Frostflow ones, which are
     * its first readers, so the forward-reference rule still holds.
     */
    private static final MapColor FROSTFLOW_COLOR = MapColor.ICE;

    // ===== Millhash kHeavyHash ASICs =====

    public static final DeferredBlock<AsicMinerBlock> MILLHASH_KS3 = asicBlock(
        "millhash_ks3", MILLHASH_COLOR,
        new com.example.datacenter.asic.AsicSpec("Antminer KS3", "millhash",
            com.example.datacenter.mining.MiningAlgorithm.KHEAVYHASH, 9_400_000_000_000L, 3500));
    /**
     * The kHeavyHash Millhash models reuse MILLHASH_COLOR, so the colour follows the second spec
     * argument, not the algorithm. All four use the constructor with KHEAVYHASH.
     */
    public static final DeferredItem<AsicMinerBlockItem> MILLHASH_KS3_ITEM = asicItem("millhash_ks3", MILLHASH_KS3);

    public static final DeferredBlock<AsicMinerBlock> MILLHASH_KS5 = asicBlock(
        "millhash_ks5", MILLHASH_COLOR,
        new com.example.datacenter.asic.AsicSpec("Antminer KS5", "millhash",
            com.example.datacenter.mining.MiningAlgorithm.KHEAVYHASH, 20_000_000_000_000L, 3000));
    public static final DeferredItem<AsicMinerBlockItem> MILLHASH_KS5_ITEM = asicItem("millhash_ks5", MILLHASH_KS5);

    public static final DeferredBlock<AsicMinerBlock> MILLHASH_KS5_PRO = asicBlock(
        "millhash_ks5_pro", MILLHASH_COLOR,
        new com.example.datacenter.asic.AsicSpec("Antminer KS5 Pro", "millhash",
            com.example.datacenter.mining.MiningAlgorithm.KHEAVYHASH, 21_000_000_000_000L, 3150));
    public static final DeferredItem<AsicMinerBlockItem> MILLHASH_KS5_PRO_ITEM = asicItem("millhash_ks5_pro", MILLHASH_KS5_PRO);

    public static final DeferredBlock<AsicMinerBlock> MILLHASH_KS7 = asicBlock(
        "millhash_ks7", MILLHASH_COLOR,
        new com.example.datacenter.asic.AsicSpec("Antminer KS7", "millhash",
            com.example.datacenter.mining.MiningAlgorithm.KHEAVYHASH, 40_000_000_000_000L, 3080));
    public static final DeferredItem<AsicMinerBlockItem> MILLHASH_KS7_ITEM = asicItem("millhash_ks7", MILLHASH_KS7);

    // ===== Frostflow miners =====

    public static final DeferredBlock<AsicMinerBlock> FROSTFLOW_KS1 = asicBlock(
        "frostflow_ks1", FROSTFLOW_COLOR,
        new com.example.datacenter.asic.AsicSpec("KS1", "frostflow",
            com.example.datacenter.mining.MiningAlgorithm.KHEAVYHASH, 1_000_000_000_000L, 600));
    /**
     * The first two Frostflow models use the constructor; the KS0 line below switches to compact.
     */
    public static final DeferredItem<AsicMinerBlockItem> FROSTFLOW_KS1_ITEM = asicItem("frostflow_ks1", FROSTFLOW_KS1);

    public static final DeferredBlock<AsicMinerBlock> FROSTFLOW_KS2 = asicBlock(
        "frostflow_ks2", FROSTFLOW_COLOR,
        new com.example.datacenter.asic.AsicSpec("KS2", "frostflow",
            com.example.datacenter.mining.MiningAlgorithm.KHEAVYHASH, 2_000_000_000_000L, 1000));
    public static final DeferredItem<AsicMinerBlockItem> FROSTFLOW_KS2_ITEM = asicItem("frostflow_ks2", FROSTFLOW_KS2);

    // KS0 line: compact units.
    public static final DeferredBlock<AsicMinerBlock> FROSTFLOW_KS0 = asicBlock(
        "frostflow_ks0", FROSTFLOW_COLOR,
        com.example.datacenter.asic.AsicSpec.compact("KS0", "frostflow",
            com.example.datacenter.mining.MiningAlgorithm.KHEAVYHASH, 100_000_000_000L, 65));
    /**
     * 100_000_000_000 with an int of 65 are the smallest pair of numbers among the compact specs.
     */
    public static final DeferredItem<AsicMinerBlockItem> FROSTFLOW_KS0_ITEM = asicItem("frostflow_ks0", FROSTFLOW_KS0);

    public static final DeferredBlock<AsicMinerBlock> FROSTFLOW_KS0_PRO = asicBlock(
        "frostflow_ks0_pro", FROSTFLOW_COLOR,
        com.example.datacenter.asic.AsicSpec.compact("KS0 Pro", "frostflow",
            com.example.datacenter.mining.MiningAlgorithm.KHEAVYHASH, 200_000_000_000L, 100));
    public static final DeferredItem<AsicMinerBlockItem> FROSTFLOW_KS0_PRO_ITEM = asicItem("frostflow_ks0_pro", FROSTFLOW_KS0_PRO);

    public static final DeferredBlock<AsicMinerBlock> FROSTFLOW_KS0_ULTRA = asicBlock(
        "frostflow_ks0_ultra", FROSTFLOW_COLOR,
        com.example.datacenter.asic.AsicSpec.compact("KS0 Ultra", "frostflow",
            com.example.datacenter.mining.MiningAlgorithm.KHEAVYHASH, 400_000_000_000L, 100));
    /**
     * KS0 Pro and KS0 Ultra pass the same int, 100, and differ only in the long: 200_000_000_000
     * against 400_000_000_000.
     */
    public static final DeferredItem<AsicMinerBlockItem> FROSTFLOW_KS0_ULTRA_ITEM = asicItem("frostflow_ks0_ultra", FROSTFLOW_KS0_ULTRA);

    public static final DeferredBlock<AsicMinerBlock> FROSTFLOW_KS5L = asicBlock(
        "frostflow_ks5l", FROSTFLOW_COLOR,
        new com.example.datacenter.asic.AsicSpec("KS5L", "frostflow",
            com.example.datacenter.mining.MiningAlgorithm.KHEAVYHASH, 12_000_000_000_000L, 3400));
    public static final DeferredItem<AsicMinerBlockItem> FROSTFLOW_KS5L_ITEM = asicItem("frostflow_ks5l", FROSTFLOW_KS5L);

    public static final DeferredBlock<AsicMinerBlock> FROSTFLOW_KS5M = asicBlock(
        "frostflow_ks5m", FROSTFLOW_COLOR,
        new com.example.datacenter.asic.AsicSpec("KS5M", "frostflow",
            com.example.datacenter.mining.MiningAlgorithm.KHEAVYHASH, 15_000_000_000_000L, 3400));
    /**
     * KS5L and KS5M also share their int, 3400, and differ only in the long.
     */
    public static final DeferredItem<AsicMinerBlockItem> FROSTFLOW_KS5M_ITEM = asicItem("frostflow_ks5m", FROSTFLOW_KS5M);

    // ===== Millhash scrypt ASICs =====

    public static final DeferredBlock<AsicMinerBlock> MILLHASH_L3_PLUS = asicBlock(
        "millhash_l3_plus", MILLHASH_COLOR,
        new com.example.datacenter.asic.AsicSpec("Antminer L3+", "millhash",
            com.example.datacenter.mining.MiningAlgorithm.SCRYPT, 504_000_000L, 800));
    /**
     * 504_000_000 would fit in an int, so here the L suffix is not needed for range; it only keeps
     * the literal a long like the others.
     */
    public static final DeferredItem<AsicMinerBlockItem> MILLHASH_L3_PLUS_ITEM = asicItem("millhash_l3_plus", MILLHASH_L3_PLUS);

    public static final DeferredBlock<AsicMinerBlock> MILLHASH_L3_PLUS_PLUS = asicBlock(
        "millhash_l3_plus_plus", MILLHASH_COLOR,
        new com.example.datacenter.asic.AsicSpec("Antminer L3++", "millhash",
            com.example.datacenter.mining.MiningAlgorithm.SCRYPT, 596_000_000L, 1050));
    public static final DeferredItem<AsicMinerBlockItem> MILLHASH_L3_PLUS_PLUS_ITEM = asicItem("millhash_l3_plus_plus", MILLHASH_L3_PLUS_PLUS);

    public static final DeferredBlock<AsicMinerBlock> MILLHASH_L7 = asicBlock(
        "millhash_l7", MILLHASH_COLOR,
        new com.example.datacenter.asic.AsicSpec("Antminer L7", "millhash",
            com.example.datacenter.mining.MiningAlgorithm.SCRYPT, 9_500_000_000L, 3425));
    /**
     * 9_500_000_000 passes the int limit of 2_147_483_647, so for L7 the suffix is required.
     */
    public static final DeferredItem<AsicMinerBlockItem> MILLHASH_L7_ITEM = asicItem("millhash_l7", MILLHASH_L7);

    // ===== Gateforge FPGA boards =====
    //
    // Each board mines both sha256 and scrypt.

    private static final MapColor GATEFORGE_COLOR = MapColor.COLOR_PURPLE;

    /**
     * Builds an FPGA spec that mines two algorithms by mapping SHA256 to the sha256 rate and
     * SCRYPT to the scrypt rate. Each long is boxed to a Long. The parameter order is watts first
     * and then the two rates, while AsicSpec.fpga takes watts followed by the map. Going by the
     * board comments, 200_000_000 reads as 200 MH/s, so the rates are counted in single hashes per
     * second.
     */
    private static com.example.datacenter.asic.AsicSpec gateforge(String realModel, int watts,
                                                                  long sha256, long scrypt) {
        // Map.of builds an immutable map fixed at these two keys. A board with a third algorithm
        // would need another entry here, and Map.of would throw if a key repeated or a value were
        // null.
        return com.example.datacenter.asic.AsicSpec.fpga(realModel, "gateforge", watts,
            Map.of(com.example.datacenter.mining.MiningAlgorithm.SHA256, sha256,
                com.example.datacenter.mining.MiningAlgorithm.SCRYPT, scrypt));
    }

    /** Lancelot class: the entry board, 200 MH/s sha256 and 25 kH/s scrypt at 9 W. */
    public static final DeferredBlock<AsicMinerBlock> GATEFORGE_LC200 = asicBlock(
        "gateforge_lc200", GATEFORGE_COLOR,
        gateforge("Lancelot-class", 9, 200_000_000L, 25_000L));
    /**
     * The worked numbers, using the units from the comment above: 200_000_000 / 9 gives about 22.2
     * MH/s of sha256 per watt, and the sha256 rate is 8,000 times the scrypt rate of 25_000.
     */
    public static final DeferredItem<AsicMinerBlockItem> GATEFORGE_LC200_ITEM = asicItem("gateforge_lc200", GATEFORGE_LC200);

    /** Icarus class: 380 MH/s sha256 and 48 kH/s scrypt at 15 W. */
    public static final DeferredBlock<AsicMinerBlock> GATEFORGE_IC380 = asicBlock(
        "gateforge_ic380", GATEFORGE_COLOR,
        gateforge("Icarus-class", 15, 380_000_000L, 48_000L));
    /**
     * 380_000_000 / 15 gives about 25.3 MH/s of sha256 per watt, above the entry board;
     * 380_000_000 / 48_000 is about 7,917, close to its 8,000 ratio.
     */
    public static final DeferredItem<AsicMinerBlockItem> GATEFORGE_IC380_ITEM = asicItem("gateforge_ic380", GATEFORGE_IC380);

    /** ZTEX 1.15y class: 860 MH/s sha256 and 108 kH/s scrypt at 24 W. */
    public static final DeferredBlock<AsicMinerBlock> GATEFORGE_ZX860 = asicBlock(
        "gateforge_zx860", GATEFORGE_COLOR,
        gateforge("ZTEX 1.15y-class", 24, 860_000_000L, 108_000L));
    /**
     * 860_000_000 / 24 gives about 35.8 MH/s of sha256 per watt, the best of the three boards;
     * 860_000_000 / 108_000 is about 7,963.
     */
    public static final DeferredItem<AsicMinerBlockItem> GATEFORGE_ZX860_ITEM = asicItem("gateforge_zx860", GATEFORGE_ZX860);

    /**
     * Must be called once, during mod setup and before the block registry event, with the mod
     * event bus. Calling it triggers this class's static initialisation, which queues every entry
     * on BLOCKS and on ModItems.ITEMS. It attaches only BLOCKS to the bus; the item entries are
     * not attached by this call.
     */
    public static void register(IEventBus modEventBus) {
        // NeoForge allows a DeferredRegister to be attached to one event bus only, so a second
        // call would throw an IllegalStateException.
        BLOCKS.register(modEventBus);
    }
}
