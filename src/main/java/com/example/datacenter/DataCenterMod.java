/*
 * Sets up the mod and wires its parts together. It builds two creative tabs, binds each registry
 * and network or capability listener to the mod event bus, and registers the game event handler
 * classes on the NeoForge bus. Optional integrations are hooked in only when the matching mod is
 * loaded. The constructor must finish registering the deferred registers before the registry
 * events fire. After that, common setup adds more server entries on the main thread, and every
 * server tick calls the subsystems in one fixed order.
 */
package com.example.datacenter;

import com.example.datacenter.ae2integration.Ae2IntegrationRegistry;
import com.example.datacenter.bank.Bank;
import com.example.datacenter.cable.ComputeNetworkLevelEvents;
import com.example.datacenter.component.ProcessorItem;
import com.example.datacenter.endgame.ComputeCensus;
import com.example.datacenter.endgame.HashCensus;
import com.example.datacenter.endgame.Leaderboard;
import com.example.datacenter.endgame.LeaderboardDisplay;
import com.example.datacenter.ftbteamsintegration.FtbTeamsIntegration;
import com.example.datacenter.ftbteamsintegration.TeamWatcher;
import com.example.datacenter.incident.IncidentLevelEvents;
import com.example.datacenter.incident.Incidents;
import com.example.datacenter.mining.MiningIncome;
import com.example.datacenter.moneyintegration.MoneyLedger;
import com.example.datacenter.network.CalendarPacePayload;
import com.example.datacenter.network.NetworkHandler;
import com.example.datacenter.news.NewsBroadcaster;
import com.example.datacenter.nuclearscienceintegration.NuclearScienceIntegrationRegistry;
import com.example.datacenter.politics.Politics;
import com.example.datacenter.rack.RoomThermalLevelEvents;
import com.example.datacenter.rack.RoomThermalManager;
import com.example.datacenter.registry.ModBlockEntities;
import com.example.datacenter.registry.ModBlocks;
import com.example.datacenter.registry.ModCapabilities;
import com.example.datacenter.registry.ModDataComponents;
import com.example.datacenter.registry.ModEntities;
import com.example.datacenter.registry.ModFluids;
import com.example.datacenter.registry.ModItems;
import com.example.datacenter.registry.ModMenuTypes;
import com.example.datacenter.registry.ModSounds;
import com.example.datacenter.shop.PrebuiltServers;
import com.example.datacenter.shop.ShopCatalog;
import com.example.datacenter.shop.ShopEntries;
import com.example.datacenter.shop.ShopEntry;
import com.example.datacenter.shop.UsedServers;
import com.example.datacenter.skyblock.HubSigns;
import com.example.datacenter.skyblock.IslandCommands;
import com.example.datacenter.skyblock.IslandDelete;
import com.example.datacenter.skyblock.IslandProtection;
import com.example.datacenter.skyblock.IslandTeamJoin;
import com.example.datacenter.skyblock.IslandWiper;
import com.example.datacenter.skyblock.SkyblockIsland;
import com.example.datacenter.wallet.AddUsdCommand;
import com.example.datacenter.wallet.BalanceCommand;
import com.example.datacenter.wallet.PayCommand;
import com.example.datacenter.wallet.Wallet;
import com.example.datacenter.wallet.WalletOwners;
import com.mojang.logging.LogUtils;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModList;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.ServerTickEvent;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

import org.slf4j.Logger;

/**
 * The annotation repeats MODID as a separate literal, so the two strings must stay equal or
 * registry entries will fall under a namespace that differs from the loaded mod's id.
 */
@Mod("datacenter")
public class DataCenterMod {
    /**
     * Namespace for every deferred register and the translation keys created here.
     */
    public static final String MODID = "datacenter";

    public static final Logger LOGGER = LogUtils.getLogger();

    /**
     * Holds both tabs; nothing in it exists until it is attached to the mod bus in the
     * constructor, and after that point registering new tabs is no longer possible.
     */
    public static final DeferredRegister<CreativeModeTab> CREATIVE_MODE_TABS =
            DeferredRegister.create(Registries.CREATIVE_MODE_TAB, MODID);

