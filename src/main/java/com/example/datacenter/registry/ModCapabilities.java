package com.example.datacenter.registry;

import com.example.datacenter.animalfarm.AnimalFarmBlockEntity;
import com.example.datacenter.asic.AsicMinerBlockEntity;
import com.example.datacenter.asic.AsicShelfBlockEntity;
import com.example.datacenter.asic.ContainerPortBlockEntity;
import com.example.datacenter.asic.MiningContainerBlockEntity;
import com.example.datacenter.cable.SwitchBlockEntity;
import com.example.datacenter.cooling.HeatExchangerBlockEntity;
import com.example.datacenter.enchant.EnchantDownloaderBlockEntity;
import com.example.datacenter.endsim.EndSimBlockEntity;
import com.example.datacenter.hosting.HostingRackBlockEntity;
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
import com.example.datacenter.rack.ReceiveOnlyEnergyView;
import com.example.datacenter.rack.RoomFanBlockEntity;
import com.example.datacenter.radiationsim.RadiationSimBlockEntity;
import com.example.datacenter.staff.PartsCabinetBlockEntity;
import com.example.datacenter.terrainsim.TerrainSimBlockEntity;

import net.minecraft.core.Direction;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;
import net.neoforged.neoforge.energy.IEnergyStorage;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;
import net.neoforged.neoforge.items.IItemHandler;

/**
 * Registers the NeoForge capabilities exposed by our block entities.
 */
public class ModCapabilities {

