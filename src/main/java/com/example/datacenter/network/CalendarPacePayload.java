/*
 * Carries the server's configured count of fictional days per Minecraft day to clients as a single
 * VarInt. When a player logs in, the static event handler reads the value from MiningEra and sends
 * it to that player. NetworkHandler registers this type as optional, and its client handler passes
 * the value to MiningEra.setServerPace on the main thread.
 */
package com.example.datacenter.network;

import com.example.datacenter.mining.MiningEra;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.network.PacketDistributor;

public record CalendarPacePayload(int fictionalDaysPerMcDay) implements CustomPacketPayload {
    public static final CustomPacketPayload.Type<CalendarPacePayload> TYPE = new CustomPacketPayload.Type<>(
            ResourceLocation.fromNamespaceAndPath("datacenter", "calendar_pace"));

    public static final StreamCodec<RegistryFriendlyByteBuf, CalendarPacePayload> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.VAR_INT,
            CalendarPacePayload::fictionalDaysPerMcDay,
            CalendarPacePayload::new
    );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    @SubscribeEvent
    public static void onPlayerLoggedIn(PlayerEvent.PlayerLoggedInEvent event) {
        // The channel check sends the pace only to connections that negotiated this payload, so a
        // client without it still joins and receives nothing.
        if (event.getEntity() instanceof ServerPlayer player
                && player.connection.hasChannel(TYPE)) {
            PacketDistributor.sendToPlayer(player,
                    new CalendarPacePayload(MiningEra.configuredFictionalDaysPerMcDay()));
        }
    }
}
