/*
 * An empty client-to-server request to open the wallet screen. It has no fields, so the unit codec
 * writes no bytes and decodes to one shared instance.
 */
package com.example.datacenter.network;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record OpenWalletPayload() implements CustomPacketPayload {
    public static final CustomPacketPayload.Type<OpenWalletPayload> TYPE = new CustomPacketPayload.Type<>(
            ResourceLocation.fromNamespaceAndPath("datacenter", "open_wallet"));

    public static final StreamCodec<RegistryFriendlyByteBuf, OpenWalletPayload> STREAM_CODEC =
            StreamCodec.unit(new OpenWalletPayload());

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
