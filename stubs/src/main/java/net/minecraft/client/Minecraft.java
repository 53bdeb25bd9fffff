// Stand-in for Minecraft's Minecraft (the client): the host is not available here; only what this mod calls.
// One JVM plays both sides: this integrated client has its own ClientLevel, LocalPlayer and block-entity copies,
// fed by the server (block updates, menus, the player's inventory, time). Nothing is drawn or heard.
// Entry points the launcher calls are the standIn* methods.
package net.minecraft.client;

import com.mojang.blaze3d.platform.Window;
import com.mojang.blaze3d.vertex.PoseStack;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Function;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.LayeredDraw;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.RegisterGuiLayersEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;
import net.neoforged.neoforge.client.event.RegisterRenderBuffersEvent;
import net.neoforged.neoforge.client.extensions.common.RegisterClientExtensionsEvent;
import net.neoforged.neoforge.common.NeoForge;
import org.jetbrains.annotations.Nullable;
import org.lwjgl.glfw.GLFW;

public class Minecraft {
    private static Minecraft instance;

    @Nullable public ClientLevel level;
    @Nullable public LocalPlayer player;
    @Nullable public Screen screen;
    @Nullable public MultiPlayerGameMode gameMode;
    public final Font font = new Font();
    public final Options options = new Options();
    private final User user;
    private final Window window = new Window(1920, 1080);
    private final SoundManager soundManager = new SoundManager();
    private final ItemRenderer itemRenderer = new ItemRenderer();
    private final Map<ResourceLocation, LayeredDraw.Layer> guiLayers = new LinkedHashMap<>();
    private final List<RenderType> renderBuffers = new ArrayList<>();
    private final Map<BlockEntityType<?>, BlockEntityRenderer<?>> blockEntityRenderers = new LinkedHashMap<>();
    private final Map<EntityType<?>, EntityRenderer<?>> entityRenderers = new LinkedHashMap<>();
    @Nullable private MinecraftServer server;
    @Nullable private UUID serverPlayerId;

    private Minecraft(User user) {
        this.user = user;
        window.setGuiScale(window.calculateScale(options.guiScale().get(), isEnforceUnicode()));
    }

    public static Minecraft getInstance() {
        return instance;
    }

    public User getUser() { return user; }
    public Window getWindow() { return window; }
    public SoundManager getSoundManager() { return soundManager; }
    public boolean isEnforceUnicode() { return options.forceUnicodeFont().get(); }

    /** No atlas is stitched: every sprite spans the whole texture. */
    public Function<ResourceLocation, TextureAtlasSprite> getTextureAtlas(ResourceLocation atlas) {
        return name -> new TextureAtlasSprite(name, 0.0F, 1.0F, 0.0F, 1.0F);
    }

    public void setScreen(@Nullable Screen newScreen) {
        Screen old = screen;
        if (old != null && newScreen != old) old.removed();
        screen = newScreen;
        if (newScreen != null) {
            newScreen.added();
            newScreen.init(this, window.getGuiScaledWidth(), window.getGuiScaledHeight());
        }
    }

    // ---- stand-in entry points (called by the launcher / tests) ----

    /** Starts the client before the mods are constructed (as the game does); the account name gives the offline UUID. */
    public static Minecraft standInCreate(String userName) {
        UUID id = UUID.nameUUIDFromBytes(("OfflinePlayer:" + userName).getBytes(StandardCharsets.UTF_8));
        instance = new Minecraft(new User(userName, id));
        return instance;
    }

    /** Fires the client registration events on the mod bus, then builds the renderers as a resource load does. */
    public void standInRegisterClient(IEventBus modBus) {
        modBus.post(new RegisterKeyMappingsEvent(options));
        modBus.post(new RegisterMenuScreensEvent());
        modBus.post(new RegisterClientExtensionsEvent());
        modBus.post(new RegisterRenderBuffersEvent(renderBuffers));
        modBus.post(new RegisterGuiLayersEvent(guiLayers));
        Map<EntityType<?>, EntityRendererProvider<?>> entities = new LinkedHashMap<>();
        Map<BlockEntityType<?>, BlockEntityRendererProvider<?>> blockEntities = new LinkedHashMap<>();
        modBus.post(new EntityRenderersEvent.RegisterRenderers(entities, blockEntities));
        entities.forEach((type, p) -> entityRenderers.put(type, p.create(new EntityRendererProvider.Context(itemRenderer))));
        blockEntities.forEach((type, p) -> blockEntityRenderers.put(type, p.create(new BlockEntityRendererProvider.Context(itemRenderer))));
    }

