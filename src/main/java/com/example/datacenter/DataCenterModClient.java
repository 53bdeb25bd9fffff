/*
 * Client-only entry point for the datacenter mod. The constructor runs once when the mod is built
 * on the physical client and registers a config screen. The static @SubscribeEvent handlers each
 * answer one NeoForge client registration event: they bind menu types to screens, register the
 * glow render buffer, register entity and block-entity renderers, register the hot water fluid's
 * client look and register a HUD layer. Every registry object is read with get() inside its
 * handler, at event time, rather than when the class loads.
 */
package com.example.datacenter;

import com.example.datacenter.ae2integration.Ae2ClientIntegration;
import com.example.datacenter.animalfarm.AnimalFarmMenu;
import com.example.datacenter.asic.AsicMinerMenu;
import com.example.datacenter.asic.MiningContainerMenu;
import com.example.datacenter.bank.BankTerminalMenu;
import com.example.datacenter.certification.CertificationTerminalMenu;
import com.example.datacenter.client.MiningEraOverlay;
import com.example.datacenter.client.render.AsicShelfRenderer;
import com.example.datacenter.client.render.BladeCabinetRenderer;
import com.example.datacenter.client.render.GlowRenderType;
import com.example.datacenter.client.render.PartsCabinetRenderer;
import com.example.datacenter.client.render.RoomFanRenderer;
import com.example.datacenter.client.render.SimNodeRenderer;
import com.example.datacenter.client.render.TechnicianRenderer;
import com.example.datacenter.client.screen.AlarmPanelScreen;
import com.example.datacenter.client.screen.AnimalFarmScreen;
import com.example.datacenter.client.screen.AsicMinerScreen;
import com.example.datacenter.client.screen.BankTerminalScreen;
import com.example.datacenter.client.screen.CertificationTerminalScreen;
import com.example.datacenter.client.screen.EnchantDownloaderScreen;
import com.example.datacenter.client.screen.EndSimScreen;
import com.example.datacenter.client.screen.GridConnectionScreen;
import com.example.datacenter.client.screen.HostingRackScreen;
import com.example.datacenter.client.screen.MinerSimScreen;
import com.example.datacenter.client.screen.MiningContainerScreen;
import com.example.datacenter.client.screen.MiningRigScreen;
import com.example.datacenter.client.screen.MobFarmScreen;
import com.example.datacenter.client.screen.NetherSimScreen;
import com.example.datacenter.client.screen.PartsCabinetScreen;
import com.example.datacenter.client.screen.RackScreen;
import com.example.datacenter.client.screen.RadiationSimScreen;
import com.example.datacenter.client.screen.ReorderScreen;
import com.example.datacenter.client.screen.RoomFanScreen;
import com.example.datacenter.client.screen.SalvageBenchScreen;
import com.example.datacenter.client.screen.ShopScreen;
import com.example.datacenter.client.screen.SoftwareLabScreen;
import com.example.datacenter.client.screen.SynthesizerScreen;
import com.example.datacenter.client.screen.TechnicianScreen;
import com.example.datacenter.client.screen.TerrainSimScreen;
import com.example.datacenter.client.screen.TradingTerminalScreen;
import com.example.datacenter.client.screen.WalletScreen;
import com.example.datacenter.client.screen.WorkbenchScreen;
import com.example.datacenter.client.screen.WorkstationScreen;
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
import com.example.datacenter.registry.ModBlockEntities;
import com.example.datacenter.registry.ModEntities;
import com.example.datacenter.registry.ModFluids;
import com.example.datacenter.registry.ModMenuTypes;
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

import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModList;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.RegisterGuiLayersEvent;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;
import net.neoforged.neoforge.client.event.RegisterRenderBuffersEvent;
import net.neoforged.neoforge.client.extensions.common.IClientFluidTypeExtensions;
import net.neoforged.neoforge.client.extensions.common.RegisterClientExtensionsEvent;
import net.neoforged.neoforge.client.gui.ConfigurationScreen;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;

