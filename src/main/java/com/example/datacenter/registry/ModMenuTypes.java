/*
 * Registers each block screen's menu type in one deferred register under the "datacenter"
 * namespace, so each menu is known by an id such as datacenter:rack. Each entry gives
 * IMenuTypeExtension.create a menu constructor. The menu type it builds passes that constructor a
 * window id, the player inventory and the extra data buffer the server sent when it opened the
 * screen. The holders stay empty until register(IEventBus) has attached the register to the mod
 * bus and the registry event has fired. Only then can get() be called on them.
 */
package com.example.datacenter.registry;

import com.example.datacenter.animalfarm.AnimalFarmMenu;
import com.example.datacenter.asic.AsicMinerMenu;
import com.example.datacenter.asic.MiningContainerMenu;
import com.example.datacenter.bank.BankTerminalMenu;
import com.example.datacenter.certification.CertificationTerminalMenu;
import com.example.datacenter.enchant.EnchantDownloaderMenu;
import com.example.datacenter.endsim.EndSimMenu;
import com.example.datacenter.hosting.HostingRackMenu;
import com.example.datacenter.incident.AlarmPanelMenu;
import com.example.datacenter.lifecycle.SalvageBenchMenu;
import com.example.datacenter.minersim.MinerSimMenu;
import com.example.datacenter.mining.MiningRigMenu;
import com.example.datacenter.mobfarm.MobFarmMenu;
import com.example.datacenter.nethersim.NetherSimMenu;
import com.example.datacenter.power.GridConnectionMenu;
import com.example.datacenter.rack.RackMenu;
import com.example.datacenter.rack.RoomFanMenu;
import com.example.datacenter.radiationsim.RadiationSimMenu;
import com.example.datacenter.server.WorkbenchMenu;
import com.example.datacenter.shop.ReorderMenu;
import com.example.datacenter.shop.ShopMenu;
import com.example.datacenter.software.SoftwareLabMenu;
import com.example.datacenter.staff.PartsCabinetMenu;
import com.example.datacenter.staff.TechnicianMenu;
import com.example.datacenter.staff.WorkstationMenu;
import com.example.datacenter.synthesizer.SynthesizerMenu;
import com.example.datacenter.terrainsim.TerrainSimMenu;
import com.example.datacenter.trading.TradingTerminalMenu;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.inventory.MenuType;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.common.extensions.IMenuTypeExtension;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ModMenuTypes {
    /**
     * Entry names must be unique within this register: DeferredRegister rejects a second
     * registration under the same name. Entries must also be added before the registry event
     * fires.
     */
    public static final DeferredRegister<MenuType<?>> MENU_TYPES =
            DeferredRegister.create(Registries.MENU, "datacenter");

    /**
     * The supplier runs during the registry event, not when this class loads, so RACK.get() fails
     * if called earlier. RackMenu::new must match the (int, Inventory, RegistryFriendlyByteBuf)
     * shape the factory expects.
     */
    public static final DeferredHolder<MenuType<?>, MenuType<RackMenu>> RACK =
            MENU_TYPES.register("rack", () -> IMenuTypeExtension.create(RackMenu::new));

    /**
     * The string, not the field name, becomes the synced registry id. Renaming the field is
     * harmless, but changing the string changes the id both sides must agree on.
     */
    public static final DeferredHolder<MenuType<?>, MenuType<WorkbenchMenu>> WORKBENCH =
            MENU_TYPES.register("workbench", () -> IMenuTypeExtension.create(WorkbenchMenu::new));

    public static final DeferredHolder<MenuType<?>, MenuType<SynthesizerMenu>> SYNTHESIZER =
            MENU_TYPES.register("synthesizer", () -> IMenuTypeExtension.create(SynthesizerMenu::new));

    public static final DeferredHolder<MenuType<?>, MenuType<MiningRigMenu>> MINING_RIG =
            MENU_TYPES.register("mining_rig", () -> IMenuTypeExtension.create(MiningRigMenu::new));

    public static final DeferredHolder<MenuType<?>, MenuType<ShopMenu>> SHOP =
            MENU_TYPES.register("shop", () -> IMenuTypeExtension.create(ShopMenu::new));

    public static final DeferredHolder<MenuType<?>, MenuType<AsicMinerMenu>> ASIC_MINER =
            MENU_TYPES.register("asic_miner", () -> IMenuTypeExtension.create(AsicMinerMenu::new));

    public static final DeferredHolder<MenuType<?>, MenuType<HostingRackMenu>> HOSTING_RACK =
            MENU_TYPES.register("hosting_rack", () -> IMenuTypeExtension.create(HostingRackMenu::new));

    public static final DeferredHolder<MenuType<?>, MenuType<MinerSimMenu>> MINER_SIM =
            MENU_TYPES.register("miner_sim", () -> IMenuTypeExtension.create(MinerSimMenu::new));

    /**
     * This holder keeps its field name and path together in the same pattern as the others: the
     * string "animal_farm_sim" is the id, whatever the menu class is called.
     */
    public static final DeferredHolder<MenuType<?>, MenuType<AnimalFarmMenu>> ANIMAL_FARM_SIM =
            MENU_TYPES.register("animal_farm_sim", () -> IMenuTypeExtension.create(AnimalFarmMenu::new));

    public static final DeferredHolder<MenuType<?>, MenuType<MobFarmMenu>> MOB_FARM_SIM =
            MENU_TYPES.register("mob_farm_sim", () -> IMenuTypeExtension.create(MobFarmMenu::new));

    public static final DeferredHolder<MenuType<?>, MenuType<EndSimMenu>> END_SIM =
            MENU_TYPES.register("end_sim", () -> IMenuTypeExtension.create(EndSimMenu::new));

    public static final DeferredHolder<MenuType<?>, MenuType<NetherSimMenu>> NETHER_SIM =
            MENU_TYPES.register("nether_sim", () -> IMenuTypeExtension.create(NetherSimMenu::new));

    public static final DeferredHolder<MenuType<?>, MenuType<TerrainSimMenu>> TERRAIN_SIM =
            MENU_TYPES.register("terrain_sim", () -> IMenuTypeExtension.create(TerrainSimMenu::new));

    /**
     * The path "room_fan" is also used in ModSounds, but ids are scoped per registry, so the menu
     * id and the sound id do not collide.
     */
    public static final DeferredHolder<MenuType<?>, MenuType<RoomFanMenu>> ROOM_FAN =
            MENU_TYPES.register("room_fan", () -> IMenuTypeExtension.create(RoomFanMenu::new));

    public static final DeferredHolder<MenuType<?>, MenuType<TradingTerminalMenu>> TRADING_TERMINAL =
            MENU_TYPES.register("trading_terminal", () -> IMenuTypeExtension.create(TradingTerminalMenu::new));

    public static final DeferredHolder<MenuType<?>, MenuType<GridConnectionMenu>> GRID_CONNECTION =
            MENU_TYPES.register("grid_connection", () -> IMenuTypeExtension.create(GridConnectionMenu::new));

    public static final DeferredHolder<MenuType<?>, MenuType<BankTerminalMenu>> BANK_TERMINAL =
            MENU_TYPES.register("bank_terminal", () -> IMenuTypeExtension.create(BankTerminalMenu::new));

    /**
     * Each holder gives typed access: MINING_CONTAINER.get() returns
     * MenuType<MiningContainerMenu>, so code that opens or builds this menu needs no cast.
     */
    public static final DeferredHolder<MenuType<?>, MenuType<MiningContainerMenu>> MINING_CONTAINER =
            MENU_TYPES.register("mining_container", () -> IMenuTypeExtension.create(MiningContainerMenu::new));

    public static final DeferredHolder<MenuType<?>, MenuType<CertificationTerminalMenu>> CERTIFICATION_TERMINAL =
            MENU_TYPES.register("certification_terminal", () -> IMenuTypeExtension.create(CertificationTerminalMenu::new));

    public static final DeferredHolder<MenuType<?>, MenuType<WorkstationMenu>> WORKSTATION =
            MENU_TYPES.register("workstation", () -> IMenuTypeExtension.create(WorkstationMenu::new));

    public static final DeferredHolder<MenuType<?>, MenuType<TechnicianMenu>> TECHNICIAN =
            MENU_TYPES.register("technician", () -> IMenuTypeExtension.create(TechnicianMenu::new));

    public static final DeferredHolder<MenuType<?>, MenuType<AlarmPanelMenu>> ALARM_PANEL =
            MENU_TYPES.register("alarm_panel", () -> IMenuTypeExtension.create(AlarmPanelMenu::new));

    public static final DeferredHolder<MenuType<?>, MenuType<SalvageBenchMenu>> SALVAGE_BENCH =
            MENU_TYPES.register("salvage_bench", () -> IMenuTypeExtension.create(SalvageBenchMenu::new));

    public static final DeferredHolder<MenuType<?>, MenuType<RadiationSimMenu>> RADIATION_SIM =
            MENU_TYPES.register("radiation_sim", () -> IMenuTypeExtension.create(RadiationSimMenu::new));

    public static final DeferredHolder<MenuType<?>, MenuType<ReorderMenu>> REORDER =
            MENU_TYPES.register("reorder", () -> IMenuTypeExtension.create(ReorderMenu::new));

    public static final DeferredHolder<MenuType<?>, MenuType<EnchantDownloaderMenu>> ENCHANT_DOWNLOADER =
            MENU_TYPES.register("enchant_downloader", () -> IMenuTypeExtension.create(EnchantDownloaderMenu::new));

    public static final DeferredHolder<MenuType<?>, MenuType<SoftwareLabMenu>> SOFTWARE_LAB =
            MENU_TYPES.register("software_lab", () -> IMenuTypeExtension.create(SoftwareLabMenu::new));

    /**
     * This is the last entry. Entries added after this one are registered the same way, as long as
     * the field initialisers run before register(IEventBus) is called.
     */
    public static final DeferredHolder<MenuType<?>, MenuType<PartsCabinetMenu>> PARTS_CABINET =
            MENU_TYPES.register("parts_cabinet", () -> IMenuTypeExtension.create(PartsCabinetMenu::new));

    /**
     * Call this once, during mod construction, with the mod event bus. A DeferredRegister cannot
     * be attached to a second bus, and entries added after the registry event are rejected.
     */
    public static void register(IEventBus modEventBus) {
        MENU_TYPES.register(modEventBus);
    }
}