    /**
     * withTabsBefore(COMBAT) sorts this tab after the vanilla combat tab. The icon and item list
     * are suppliers, so block items are resolved only when the tab is drawn or filled, after
     * registration has bound them.
     */
    public static final DeferredHolder<CreativeModeTab, CreativeModeTab> MAIN_TAB =
            CREATIVE_MODE_TABS.register("main", () -> CreativeModeTab.builder()
                    .title(Component.translatable("itemGroup.datacenter"))
                    .withTabsBefore(CreativeModeTabs.COMBAT)
                    .icon(() -> ModBlocks.RACK_ITEM.get().getDefaultInstance())
                    .displayItems((parameters, output) -> {
                        // Items appear in the tab in exactly this accept order, so new entries go
                        // where they should show up.
                        output.accept(ModBlocks.RACK_ITEM.get());
                        output.accept(ModBlocks.WORKBENCH_ITEM.get());
                        output.accept(ModBlocks.CABLE_YSTY_ITEM.get());
                        output.accept(ModBlocks.CABLE_CAT_ITEM.get());
                        output.accept(ModBlocks.CABLE_LWL_ITEM.get());
                        output.accept(ModBlocks.CABLE_LWL_8_ITEM.get());
                        output.accept(ModBlocks.CABLE_LWL_16_ITEM.get());
                        output.accept(ModBlocks.CABLE_LWL_64_ITEM.get());
                        output.accept(ModBlocks.CABLE_SUPERCONDUCTOR_ITEM.get());
                        output.accept(ModBlocks.SWITCH_ITEM.get());
                        output.accept(ModBlocks.SWITCH_STANDARD_ITEM.get());
                        output.accept(ModBlocks.SWITCH_ADVANCED_ITEM.get());
                        output.accept(ModBlocks.SWITCH_CORE_ITEM.get());
                        output.accept(ModBlocks.SWITCH_BACKBONE_ITEM.get());
                        output.accept(ModItems.SERVER.get());
                        output.accept(ModItems.PAYMENT_VOUCHER.get());
                        output.accept(ModBlocks.SYNTHESIZER_ITEM.get());
                        output.accept(ModBlocks.SYNTHESIZER_ADVANCED_ITEM.get());
                        output.accept(ModBlocks.MINING_RIG_ITEM.get());
                        output.accept(ModBlocks.HOSTING_RACK_ITEM.get());
                        output.accept(ModBlocks.ROOM_FAN_ITEM.get());
                        output.accept(ModBlocks.AIR_CONDITIONER_ITEM.get());
                        output.accept(ModBlocks.AC_INDOOR_UNIT_ITEM.get());
                        output.accept(ModBlocks.AC_OUTDOOR_UNIT_ITEM.get());
                        output.accept(ModBlocks.REFRIGERANT_PIPE_ITEM.get());
                        output.accept(ModBlocks.REFRIGERANT_WALL_SEAL_ITEM.get());
                        output.accept(ModBlocks.COMPUTE_INTERLOCK_ITEM.get());
                        output.accept(ModBlocks.MINER_SIM_ITEM.get());
                        output.accept(ModBlocks.ANIMAL_FARM_SIM_ITEM.get());
                        output.accept(ModBlocks.MOB_FARM_SIM_ITEM.get());
                        output.accept(ModBlocks.ENCHANT_DOWNLOADER_ITEM.get());
                        output.accept(ModBlocks.SERVER_PANEL_ITEM.get());
                        output.accept(ModBlocks.SERVER_PANEL_VENTED_ITEM.get());
                        output.accept(ModBlocks.SERVER_PANEL_TRAY_ITEM.get());
                        output.accept(ModBlocks.SERVER_DOOR_ITEM.get());
                        output.accept(ModBlocks.SERVER_TRAPDOOR_ITEM.get());
                        output.accept(ModBlocks.NETHER_SIM_ITEM.get());
                        output.accept(ModBlocks.TERRAIN_SIM_ITEM.get());
                        output.accept(ModBlocks.LOG_BUYER_ITEM.get());
                        output.accept(ModBlocks.SHOP_ITEM.get());
                        output.accept(ModBlocks.SALVAGE_BENCH_ITEM.get());
                        output.accept(ModBlocks.UPS_ITEM.get());
                        output.accept(ModBlocks.GRID_CONNECTION_ITEM.get());
                        output.accept(ModBlocks.HEAT_EXCHANGER_ITEM.get());
                        output.accept(ModBlocks.MINING_CONTAINER_ITEM.get());
                        output.accept(ModBlocks.ALARM_PANEL_ITEM.get());
                        output.accept(ModBlocks.ASIC_SHELF_2_ITEM.get());
                        output.accept(ModBlocks.ASIC_SHELF_4_ITEM.get());
                        output.accept(ModBlocks.BLANKING_PANEL_ITEM.get());
                        output.accept(ModBlocks.END_SIM_ITEM.get());
                        output.accept(ModBlocks.RADIATION_SIM_ITEM.get());
                        output.accept(ModBlocks.GREEN_METER_ITEM.get());
                        output.accept(ModBlocks.PARTS_CABINET_ITEM.get());
                        output.accept(ModBlocks.WORKSTATION_ITEM.get());
                        output.accept(ModBlocks.SOFTWARE_LAB_ITEM.get());
                        output.accept(ModBlocks.TRADING_TERMINAL_ITEM.get());
                        output.accept(ModBlocks.BANK_TERMINAL_ITEM.get());
                        output.accept(ModBlocks.CONTAINER_SHELL_ITEM.get());
                        output.accept(ModBlocks.CONTAINER_PORT_ITEM.get());
                        output.accept(ModBlocks.CERTIFICATION_TERMINAL_ITEM.get());
                        output.accept(ModItems.THERMAL_PASTE.get());
                        // Uses the same loaded check that gates Ae2IntegrationRegistry.register in
                        // the constructor, so this holder is only read when that registration ran;
                        // taking the check away would ask for an item that was never registered.
                        if (ModList.get().isLoaded("ae2")) {
                            output.accept(Ae2IntegrationRegistry.BLOCK_ITEM.get());
                        }
                        // Same pairing as above, with NuclearScienceIntegrationRegistry.register
                        // in the constructor.
                        if (ModList.get().isLoaded("nuclearscience")) {
                            output.accept(NuclearScienceIntegrationRegistry.BLOCK_ITEM.get());
                        }
                    })
                    .build());

