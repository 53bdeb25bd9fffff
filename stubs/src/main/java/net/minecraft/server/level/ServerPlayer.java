// Stand-in for Minecraft's ServerPlayer: the host is not available here; only what this mod calls.
// Chat and action-bar messages are printed on standard output (and kept in standInMessages).
// openMenu builds the server menu, writes the extra data, builds the client copy from the menu type's factory
// for the integrated client's player and shows the screen registered for the type.
package net.minecraft.server.level;

import net.neoforged.neoforge.event.entity.player.AttackEntityEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionHand;
import java.util.ArrayList;
import java.util.List;
import java.util.OptionalInt;
import java.util.function.Consumer;

import com.mojang.authlib.GameProfile;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.PlayerAdvancements;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;
import org.jetbrains.annotations.Nullable;

public class ServerPlayer extends net.minecraft.world.entity.player.Player {
    public final MinecraftServer server;
    public ServerGamePacketListenerImpl connection;
    public final ServerPlayerGameMode gameMode;
    private final PlayerAdvancements advancements;
    /** Every chat / action-bar line this player was sent, as text (the stand-in's record of what the player saw). */
    public final List<String> standInMessages = new ArrayList<>();
    private int containerCounter;
    private boolean disconnected;
    private ResourceKey<Level> respawnDimension = Level.OVERWORLD;
    @Nullable
    private BlockPos respawnPosition;
    private float respawnAngle;
    private boolean respawnForced;

    public ServerPlayer(MinecraftServer server, ServerLevel level, GameProfile profile) {
        super(level, level.getSharedSpawnPos(), level.getSharedSpawnAngle(), profile);
        this.server = server;
        this.gameMode = new ServerPlayerGameMode(this);
        this.advancements = new PlayerAdvancements(this);
        this.connection = new ServerGamePacketListenerImpl(server, this);
    }

    public ServerLevel serverLevel() {
        return (ServerLevel) level();
    }

    public PlayerAdvancements getAdvancements() {
        return advancements;
    }

    @Override
    public boolean isSpectator() {
        return gameMode.getGameModeForPlayer() == GameType.SPECTATOR;
    }

    @Override
    public boolean isCreative() {
        return gameMode.getGameModeForPlayer() == GameType.CREATIVE;
    }

    public CommandSourceStack createCommandSourceStack() {
        return CommandSourceStack.standInOf(this);
    }

    public int getPermissionLevel() {
        return server.getProfilePermissions(getGameProfile());
    }

    @Override
    public boolean hasPermissions(int level) {
        return getPermissionLevel() >= level;
    }

    // --- messages -------------------------------------------------------------

    @Override
    public void sendSystemMessage(Component message) {
        sendSystemMessage(message, false);
    }

    public void sendSystemMessage(Component message, boolean actionBar) {
        String text = message.getString();
        standInMessages.add(text);
        System.out.println((actionBar ? "[Action bar -> " : "[Chat -> ") + getScoreboardName() + "] " + text);
    }

    @Override
    public void displayClientMessage(Component message, boolean actionBar) {
        sendSystemMessage(message, actionBar);
    }

    // --- menus ----------------------------------------------------------------

    private void nextContainerCounter() {
        containerCounter = containerCounter % 100 + 1;
    }

    public OptionalInt openMenu(@Nullable MenuProvider provider, BlockPos pos) {
        return openMenu(provider, buf -> buf.writeBlockPos(pos));
    }

    /** NeoForge's openMenu with extra data for the client's menu factory. */
    public OptionalInt openMenu(@Nullable MenuProvider provider, @Nullable Consumer<RegistryFriendlyByteBuf> extraData) {
        if (provider == null) return OptionalInt.empty();
        if (containerMenu != inventoryMenu) closeContainer();
        nextContainerCounter();
        AbstractContainerMenu menu = provider.createMenu(containerCounter, getInventory(), this);
        if (menu == null) return OptionalInt.empty();
        containerMenu = menu;
        RegistryFriendlyByteBuf buf = null;
        if (extraData != null) {
            buf = RegistryFriendlyByteBuf.standInBuffer(registryAccess());
            extraData.accept(buf);
        }
        openClientCopy(menu, provider.getDisplayName(), buf);
        menu.sendAllDataToRemote();
        return OptionalInt.of(containerCounter);
    }