// This class will not load on dedicated servers. Accessing client side code from here is safe.
@Mod(value = "datacenter", dist = Dist.CLIENT)
// You can use EventBusSubscriber to automatically register all static methods in the class annotated with @SubscribeEvent
@EventBusSubscriber(modid = "datacenter", value = Dist.CLIENT)
public class DataCenterModClient {
    /**
     * ConfigurationScreen::new is a constructor reference that matches the factory's (container,
     * parent screen) shape, so a new screen object is built each time the config button is used
     * rather than one being kept here.
     */
    public DataCenterModClient(ModContainer container) {
        // Allows NeoForge to create a config screen for this mod's configs.
        // The config screen is accessed by going to the Mods screen > clicking on your mod > clicking on config.
        // Do not forget to add translations for your config options to the en_us.json file.
        container.registerExtensionPoint(IConfigScreenFactory.class, ConfigurationScreen::new);
    }

    /**
     * Runs during client setup, after the Minecraft client instance exists, so getInstance() and
     * getUser() can be called here.
     */
    @SubscribeEvent
    static void onClientSetup(FMLClientSetupEvent event) {
        DataCenterMod.LOGGER.info("HELLO FROM CLIENT SETUP");
        // Writes the account name of the user signed into this client session to the mod log at
        // info level.
        DataCenterMod.LOGGER.info("MINECRAFT NAME >> {}", Minecraft.getInstance().getUser().getName());
    }

    /**
     * Binds each of the mod's menu types to its screen.
     */
    @SubscribeEvent
    static void onRegisterMenuScreens(RegisterMenuScreensEvent event) {
        // Every lambda takes the (menu, player inventory, title) triple the screen constructors
        // need. The menu type's generic parameter fixes which menu class is passed in, so each
        // screen must accept exactly the menu class of the type it is paired with. The extra
        // parentheses only group the lambda.
        event.register(ModMenuTypes.RACK.get(), (
                (menu, playerInventory, title) -> new RackScreen(menu, playerInventory, title)));
        event.register(ModMenuTypes.WORKBENCH.get(), (
                (menu, playerInventory, title) -> new WorkbenchScreen(menu, playerInventory, title)));
        event.register(ModMenuTypes.SYNTHESIZER.get(), (
                (menu, playerInventory, title) -> new SynthesizerScreen(menu, playerInventory, title)));
        // The mining rig is paired with MiningRigScreen, which is a separate screen from the
        // rack's RackScreen even though both block entities share a renderer further down.
        event.register(ModMenuTypes.MINING_RIG.get(), (
                (menu, playerInventory, title) -> new MiningRigScreen(menu, playerInventory, title)));
        // One shop menu type: the wallet screen when opened remotely, the shop screen otherwise.
        event.register(ModMenuTypes.SHOP.get(), (
                (menu, playerInventory, title) -> menu.isRemote()
                        ? new WalletScreen(menu, playerInventory, title)
                        : new ShopScreen(menu, playerInventory, title)));
        // The ASIC miner gets its own screen, while the mining container type below is paired with
        // MiningContainerScreen.
        event.register(ModMenuTypes.ASIC_MINER.get(), (
                (menu, playerInventory, title) -> new AsicMinerScreen(menu, playerInventory, title)));
        event.register(ModMenuTypes.HOSTING_RACK.get(), (
                (menu, playerInventory, title) -> new HostingRackScreen(menu, playerInventory, title)));
        event.register(ModMenuTypes.MINER_SIM.get(), (
                (menu, playerInventory, title) -> new MinerSimScreen(menu, playerInventory, title)));
        event.register(ModMenuTypes.ANIMAL_FARM_SIM.get(), (
                (menu, playerInventory, title) -> new AnimalFarmScreen(menu, playerInventory, title)));
        event.register(ModMenuTypes.MOB_FARM_SIM.get(), (
                (menu, playerInventory, title) -> new MobFarmScreen(menu, playerInventory, title)));
        event.register(ModMenuTypes.NETHER_SIM.get(), (
                (menu, playerInventory, title) -> new NetherSimScreen(menu, playerInventory, title)));
        event.register(ModMenuTypes.END_SIM.get(), (
                (menu, playerInventory, title) -> new EndSimScreen(menu, playerInventory, title)));
        event.register(ModMenuTypes.TERRAIN_SIM.get(), (
                (menu, playerInventory, title) -> new TerrainSimScreen(menu, playerInventory, title)));
        event.register(ModMenuTypes.RADIATION_SIM.get(), (
                (menu, playerInventory, title) -> new RadiationSimScreen(menu, playerInventory, title)));
        // The reorder menu type has its own screen, distinct from the shop/wallet pair above.
        event.register(ModMenuTypes.REORDER.get(), (
                (menu, playerInventory, title) -> new ReorderScreen(menu, playerInventory, title)));
        event.register(ModMenuTypes.ROOM_FAN.get(), (
                (menu, playerInventory, title) -> new RoomFanScreen(menu, playerInventory, title)));
        event.register(ModMenuTypes.SALVAGE_BENCH.get(), (
                (menu, playerInventory, title) -> new SalvageBenchScreen(menu, playerInventory, title)));
        event.register(ModMenuTypes.CERTIFICATION_TERMINAL.get(), (
                (menu, playerInventory, title) -> new CertificationTerminalScreen(menu, playerInventory, title)));
        event.register(ModMenuTypes.ALARM_PANEL.get(), (
                (menu, playerInventory, title) -> new AlarmPanelScreen(menu, playerInventory, title)));
        event.register(ModMenuTypes.WORKSTATION.get(), (
                (menu, playerInventory, title) -> new WorkstationScreen(menu, playerInventory, title)));
        event.register(ModMenuTypes.PARTS_CABINET.get(), (
                (menu, playerInventory, title) -> new PartsCabinetScreen(menu, playerInventory, title)));
        // The technician menu is paired here with TechnicianScreen. The technician entity's
        // renderer is registered separately in onRegisterRenderers.
        event.register(ModMenuTypes.TECHNICIAN.get(), (
                (menu, playerInventory, title) -> new TechnicianScreen(menu, playerInventory, title)));
        event.register(ModMenuTypes.MINING_CONTAINER.get(), (
                (menu, playerInventory, title) -> new MiningContainerScreen(menu, playerInventory, title)));
        event.register(ModMenuTypes.TRADING_TERMINAL.get(), (
                (menu, playerInventory, title) -> new TradingTerminalScreen(menu, playerInventory, title)));
        event.register(ModMenuTypes.BANK_TERMINAL.get(), (
                (menu, playerInventory, title) -> new BankTerminalScreen(menu, playerInventory, title)));
        event.register(ModMenuTypes.GRID_CONNECTION.get(), (
                (menu, playerInventory, title) -> new GridConnectionScreen(menu, playerInventory, title)));
        event.register(ModMenuTypes.ENCHANT_DOWNLOADER.get(), (
                (menu, playerInventory, title) -> new EnchantDownloaderScreen(menu, playerInventory, title)));
        // Last unconditional pairing. Any new menu type registered in ModMenuTypes needs a
        // matching line in this method to get a screen.
        event.register(ModMenuTypes.SOFTWARE_LAB.get(), (
                (menu, playerInventory, title) -> new SoftwareLabScreen(menu, playerInventory, title)));
        // AE2 screens, only when AE2 is loaded.
        if (ModList.get().isLoaded("ae2")) {
            // Sits behind the isLoaded("ae2") check, so Ae2ClientIntegration.registerScreens is
            // called only when a mod with id ae2 is present. Without AE2, nothing from that class
            // is invoked. It receives the same event, so its screens are registered in the same
            // pass as the ones above.
            Ae2ClientIntegration.registerScreens(event);
        }
    }