    /**
     * withTabsAfter(COMBAT) orders the combat tab after this one, whereas the main tab sits after
     * combat.
     */
    public static final DeferredHolder<CreativeModeTab, CreativeModeTab> COMPONENTS_TAB =
            CREATIVE_MODE_TABS.register("components_tab", () -> CreativeModeTab.builder()
                    .title(Component.translatable("itemGroup.datacenter.components"))
                    .withTabsAfter(CreativeModeTabs.COMBAT)
                    .icon(() -> ModItems.INVIDIA_VTX_RTX_4090.get().getDefaultInstance())
                    .displayItems((parameters, output) -> {
                        // One stack for every shop listing, built from the catalog.
                        // Skips items of mods that are not installed (empty) and repeats (a used copy of a part
                        // without wear is the new part); the tab refuses both.
                        List<ItemStack> shown = new ArrayList<>();
                        // Runs each time the tab contents are rebuilt and reads whatever
                        // ShopCatalog.entries() holds at that moment, so entries added during
                        // common setup are included.
                        for (ShopEntry entry : ShopCatalog.entries()) {
                            // A fresh stack is built per entry on every rebuild; the catalog entry
                            // itself is not handed to the tab.
                            ItemStack stack = entry.createStack();
                            // isSameItemSameComponents compares item and data components but not
                            // count, and the check scans every stack kept so far. Example: entries
                            // [new GPU, used GPU with no wear data, item from a missing mod]; the
                            // first is kept, the second matches it and is skipped, and the third
                            // yields an empty stack and is skipped, leaving one stack.
                            if (!stack.isEmpty() && shown.stream().noneMatch(s -> ItemStack.isSameItemSameComponents(s, stack))) {
                                shown.add(stack);
                                output.accept(stack);
                            }
                        }
                    })
                    .build());

