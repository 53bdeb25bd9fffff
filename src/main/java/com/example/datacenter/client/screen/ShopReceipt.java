package com.example.datacenter.client.screen;

import com.example.datacenter.network.ShopReceiptPayload;
import com.example.datacenter.util.UsdFormat;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.item.Item;

/**
 * Client-side shop toast: formats a {@code ShopReceiptPayload} deal or a refusal
 * reason into a single toast line and plays the villager YES / NO chime.
 */
public final class ShopReceipt {
    private static final long SHOW_MILLIS = 3000L;

    private static String text;
    private static long expiresAt;

    private ShopReceipt() {}

    public static void show(ShopReceiptPayload payload) {
        Item item = BuiltInRegistries.ITEM.byId(payload.itemId());
        String name = Component.translatable(item.getDescriptionId()).getString();
        // A count of 1 or less shows the bare name; a count of 3 puts "3x " before it.
        String amount = payload.count() > 1 ? payload.count() + "x " + name : name;
        // kind 1 = sold, 2 = reordered, anything else = bought
        String verb = switch (payload.kind()) {
            case 1 -> "Sold";
            case 2 -> "Reordered";
            default -> "Bought";
        };
        // Only a sale adds money, so reordered and bought both get a minus sign.
        String sign = payload.kind() == 1 ? "+" : "-";
        text = verb + ": " + amount + "  " + sign + UsdFormat.format(payload.cents());
        // Each new toast replaces the previous text and restarts the 3-second window.
        expiresAt = System.currentTimeMillis() + SHOW_MILLIS;

        Minecraft mc = Minecraft.getInstance();
        // Without a sound manager the chime is skipped, but the toast text is already set.
        if (mc.getSoundManager() != null) {
            mc.getSoundManager().play(
                    SimpleSoundInstance.forUI(SoundEvents.VILLAGER_YES, 1.0F, 0.9F));
        }
    }

    /** A refused purchase: shows the reason as the toast and plays the villager NO chime. */
    public static void showRefusal(String reason) {
        text = reason;
        expiresAt = System.currentTimeMillis() + SHOW_MILLIS;

        Minecraft mc = Minecraft.getInstance();
        if (mc.getSoundManager() != null) {
            mc.getSoundManager().play(
                    SimpleSoundInstance.forUI(SoundEvents.VILLAGER_NO, 1.0F, 0.9F));
        }
    }

    /** The toast line, or {@code null} once it has faded. */
    public static String current() {
        // Null before any toast has been shown, and again once the wall-clock expiry passes.
        return text != null && System.currentTimeMillis() < expiresAt ? text : null;
    }
}
