package com.example.datacenter.skyblock;

import com.example.datacenter.Config;
import com.example.datacenter.skyblock.IslandData.Island;
import com.example.datacenter.wallet.WalletOwners;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.TickTask;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.common.util.TriState;
import net.neoforged.neoforge.event.entity.ProjectileImpactEvent;
import net.neoforged.neoforge.event.entity.player.AttackEntityEvent;
import net.neoforged.neoforge.event.entity.player.ItemEntityPickupEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.level.BlockEvent;

/**
 * Island zone protection on the void overworld.
 *
 * <p>Inside a claimed plot only its members may build or break, and outside
 * every plot nobody may. Operators in creative mode are exempt.
 */
public final class IslandProtection {

    /** Two seconds between the same complaint. */
    private static final long NOTICE_GAP = 40;

    /**
     * Holds the game time of the last notice, per player.
     */
    private static final Map<UUID, Long> LAST_NOTICE = new HashMap<>();

    private IslandProtection() {}

    public static boolean denied(Player player, BlockPos pos) {
        // Only server players are judged; on the client this always allows.
        if (!(player instanceof ServerPlayer sp)) return false;
        // Outside the void overworld, or with protection off, nothing is refused.
        if (!active(sp.server) || sp.level().dimension() != Level.OVERWORLD
                || !SkyblockIsland.isVoidWorld(sp.server.overworld())) return false;

        // Operators in creative mode are exempt.
        if (sp.hasPermissions(2) && sp.gameMode.getGameModeForPlayer() == GameType.CREATIVE) return false;

        MinecraftServer server = sp.server;
        Optional<Map.Entry<UUID, Island>> at = IslandData.get(server).at(pos);
        // A member of the plot is allowed. Where there is no plot at all, everyone is refused.
        if (at.isPresent() && isMember(server, sp.getUUID(), at.get().getKey(), at.get().getValue())) return false;

        // The notice is throttled, but the refusal is not.
        notice(sp, at.orElse(null));
        resync(sp);
        return true;
    }

    private static final Set<UUID> RESYNC_PENDING = new HashSet<>();

    /**
     * Resends the player's open menu a tick later, so the client drops
     * whatever it showed for the refused action. At most one resend is
     * pending per player.
     */
    private static void resync(ServerPlayer player) {
        // add returns false while a resend is already queued.
        if (!RESYNC_PENDING.add(player.getUUID())) return;
        MinecraftServer server = player.server;
        // This runs on the next server tick, after the refused action has been handled.
        server.tell(new TickTask(server.getTickCount() + 1, () -> {
            RESYNC_PENDING.remove(player.getUUID());
            // The player may have left before the tick runs.
            if (player.hasDisconnected()) return;
            player.containerMenu.sendAllDataToRemote();
            // The inventory is resent too when another menu is open.
            if (player.containerMenu != player.inventoryMenu) player.inventoryMenu.sendAllDataToRemote();
        }));
    }

    public static boolean active(MinecraftServer server) {
        // Island commands must be on as well as the protection mode.
        return Config.ISLAND_COMMANDS.get()
                && decide(Config.ZONE_PROTECTION.get(), server.isDedicatedServer());
    }

    /**
     * @param dedicated whether this is a standalone server
     */
    static boolean decide(Config.ZoneProtection mode, boolean dedicated) {
        return switch (mode) {
            // AUTO protects only on a dedicated server, so single-player and LAN worlds are left
            // alone.
            case AUTO -> dedicated;
            case ALWAYS -> true;
            case NEVER -> false;
        };
    }

    /**
     * Whether {@code player} belongs to the island keyed by {@code owner}:
     * their wallet key is the owner, or they built it and it is not a living
     * party's.
     */
    public static boolean isMember(MinecraftServer server, UUID player, UUID owner, Island island) {
        if (WalletOwners.keyFor(server, player).equals(owner)) return true;
        // A builder loses rights once a living party owns the island; after that only the wallet
        // key counts.
        return island.builder().equals(player) && !IslandCommands.isLivingParty(server, owner);
    }