    /**
     * NeoForge passes both arguments when it constructs the mod. Everything here runs once, before
     * registries are built.
     */
    public DataCenterMod(IEventBus modEventBus, ModContainer modContainer) {
        // Common setup fires later, after registration, which is why server entries that need
        // registered items are set up there and not here.
        modEventBus.addListener(this::commonSetup);

        // Each register call attaches a deferred register to the mod bus so its entries are
        // created when the matching registry event fires.
        CREATIVE_MODE_TABS.register(modEventBus);
        ModItems.register(modEventBus);
        ModDataComponents.register(modEventBus);
        ModFluids.register(modEventBus);
        ModBlocks.register(modEventBus);
        ModBlockEntities.register(modEventBus);
        ModEntities.register(modEventBus);
        ModMenuTypes.register(modEventBus);
        ModSounds.register(modEventBus);
        // Method references subscribe to the event type of their single parameter, so capability
        // and payload registration happen when those mod bus events fire.
        modEventBus.addListener(ModCapabilities::register);
        modEventBus.addListener(NetworkHandler::register);

        // Registering the instance subscribes its non-static @SubscribeEvent methods, which is how
        // onServerTick gets called; the class registrations below subscribe only static handlers.
        NeoForge.EVENT_BUS.register(this);
        NeoForge.EVENT_BUS.register(StarterKit.class);
        NeoForge.EVENT_BUS.register(SkyblockIsland.class);
        NeoForge.EVENT_BUS.register(IslandCommands.class);
        NeoForge.EVENT_BUS.register(IslandProtection.class);
        NeoForge.EVENT_BUS.register(IslandTeamJoin.class);
        NeoForge.EVENT_BUS.register(IslandWiper.class);
        NeoForge.EVENT_BUS.register(IslandDelete.class);
        NeoForge.EVENT_BUS.register(HubSigns.class);
        NeoForge.EVENT_BUS.register(CalendarPacePayload.class);
        NeoForge.EVENT_BUS.register(BalanceCommand.class);
        NeoForge.EVENT_BUS.register(AddUsdCommand.class);
        NeoForge.EVENT_BUS.register(PayCommand.class);

        // Per-level lifecycle handlers for the compute network, room thermal and incident
        // subsystems.
        NeoForge.EVENT_BUS.register(ComputeNetworkLevelEvents.class);
        NeoForge.EVENT_BUS.register(RoomThermalLevelEvents.class);
        NeoForge.EVENT_BUS.register(IncidentLevelEvents.class);
        // Runs during construction, so these shop entries are in the catalog before common setup
        // adds more.
        ShopEntries.registerAll();

        // AE2 content is registered only when the mod is present, matching the guard in the main
        // tab.
        if (ModList.get().isLoaded("ae2")) {
            Ae2IntegrationRegistry.register(modEventBus);
        }
        // The same teamsAvailable check gates TeamWatcher in onServerTick; here it only logs the
        // integration status.
        if (WalletOwners.teamsAvailable()) {
            FtbTeamsIntegration.logStatus();
        }
        if (ModList.get().isLoaded("nuclearscience")) {
            NuclearScienceIntegrationRegistry.register(modEventBus);
        }
        // When the money mod is present, the Wallet ledger is replaced, so balances are read from
        // and written to that mod's accounts from this point on.
        if (ModList.get().isLoaded("money")) {
            Wallet.setLedger(new MoneyLedger());
            LOGGER.info("Money mod found - USD balances now live in Money accounts");
        }

        // Registers Config.SPEC as a COMMON config; commonSetup below reads two of its values for
        // the startup log.
        modContainer.registerConfig(ModConfig.Type.COMMON, Config.SPEC);
    }

    /**
     * FMLCommonSetupEvent handlers can run in parallel with other mods' setup, so enqueueWork
     * defers these two registrations to the main thread, where they run one after the other.
     */
    private void commonSetup(FMLCommonSetupEvent event) {
        event.enqueueWork(() -> {
            UsedServers.registerAll();
            PrebuiltServers.registerAll();
        });
        // Only logs settings; changing them here has no effect.
        LOGGER.info("Data Center: calendar runs at {} in-world days per Minecraft day, starter kit {}",
                Config.FICTIONAL_DAYS_PER_MC_DAY.get(),
                Config.GIVE_STARTER_KIT.get() ? "enabled" : "disabled");
    }

    /**
     * ServerTickEvent.Post fires once per server tick, after the levels have ticked, for the whole
     * server and not per level.
     */
    @SubscribeEvent
    public void onServerTick(ServerTickEvent.Post event) {
        // These calls run in this fixed order every tick, and a later call sees whatever the
        // earlier ones changed in the same tick. For example, MiningIncome.refreshPolitics runs
        // after Politics.tick, and Leaderboard.endTick runs after both census end-ticks and before
        // LeaderboardDisplay.tick, so moving a line changes which tick's state the next one reads.
        RoomThermalManager.tickAll(event.getServer());
        NewsBroadcaster.tick(event.getServer());
        Incidents.tickSite(event.getServer());
        Politics.tick(event.getServer());
        MiningIncome.refreshPolitics(event.getServer());
        ComputeCensus.endTick(event.getServer());
        HashCensus.endTick(event.getServer());
        Leaderboard.endTick(event.getServer());
        LeaderboardDisplay.tick(event.getServer());
        Bank.tick(event.getServer());
        // Guarded by the same check as the team status log in the constructor, so team watching
        // runs only when team support is available.
        if (WalletOwners.teamsAvailable()) {
            TeamWatcher.tick(event.getServer());
        }
    }
}
