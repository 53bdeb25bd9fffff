/*
 * Sends the client a text reason when a shop request is turned down. Because the type is
 * registered as optional, send checks that the player's connection has the channel and otherwise
 * shows the reason as a system chat message, so the player sees it either way.
 */
package com.example.datacenter.network;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.PacketDistributor;

/** Optional: server tells the client a request was rejected. */
public record ShopRefusalPayload(String reason) implements CustomPacketPayload {
    public static final CustomPacketPayload.Type<ShopRefusalPayload> TYPE = new CustomPacketPayload.Type<>(
            ResourceLocation.fromNamespaceAndPath("datacenter", "shop_refusal"));

    public static final StreamCodec<RegistryFriendlyByteBuf, ShopRefusalPayload> STREAM_CODEC =
            StreamCodec.composite(ByteBufCodecs.STRING_UTF8, ShopRefusalPayload::reason, ShopRefusalPayload::new);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    /**
     * The player gets either the payload or a chat message, never both, depending on whether the
     * channel was negotiated.
     */
    public static void send(ServerPlayer player, String reason) {
        if (player.connection.hasChannel(TYPE)) {
            PacketDistributor.sendToPlayer(player, new ShopRefusalPayload(reason));
        } else {
            player.sendSystemMessage(Component.literal(reason));
        }
    }
}