    /**
     * Registers the buffer for the glow {@code RenderType}.
     */
    @SubscribeEvent
    static void onRegisterRenderBuffers(RegisterRenderBuffersEvent event) {
        // Gives the glow render type a buffer of its own in the render buffer source. Geometry
        // drawn with it is then batched on its own rather than through a shared buffer.
        event.registerRenderBuffer(GlowRenderType.GLOW);
    }

    /**
     * The method references are renderer providers, called later with a context when renderers are
     * built, not renderer instances made here.
     */
    @SubscribeEvent
    static void onRegisterRenderers(EntityRenderersEvent.RegisterRenderers event) {
        // The only entity renderer registered here. All other registrations in this method are
        // block-entity renderers.
        event.registerEntityRenderer(ModEntities.TECHNICIAN.get(), TechnicianRenderer::new);
        // The blade cabinets share one renderer.
        event.registerBlockEntityRenderer(ModBlockEntities.RACK.get(), BladeCabinetRenderer::new);
        // BladeCabinetRenderer serves the rack, mining rig and hosting rack block entity types, so
        // any change to it affects all three and must work with each type.
        event.registerBlockEntityRenderer(ModBlockEntities.MINING_RIG.get(), BladeCabinetRenderer::new);
        event.registerBlockEntityRenderer(ModBlockEntities.HOSTING_RACK.get(), BladeCabinetRenderer::new);
        // The ASIC shelf has its own renderer rather than sharing the blade cabinet one.
        event.registerBlockEntityRenderer(ModBlockEntities.ASIC_SHELF.get(), AsicShelfRenderer::new);
        // The parts cabinet has its own renderer, matching the separate PartsCabinetScreen above.
        event.registerBlockEntityRenderer(ModBlockEntities.PARTS_CABINET.get(), PartsCabinetRenderer::new);
        // The sim nodes and the enchant downloader share one renderer.
        event.registerBlockEntityRenderer(ModBlockEntities.MINER_SIM.get(), SimNodeRenderer::new);
        // SimNodeRenderer is registered for eight block entity types in a row: the seven sims and
        // the enchant downloader. The renderer must cope with every one of them.
        event.registerBlockEntityRenderer(ModBlockEntities.NETHER_SIM.get(), SimNodeRenderer::new);
        event.registerBlockEntityRenderer(ModBlockEntities.END_SIM.get(), SimNodeRenderer::new);
        event.registerBlockEntityRenderer(ModBlockEntities.TERRAIN_SIM.get(), SimNodeRenderer::new);
        event.registerBlockEntityRenderer(ModBlockEntities.MOB_FARM_SIM.get(), SimNodeRenderer::new);
        event.registerBlockEntityRenderer(ModBlockEntities.ANIMAL_FARM_SIM.get(), SimNodeRenderer::new);
        event.registerBlockEntityRenderer(ModBlockEntities.RADIATION_SIM.get(), SimNodeRenderer::new);
        // The enchant downloader is not a sim, yet it shares SimNodeRenderer, so edits to that
        // renderer reach this block too.
        event.registerBlockEntityRenderer(ModBlockEntities.ENCHANT_DOWNLOADER.get(), SimNodeRenderer::new);
        // The room fan uses its own renderer, which is separate from the rack renderers even
        // though RoomFanMenu sits in the rack package.
        event.registerBlockEntityRenderer(ModBlockEntities.ROOM_FAN.get(), RoomFanRenderer::new);
    }

