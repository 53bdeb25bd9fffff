package com.example.datacenter;

import com.example.datacenter.registry.ModBlocks;
import com.example.datacenter.registry.ModItems;
import com.example.datacenter.server.ServerLayout;

import net.minecraft.core.NonNullList;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.ItemContainerContents;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

/**
 * Hands a starter kit to players who have never had one (gated by
 * {@link Config#GIVE_STARTER_KIT}): prebuilt servers, a furnace, and the chassis
 * blocks a rig needs. Each server is pre-seated with its parts in an
 * {@code ItemContainerContents} on the {@code datacenter:server} stack.
 */
public final class StarterKit {
    /**
     * This key holds the received mark. Renaming it makes every player look new, and each would
     * get a second kit.
     */
    private static final String GIVEN_TAG = "datacenter_starter_kit_given";

    private StarterKit() {
    }

    /**
     * Whether this player already carries the starter-kit mark, either as a direct root key
     * or inside the {@code PlayerPersisted} compound. A mark in either location counts as received.
     */
    private static boolean hasReceivedKit(ServerPlayer player) {
        var persistent = player.getPersistentData();
        return persistent.getBoolean(GIVEN_TAG)
                || persistent.getCompound("PlayerPersisted").getBoolean(GIVEN_TAG);
    }

    /** Records the starter kit as received inside the {@code PlayerPersisted} compound. */
    private static void markKitReceived(ServerPlayer player) {
        var persistent = player.getPersistentData();
        // getCompound returns a fresh empty compound when the key is absent. The put below is what
        // actually stores it, so without it the mark is lost on a first grant.
        var persisted = persistent.getCompound("PlayerPersisted");
        persisted.putBoolean(GIVEN_TAG, true);
        persistent.put("PlayerPersisted", persisted);
    }

    @SubscribeEvent
    public static void onPlayerLoggedIn(PlayerEvent.PlayerLoggedInEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }
        // When the kit is disabled nothing is marked and no handbook is given. Enabling it later
        // still hands the kit to players who joined meanwhile.
        if (!Config.GIVE_STARTER_KIT.get()) {
            return;
        }
        // Returning players skip the kit but can still get the handbook if Patchouli has been
        // added since.
        if (hasReceivedKit(player)) {
            giveHandbookOnce(player);
            return;
        }
        // Written before the gifts, so a re-log never hands out another kit.
        markKitReceived(player);

        // Chassis and cables.
        give(player, new ItemStack(ModBlocks.RACK_ITEM.get()));
        give(player, new ItemStack(ModBlocks.MINING_RIG_ITEM.get()));
        give(player, new ItemStack(ModBlocks.HOSTING_RACK_ITEM.get()));
        give(player, new ItemStack(ModBlocks.LOG_BUYER_ITEM.get()));
        give(player, new ItemStack(ModBlocks.CABLE_YSTY_ITEM.get(), 8));
        // Shop and workbench.
        give(player, new ItemStack(ModBlocks.SHOP_ITEM.get()));
        give(player, new ItemStack(ModBlocks.WORKBENCH_ITEM.get()));

        ItemStack readyServer = assembledStarterServer();
        give(player, readyServer);
        // Two more prebuilt servers.
        give(player, assembledStarterServer());
        give(player, assembledStarterServer());

        give(player, new ItemStack(Items.FURNACE));
        // solarflux is optional. getOptional is empty when that item isn't registered, and then no
        // panel is given.
        BuiltInRegistries.ITEM.getOptional(ResourceLocation.fromNamespaceAndPath("solarflux", "sp_5"))
                .ifPresent(panel -> give(player, new ItemStack(panel)));

        // Flag-gated inside, so players who already had the kit still get the book once Patchouli is installed.
        giveHandbookOnce(player);
    }

    private static final String HANDBOOK_TAG = "datacenter_handbook_given";

    /** Reads a flag from the {@code PlayerPersisted} compound. */
    private static boolean hasFlag(ServerPlayer player, String tag) {
        return player.getPersistentData().getCompound("PlayerPersisted").getBoolean(tag);
    }

    private static void setFlag(ServerPlayer player, String tag) {
        var persistent = player.getPersistentData();
        var persisted = persistent.getCompound("PlayerPersisted");
        persisted.putBoolean(tag, true);
        persistent.put("PlayerPersisted", persisted);
    }

    /**
     * Hands the Patchouli guide book once, ever, when Patchouli is installed. The book is
     * parsed from a tag rather than referenced directly, so Patchouli stays a soft dependency.
     */
    private static void giveHandbookOnce(ServerPlayer player) {
        if (hasFlag(player, HANDBOOK_TAG)
                || !BuiltInRegistries.ITEM.containsKey(
                        ResourceLocation.fromNamespaceAndPath("patchouli", "guide_book"))) {
            return;
        }
        // The stack is built as a codec-shaped tag (id, count, components), so no Patchouli class
        // is referenced. If parsing fails, nothing is given and the flag stays unset, so the next
        // login tries again.
        var tag = new CompoundTag();
        tag.putString("id", "patchouli:guide_book");
        tag.putInt("count", 1);
        var components = new CompoundTag();
        components.putString("patchouli:book", "datacenter:guide");
        tag.put("components", components);
        ItemStack.parse(player.registryAccess(), tag).ifPresent(stack -> {
            give(player, stack);
            setFlag(player, HANDBOOK_TAG);
        });
    }

    /** Adds to the inventory, dropping the stack at the player's feet when full. */
    private static void give(ServerPlayer player, ItemStack stack) {
        // Inventory.add shrinks the stack by what fits, so the drop only throws out the remainder.
        if (!player.getInventory().add(stack)) {
            player.drop(stack, false);
        }
    }

    /** Vertex-Core + PSU + CPU seated in a 71-slot contents list. */
    public static ItemStack assembledStarterServer() {
        ItemStack server = new ItemStack(ModItems.SERVER.get());
        // The size 71 must match the server item's container. The ServerLayout slot indices must
        // fall inside 0..70, or set throws.
        NonNullList<ItemStack> parts = NonNullList.withSize(71, ItemStack.EMPTY);
        parts.set(0, new ItemStack(ModItems.VERTEX_CORE.get()));
        parts.set(ServerLayout.psuSlot(0), new ItemStack(ModItems.SEASTONE_BRONZE_550.get()));
        parts.set(ServerLayout.cpuSlot(0), new ItemStack(ModItems.AMP_PISTON_ATHLON_64_3500PLUS.get()));
        // Each call builds fresh stacks, so the three servers handed out never share a contents
        // list.
        server.set(DataComponents.CONTAINER, ItemContainerContents.fromItems(parts));
        return server;
    }
}