    private static void notice(ServerPlayer player, Map.Entry<UUID, Island> zone) {
        long now = player.level().getGameTime();
        Long last = LAST_NOTICE.get(player.getUUID());
        // Within 40 ticks of the last notice nothing is shown, but the caller still refuses the
        // action.
        if (last != null && now - last < NOTICE_GAP) return;
        LAST_NOTICE.put(player.getUUID(), now);

        Component line = zone == null
                ? Component.translatable("command.datacenter.island.no_zone")
                : Component.translatable("command.datacenter.island.protected",
                        IslandCommands.ownerName(player.server, zone.getKey(), zone.getValue()));
        // Passing true shows the message on the action bar instead of in chat.
        player.displayClientMessage(line.copy().withStyle(ChatFormatting.RED), true);
    }

    @SubscribeEvent
    public static void onBreak(BlockEvent.BreakEvent event) {
        if (denied(event.getPlayer(), event.getPos())) event.setCanceled(true);
    }

    @SubscribeEvent
    public static void onPlace(BlockEvent.EntityPlaceEvent event) {
        // Only players are checked; other entities may place anywhere.
        if (event.getEntity() instanceof Player player && denied(player, event.getPos())) {
            event.setCanceled(true);
        }
    }

    @SubscribeEvent
    public static void onTrample(BlockEvent.FarmlandTrampleEvent event) {
        // Mobs may trample.
        if (event.getEntity() instanceof Player player && denied(player, event.getPos())) {
            event.setCanceled(true);
        }
    }

    /**
     * Doors, containers, machines and anything else used by right-click.
     */
    @SubscribeEvent
    public static void onRightClickBlock(PlayerInteractEvent.RightClickBlock event) {
        if (denied(event.getEntity(), event.getPos())) event.setCanceled(true);
    }

    @SubscribeEvent
    public static void onLeftClickBlock(PlayerInteractEvent.LeftClickBlock event) {
        if (denied(event.getEntity(), event.getPos())) event.setCanceled(true);
    }

    /**
     * Item use has no block to hang off, so this is judged by where the
     * player stands. Food and potions are always allowed.
     */
    @SubscribeEvent
    public static void onRightClickItem(PlayerInteractEvent.RightClickItem event) {
        ItemStack stack = event.getItemStack();
        // This is checked before denied, so eating and drinking work even outside every plot.
        if (stack.has(DataComponents.FOOD) || stack.has(DataComponents.POTION_CONTENTS)) return;
        if (denied(event.getEntity(), event.getEntity().blockPosition())) event.setCanceled(true);
    }

    /**
     * Villagers, armour stands and item frames, judged where the target stands.
     */
    @SubscribeEvent
    public static void onEntityInteract(PlayerInteractEvent.EntityInteract event) {
        if (denied(event.getEntity(), event.getTarget().blockPosition())) event.setCanceled(true);
    }

    @SubscribeEvent
    public static void onEntityInteractSpecific(PlayerInteractEvent.EntityInteractSpecific event) {
        // This event fires on its own for a point on the entity, so it is checked as well.
        if (denied(event.getEntity(), event.getTarget().blockPosition())) event.setCanceled(true);
    }

    @SubscribeEvent
    public static void onAttack(AttackEntityEvent event) {
        // Judged where the target stands, not where the player does.
        if (denied(event.getEntity(), event.getTarget().blockPosition())) event.setCanceled(true);
    }

    /**
     * Judged where the item lies.
     */
    @SubscribeEvent
    public static void onPickup(ItemEntityPickupEvent.Pre event) {
        if (denied(event.getPlayer(), event.getItemEntity().blockPosition())) {
            // The pickup is refused, and the item stays where it lies.
            event.setCanPickup(TriState.FALSE);
        }
    }

    /**
     * Judged where a player's projectile hits, not where the shooter stands.
     * A refused projectile is removed.
     */
    @SubscribeEvent
    public static void onProjectile(ProjectileImpactEvent event) {
        Entity owner = event.getProjectile().getOwner();
        // Projectiles from dispensers, from mobs or with no owner are never judged.
        if (!(owner instanceof Player player)) return;
        HitResult hit = event.getRayTraceResult();
        // A miss or any other kind of hit falls back to the block that holds the hit location.
        BlockPos pos = hit instanceof BlockHitResult b ? b.getBlockPos()
                : hit instanceof EntityHitResult e ? e.getEntity().blockPosition()
                : BlockPos.containing(hit.getLocation());
        if (denied(player, pos)) {
            event.setCanceled(true);
            // The projectile is removed as well, so it does not fly on after the cancelled impact.
            event.getProjectile().discard();
        }
    }
}
