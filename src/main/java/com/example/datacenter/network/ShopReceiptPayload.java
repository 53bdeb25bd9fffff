/*
 * A server-to-client notice of a finished shop transaction, holding its kind, the item's numeric
 * registry id, the count and the amount in cents. All four fields are VarInt except cents, which
 * is a VarLong.
 */
package com.example.datacenter.network;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record ShopReceiptPayload(int kind, int itemId, int count, long cents) implements CustomPacketPayload {
    /**
     * Kind codes carried in the kind field, which the client reads to tell bought, sold and
     * reordered receipts apart.
     */
    public static final int BOUGHT = 0;
    public static final int SOLD = 1;
    public static final int REORDERED = 2;

    public static final CustomPacketPayload.Type<ShopReceiptPayload> TYPE = new CustomPacketPayload.Type<>(
            ResourceLocation.fromNamespaceAndPath("datacenter", "shop_receipt"));

    public static final StreamCodec<RegistryFriendlyByteBuf, ShopReceiptPayload> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.VAR_INT, ShopReceiptPayload::kind,
            ByteBufCodecs.VAR_INT, ShopReceiptPayload::itemId,
            ByteBufCodecs.VAR_INT, ShopReceiptPayload::count,
            ByteBufCodecs.VAR_LONG, ShopReceiptPayload::cents,
            ShopReceiptPayload::new
    );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
