/*
 * An empty client-to-server request to swap the open shop menu for the reorder menu. With no
 * fields, its unit codec writes nothing and always decodes to one shared instance.
 */
package com.example.datacenter.network;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record OpenReorderMenuPayload() implements CustomPacketPayload {
    public static final CustomPacketPayload.Type<OpenReorderMenuPayload> TYPE = new CustomPacketPayload.Type<>(
            ResourceLocation.fromNamespaceAndPath("datacenter", "open_reorder_menu"));

    public static final StreamCodec<RegistryFriendlyByteBuf, OpenReorderMenuPayload> STREAM_CODEC =
            StreamCodec.unit(new OpenReorderMenuPayload());

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