    /** The server player joined: the client gets its level (with the blocks already there), its player and game mode. */
    public void standInLogin(MinecraftServer server, ServerPlayer serverPlayer) {
        if (this.server == server && serverPlayer.getUUID().equals(serverPlayerId) && player != null) return; // already joined
        this.server = server;
        this.serverPlayerId = serverPlayer.getUUID();
        ServerLevel serverLevel = serverPlayer.serverLevel();
        level = new ClientLevel(serverLevel.dimension(), serverLevel.registryAccess());
        level.standInLoadFrom(serverLevel);
        gameMode = new MultiPlayerGameMode(this);
        player = new LocalPlayer(this, level, serverPlayer.getGameProfile(), serverPlayer.blockPosition());
        syncFromServer();
        NeoForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingIn(gameMode, player));
    }

    /** Leaving the world: the screen closes, then LoggingOut; the sounds stop; the client forgets its level and player. */
    public void standInLogout() {
        setScreen(null);
        NeoForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingOut(gameMode, player));
        soundManager.stop();
        level = null;
        player = null;
        gameMode = null;
        server = null;
        serverPlayerId = null;
    }

    /** The server side of this client's connection (the player the client's packets act as). */
    @Nullable
    public ServerPlayer standInServerPlayer() {
        return server == null || serverPlayerId == null ? null : server.getPlayerList().getPlayer(serverPlayerId);
    }

    /** One client tick (the launcher calls it after each server tick). */
    public void standInTick() {
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Pre());
        if (level != null) {
            syncFromServer();
            level.tickEntities();
        }
        if (screen != null) screen.tick();
        soundManager.tick(false);
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
    }

    /** What the server keeps the client up to date with between block updates: time, the player's place and inventory. */
    private void syncFromServer() {
        ServerPlayer sp = standInServerPlayer();
        if (sp == null || level == null || player == null) return;
        ServerLevel sl = sp.serverLevel();
        level.setGameTime(sl.getGameTime());
        level.setDayTime(sl.getDayTime());
        player.moveTo(sp.getX(), sp.getY(), sp.getZ(), sp.getYRot(), sp.getXRot());
        Inventory from = sp.getInventory();
        Inventory to = player.getInventory();
        for (int i = 0; i < from.getContainerSize(); i++) {
            ItemStack s = from.getItem(i);
            if (!ItemStack.matches(s, to.getItem(i))) to.setItem(i, s.copy());
        }
        to.selected = from.selected;
    }

    /** One frame: block-entity renderers, the GUI layers, then the open screen. Returns what was drawn (text only). */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public GuiGraphics standInRender(int mouseX, int mouseY) {
        if (level != null) {
            for (BlockEntity be : level.blockEntityList()) {
                BlockEntityRenderer r = blockEntityRenderers.get(be.getType());
                if (r != null) r.render(be, 1.0F, new PoseStack(), MultiBufferSource.NOTHING, 0xF000F0, OverlayTexture.NO_OVERLAY);
            }
        }
        GuiGraphics g = new GuiGraphics(this);
        for (LayeredDraw.Layer layer : guiLayers.values()) layer.render(g, DeltaTracker.ONE);
        if (screen != null) screen.render(g, mouseX, mouseY, 1.0F);
        return g;
    }

    /** A key pressed and released: to the open screen, else to the key mappings. */
    public boolean standInPressKey(int keyCode, int modifiers) {
        window.standInSetKeyDown(keyCode, true);
        try {
            if (screen != null) return screen.keyPressed(keyCode, 0, modifiers);
            KeyMapping.set(options, keyCode, true);
            return true;
        } finally {
            window.standInSetKeyDown(keyCode, false);
            KeyMapping.set(options, keyCode, false);
        }
    }

    /** Text typed into the open screen, one character at a time. */
    public void standInTypeText(String text) {
        if (screen == null) return;
        for (char c : text.toCharArray()) screen.charTyped(c, 0);
    }

    /** A mouse click (press and release) at GUI coordinates, with shift held or not. */
    public boolean standInClick(double mouseX, double mouseY, int button, boolean shift) {
        if (screen == null) return false;
        window.standInSetKeyDown(GLFW.GLFW_KEY_LEFT_SHIFT, shift);
        try {
            Screen s = screen;
            boolean handled = s.mouseClicked(mouseX, mouseY, button);
            s.mouseReleased(mouseX, mouseY, button);
            return handled;
        } finally {
            window.standInSetKeyDown(GLFW.GLFW_KEY_LEFT_SHIFT, false);
        }
    }

    /** The mouse wheel at GUI coordinates (positive = away from the user). */
    public boolean standInScroll(double mouseX, double mouseY, double amount) {
        return screen != null && screen.mouseScrolled(mouseX, mouseY, 0.0, amount);
    }
}