	/**
	 * Registers our block entity capability providers (energy/item/fluid).
	 */
	public static void register(RegisterCapabilitiesEvent event) {
		// Rack = pure consumer → receive-only view of its energy storage (side ignored).
		event.registerBlockEntity(Capabilities.EnergyStorage.BLOCK, ModBlockEntities.RACK.get(),
				(RackBlockEntity be, Direction side) -> (IEnergyStorage) new ReceiveOnlyEnergyView(be.getEnergyStorage()));

		// Mining rig = pure consumer → receive-only energy view.
		event.registerBlockEntity(Capabilities.EnergyStorage.BLOCK, ModBlockEntities.MINING_RIG.get(),
				(MiningRigBlockEntity be, Direction side) -> (IEnergyStorage) new ReceiveOnlyEnergyView(be.getEnergyStorage()));

		// ASIC miner = pure consumer → receive-only energy view.
		event.registerBlockEntity(Capabilities.EnergyStorage.BLOCK, ModBlockEntities.ASIC_MINER.get(),
				(AsicMinerBlockEntity be, Direction side) -> (IEnergyStorage) new ReceiveOnlyEnergyView(be.getEnergyStorage()));

		// Hosting rack = pure consumer → receive-only energy view.
		event.registerBlockEntity(Capabilities.EnergyStorage.BLOCK, ModBlockEntities.HOSTING_RACK.get(),
				(HostingRackBlockEntity be, Direction side) -> (IEnergyStorage) new ReceiveOnlyEnergyView(be.getEnergyStorage()));

		// Container port: its own energy, fluid and item views (side ignored).
		event.registerBlockEntity(Capabilities.EnergyStorage.BLOCK, ModBlockEntities.CONTAINER_PORT.get(),
				(ContainerPortBlockEntity be, Direction side) -> be.energyView());
		// Every face sees the same fluid view, because the side argument is ignored; the three
		// container port registrations are independent, so removing one hides only that
		// capability.
		event.registerBlockEntity(Capabilities.FluidHandler.BLOCK, ModBlockEntities.CONTAINER_PORT.get(),
				(ContainerPortBlockEntity be, Direction side) -> (IFluidHandler) be.fluidView());
		// Item view for the container port, also the same on every face; what can be inserted or
		// extracted is decided by whatever itemView returns.
		event.registerBlockEntity(Capabilities.ItemHandler.BLOCK, ModBlockEntities.CONTAINER_PORT.get(),
				(ContainerPortBlockEntity be, Direction side) -> be.itemView());

		// Mining container = pure consumer → receive-only energy view,
		// plus its coolant as IFluidHandler and its inventory as IItemHandler.
		event.registerBlockEntity(Capabilities.EnergyStorage.BLOCK, ModBlockEntities.MINING_CONTAINER.get(),
				(MiningContainerBlockEntity be, Direction side) -> (IEnergyStorage) new ReceiveOnlyEnergyView(be.getEnergyStorage()));
		// Coolant is handed to fluid pipes as is, on any face; this registration sits next to the
		// receive-only energy view, so the container takes power and coolant but offers no energy
		// out.
		event.registerBlockEntity(Capabilities.FluidHandler.BLOCK, ModBlockEntities.MINING_CONTAINER.get(),
				(MiningContainerBlockEntity be, Direction side) -> (IFluidHandler) be.getCoolant());
		// The inventory is exposed on every face, so automation on any side reaches the same
		// slots.
		event.registerBlockEntity(Capabilities.ItemHandler.BLOCK, ModBlockEntities.MINING_CONTAINER.get(),
				(MiningContainerBlockEntity be, Direction side) -> (IItemHandler) be.getInventory());

		// Shelf = pure consumer → receive-only energy view, plus its inventory as IItemHandler.
		event.registerBlockEntity(Capabilities.EnergyStorage.BLOCK, ModBlockEntities.ASIC_SHELF.get(),
				(AsicShelfBlockEntity be, Direction side) -> (IEnergyStorage) new ReceiveOnlyEnergyView(be.getEnergyStorage()));
		// A second capability on the same shelf type; energy and items are registered separately,
		// so each one stands on its own.
		event.registerBlockEntity(Capabilities.ItemHandler.BLOCK, ModBlockEntities.ASIC_SHELF.get(),
				(AsicShelfBlockEntity be, Direction side) -> (IItemHandler) be.getInventory());

		// Parts cabinet: its inventory as IItemHandler.
		event.registerBlockEntity(Capabilities.ItemHandler.BLOCK, ModBlockEntities.PARTS_CABINET.get(),
				(PartsCabinetBlockEntity be, Direction side) -> (IItemHandler) be.getInventory());

		// Green meter: a per-face energy view.
		event.registerBlockEntity(Capabilities.EnergyStorage.BLOCK, ModBlockEntities.GREEN_METER.get(),
				(GreenMeterBlockEntity be, Direction side) -> be.getFaceView(side));

		// Heat exchanger = pure consumer → receive-only energy view, plus its loop as IFluidHandler.
		event.registerBlockEntity(Capabilities.EnergyStorage.BLOCK, ModBlockEntities.HEAT_EXCHANGER.get(),
				(HeatExchangerBlockEntity be, Direction side) -> (IEnergyStorage) new ReceiveOnlyEnergyView(be.getEnergyStorage()));
		// The heat exchanger's loop is exposed on every face. Fluid moves through this handler
		// while energy arrives only through the receive-only view above.
		event.registerBlockEntity(Capabilities.FluidHandler.BLOCK, ModBlockEntities.HEAT_EXCHANGER.get(),
				(HeatExchangerBlockEntity be, Direction side) -> (IFluidHandler) be.getLoop());

		// ASIC miner coolant as IFluidHandler.
		event.registerBlockEntity(Capabilities.FluidHandler.BLOCK, ModBlockEntities.ASIC_MINER.get(),
				(AsicMinerBlockEntity be, Direction side) -> (IFluidHandler) be.getCoolant());

		// Grid connection = provider → its supply view (side ignored).
		event.registerBlockEntity(Capabilities.EnergyStorage.BLOCK, ModBlockEntities.GRID_CONNECTION.get(),
				(GridConnectionBlockEntity be, Direction side) -> be.getSupplyView());

		// UPS → receive-only energy view.
		event.registerBlockEntity(Capabilities.EnergyStorage.BLOCK, ModBlockEntities.UPS.get(),
				(UpsBlockEntity be, Direction side) -> (IEnergyStorage) new ReceiveOnlyEnergyView(be.getEnergyStorage()));

		// Room fan = pure consumer → receive-only energy view.
		event.registerBlockEntity(Capabilities.EnergyStorage.BLOCK, ModBlockEntities.ROOM_FAN.get(),
				(RoomFanBlockEntity be, Direction side) -> (IEnergyStorage) new ReceiveOnlyEnergyView(be.getEnergyStorage()));

		// Network switch = pure consumer → receive-only energy view.
		event.registerBlockEntity(Capabilities.EnergyStorage.BLOCK, ModBlockEntities.SWITCH.get(),
				(SwitchBlockEntity be, Direction side) -> (IEnergyStorage) new ReceiveOnlyEnergyView(be.getEnergyStorage()));

		// The two halves of the air conditioner are pure consumers → receive-only energy views.
		event.registerBlockEntity(Capabilities.EnergyStorage.BLOCK, ModBlockEntities.AIR_CONDITIONER.get(),
				(AirConditionerBlockEntity be, Direction side) -> (IEnergyStorage) new ReceiveOnlyEnergyView(be.getEnergyStorage()));
		// The outdoor unit is its own block entity type, so it needs its own registration to
		// accept power; without it, queries on that block return no energy storage.
		event.registerBlockEntity(Capabilities.EnergyStorage.BLOCK, ModBlockEntities.AC_OUTDOOR_UNIT.get(),
				(AcOutdoorUnitBlockEntity be, Direction side) -> (IEnergyStorage) new ReceiveOnlyEnergyView(be.getEnergyStorage()));

		// Facility sims and the salvage bench: their inventory as IItemHandler (side ignored).
		event.registerBlockEntity(Capabilities.ItemHandler.BLOCK, ModBlockEntities.MINER_SIM.get(),
				(MinerSimBlockEntity be, Direction side) -> (IItemHandler) be.getInventory());
		// Each sim type needs its own line. A block entity type left out here exposes no item
		// handler at all, and item transfer into or out of it returns nothing.
		event.registerBlockEntity(Capabilities.ItemHandler.BLOCK, ModBlockEntities.ANIMAL_FARM_SIM.get(),
				(AnimalFarmBlockEntity be, Direction side) -> (IItemHandler) be.getInventory());
		// Same inventory exposure for the mob farm sim, on all faces.
		event.registerBlockEntity(Capabilities.ItemHandler.BLOCK, ModBlockEntities.MOB_FARM_SIM.get(),
				(MobFarmBlockEntity be, Direction side) -> (IItemHandler) be.getInventory());
		// Same inventory exposure for the nether sim, on all faces.
		event.registerBlockEntity(Capabilities.ItemHandler.BLOCK, ModBlockEntities.NETHER_SIM.get(),
				(NetherSimBlockEntity be, Direction side) -> (IItemHandler) be.getInventory());
		// Same inventory exposure for the end sim, on all faces.
		event.registerBlockEntity(Capabilities.ItemHandler.BLOCK, ModBlockEntities.END_SIM.get(),
				(EndSimBlockEntity be, Direction side) -> (IItemHandler) be.getInventory());
		// The salvage bench shares the sims' pattern: inventory only, with no energy capability
		// registered for it here.
		event.registerBlockEntity(Capabilities.ItemHandler.BLOCK, ModBlockEntities.SALVAGE_BENCH.get(),
				(SalvageBenchBlockEntity be, Direction side) -> (IItemHandler) be.getInventory());

		// Terrain, radiation and enchant sims also expose their inventory.
		event.registerBlockEntity(Capabilities.ItemHandler.BLOCK, ModBlockEntities.TERRAIN_SIM.get(),
				(TerrainSimBlockEntity be, Direction side) -> (IItemHandler) be.getInventory());
		// Same inventory exposure for the radiation sim, on all faces.
		event.registerBlockEntity(Capabilities.ItemHandler.BLOCK, ModBlockEntities.RADIATION_SIM.get(),
				(RadiationSimBlockEntity be, Direction side) -> (IItemHandler) be.getInventory());
		// The enchant downloader gets only an item capability here, with no energy or fluid.
		event.registerBlockEntity(Capabilities.ItemHandler.BLOCK, ModBlockEntities.ENCHANT_DOWNLOADER.get(),
				(EnchantDownloaderBlockEntity be, Direction side) -> (IItemHandler) be.getInventory());
	}
}
