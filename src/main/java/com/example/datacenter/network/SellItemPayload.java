/*
 * A client request to sell one item from the given slot index, sent as a single VarInt. The server
 * checks the index against its inventory size, and an empty or unsellable slot is ignored.
 */
package com.example.datacenter.network;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record SellItemPayload(int slot) implements CustomPacketPayload {
    public static final CustomPacketPayload.Type<SellItemPayload> TYPE = new CustomPacketPayload.Type<>(
            ResourceLocation.fromNamespaceAndPath("datacenter", "sell_item"));

    public static final StreamCodec<RegistryFriendlyByteBuf, SellItemPayload> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.VAR_INT,
            SellItemPayload::slot,
            SellItemPayload::new
    );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