    /**
     * Binds one anonymous IClientFluidTypeExtensions to the hot water fluid type given as the
     * second argument. That object supplies the sprites and tint used whenever the fluid is drawn.
     */
    @SubscribeEvent
    static void onRegisterClientExtensions(RegisterClientExtensionsEvent event) {
        // Textures and tint for the hot water fluid.
        event.registerFluidType(new IClientFluidTypeExtensions() {
            @Override
            public ResourceLocation getStillTexture() {
                // Names a block-atlas sprite in the datacenter namespace. The path leaves out the
                // textures/ prefix and the .png suffix, so the file sits at
                // textures/block/hot_water_still.png in the mod's assets.
                return ResourceLocation.fromNamespaceAndPath("datacenter", "block/hot_water_still");
            }

            @Override
            public ResourceLocation getFlowingTexture() {
                // Sprite used where the fluid is flowing rather than still, resolved the same way
                // as the still texture.
                return ResourceLocation.fromNamespaceAndPath("datacenter", "block/hot_water_flow");
            }

            /** ARGB tint. */
            @Override
            public int getTintColor() {
                // Read as ARGB, alpha is 0xFF (fully opaque), red 0xE8 = 232, green 0x87 = 135 and
                // blue 0x5A = 90. The tint multiplies the sprite colours, so a white texel renders
                // as (232, 135, 90), a warm orange.
                return 0xFFE8875A;
            }
        }, ModFluids.HOT_WATER_TYPE.get());
    }

    /** Draws the mining-era date above all other GUI layers. */
    @SubscribeEvent
    static void onRegisterGuiLayers(RegisterGuiLayersEvent event) {
        // registerAboveAll places this layer after every layer already registered, so the date
        // draws over the rest of the HUD. The id datacenter:mining_era_date names the layer and
        // must not clash with another layer's id. MiningEraOverlay.INSTANCE is one shared object
        // that draws the layer each time the GUI is rendered.
        event.registerAboveAll(
                ResourceLocation.fromNamespaceAndPath("datacenter", "mining_era_date"),
                MiningEraOverlay.INSTANCE);
    }
}
