/*
 * A client request to sell one kind of mined coin for a USD amount in cents. The server turns that
 * amount into coin subunits at the current in-game price.
 */
package com.example.datacenter.network;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record SellCoinPayload(int coin, long usdCentsTarget) implements CustomPacketPayload {
    /**
     * These values must stay as they are, because the server's switch matches on them; any other
     * id is ignored.
     */
    public static final int COIN_BTC = 0;
    public static final int COIN_ETH = 1;
    public static final int COIN_KAS = 2;
    public static final int COIN_XCH = 3;
    public static final int COIN_XMR = 4;
    public static final int COIN_LTC = 5;
    public static final int COIN_DOGE = 6;

    public static final CustomPacketPayload.Type<SellCoinPayload> TYPE = new CustomPacketPayload.Type<>(
            ResourceLocation.fromNamespaceAndPath("datacenter", "sell_coin"));

    /**
     * Wire order is the coin id as a VarInt, then the cent target as a VarLong.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, SellCoinPayload> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.VAR_INT,
            SellCoinPayload::coin,
            ByteBufCodecs.VAR_LONG,
            SellCoinPayload::usdCentsTarget,
            SellCoinPayload::new
    );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