    /** The integrated client, when it plays this player, gets its own copy of the menu and the menu's screen. */
    private void openClientCopy(AbstractContainerMenu menu, Component title, @Nullable RegistryFriendlyByteBuf buf) {
        Minecraft mc = Minecraft.getInstance();
        if (mc == null || mc.player == null || !mc.player.getUUID().equals(getUUID())) return;
        AbstractContainerMenu copy = menu.getType().create(menu.containerId, mc.player.getInventory(), buf);
        menu.standInSetRemote(copy);
        MenuScreens.standInOpen(menu.getType(), copy, title);
    }

    /** Closes the open menu on both sides (the game's close packet to the client, then the server side). */
    @Override
    public void closeContainer() {
        Minecraft mc = Minecraft.getInstance();
        if (mc != null && mc.player != null && mc.player.getUUID().equals(getUUID()) && mc.player.containerMenu != mc.player.inventoryMenu) {
            mc.player.clientSideCloseContainer();
        }
        doCloseContainer();
    }

    /** The server side of a closed menu (what the client's close packet does). */
    public void doCloseContainer() {
        containerMenu.removed(this);
        containerMenu.standInSetRemote(null);
        inventoryMenu.broadcastChanges();
        containerMenu = inventoryMenu;
    }

    // --- place ----------------------------------------------------------------

    public void teleportTo(ServerLevel level, double x, double y, double z, float yRot, float xRot) {
        ServerLevel from = serverLevel();
        if (from != level) {
            from.removePlayerImmediately(this);
            setLevel(level);
            level.addNewPlayer(this);
        }
        moveTo(x, y, z, yRot, xRot);
    }

    public void setRespawnPosition(ResourceKey<Level> dimension, @Nullable BlockPos pos, float angle, boolean forced, boolean sendMessage) {
        if (pos == null) {
            respawnPosition = null;
            respawnDimension = Level.OVERWORLD;
            respawnAngle = 0.0F;
            respawnForced = false;
            return;
        }
        if (sendMessage && !pos.equals(respawnPosition)) sendSystemMessage(Component.literal("Respawn point set"));
        respawnPosition = pos;
        respawnDimension = dimension;
        respawnAngle = angle;
        respawnForced = forced;
    }

    // --- interaction ----------------------------------------------------------

    // --- connection -----------------------------------------------------------

    public boolean hasDisconnected() {
        return disconnected;
    }

    public void disconnect() {
        disconnected = true;
    }

    /** One tick of the player, as the connection runs it: tick events, then the open menu's changes go to the client. */
    public void doTick() {
        NeoForge.EVENT_BUS.post(new PlayerTickEvent.Pre(this));
        tick();
        containerMenu.broadcastChanges();
        if (containerMenu != inventoryMenu && !containerMenu.stillValid(this)) closeContainer();
        NeoForge.EVENT_BUS.post(new PlayerTickEvent.Post(this));
    }

    @Override
    public Component getDisplayName() {
        return getName();
    }

    /** Right-click on an entity: EntityInteractSpecific, EntityInteract, then the entity's own interact. */
    public InteractionResult interactOn(Entity target, InteractionHand hand) {
        if (isSpectator()) return InteractionResult.PASS;
        Vec3 local = target.position().subtract(position());
        if (NeoForge.EVENT_BUS.post(new PlayerInteractEvent.EntityInteractSpecific(this, hand, target, local)).isCanceled()) {
            return InteractionResult.PASS;
        }
        if (NeoForge.EVENT_BUS.post(new PlayerInteractEvent.EntityInteract(this, hand, target)).isCanceled()) {
            return InteractionResult.PASS;
        }
        return target.interact(this, hand);
    }

    /** Left-click on an entity: AttackEntityEvent; whether the attack goes through (no damage model here). */
    public boolean attack(Entity target) {
        return !NeoForge.EVENT_BUS.post(new AttackEntityEvent(this, target)).isCanceled();
    }
}
