package com.example.datacenter.client;

import com.example.datacenter.network.OpenWalletPayload;
import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.KeyMapping;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * Client-side key mappings. The wallet hotkey asks the server to open the wallet;
 * keybinds live in the vanilla controls menu under the mod's own category.
 */
@EventBusSubscriber(modid = "datacenter", value = Dist.CLIENT)
public final class DataCenterKeys {

    public static final String CATEGORY = "key.categories.datacenter";

    /** V by default; rebindable like any vanilla key. */
    public static final KeyMapping OPEN_WALLET = new KeyMapping(
            "key.datacenter.open_wallet",
            InputConstants.Type.KEYSYM,
            InputConstants.KEY_V,
            CATEGORY);

    private DataCenterKeys() {}

    @SubscribeEvent
    static void onRegisterKeyMappings(RegisterKeyMappingsEvent event) {
        // A mapping that is not registered here never shows in the controls menu and never records
        // clicks.
        event.register(OPEN_WALLET);
    }

    @SubscribeEvent
    static void onClientTick(ClientTickEvent.Post event) {
        // Drains every press queued since the last tick, so two quick presses send two requests.
        while (OPEN_WALLET.consumeClick()) {
            // The request carries no data. The empty array means no extra payloads.
            PacketDistributor.sendToServer(new OpenWalletPayload(), new CustomPacketPayload[0]);
        }
    }
}
