/*
 * Tells the server which item a synthesizer job should target, with the block position naming
 * which synthesizer is meant. The server applies it only when that synthesizer's menu is the one
 * the sender has open.
 */
package com.example.datacenter.network;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record SetSynthesizerTargetPayload(BlockPos pos, int job, int itemId) implements CustomPacketPayload {
    public static final CustomPacketPayload.Type<SetSynthesizerTargetPayload> TYPE = new CustomPacketPayload.Type<>(
            ResourceLocation.fromNamespaceAndPath("datacenter", "set_synthesizer_target"));

    /**
     * Fields travel as pos, job, then itemId. The item is a numeric registry id, so client and
     * server must agree on the id mapping.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, SetSynthesizerTargetPayload> STREAM_CODEC = StreamCodec.composite(
            BlockPos.STREAM_CODEC,
            SetSynthesizerTargetPayload::pos,
            ByteBufCodecs.VAR_INT,
            SetSynthesizerTargetPayload::job,
            ByteBufCodecs.VAR_INT,
            SetSynthesizerTargetPayload::itemId,
            SetSynthesizerTargetPayload::new
    );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
