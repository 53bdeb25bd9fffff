/*
 * Carries a block position, an enchantment id and a level as a custom network payload, and defines
 * the codec that writes and reads those three fields in a fixed order.
 */
package com.example.datacenter.network;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/** Requests the start of an enchantment download at a block position. */
public record StartEnchantDownloadPayload(BlockPos pos, int enchantmentId, int level)
		implements CustomPacketPayload {

	/**
	 * Type returned by type(); its namespace and path form the identifier that tags each payload
	 * of this kind.
	 */
	public static final Type<StartEnchantDownloadPayload> TYPE = new Type<>(
			ResourceLocation.fromNamespaceAndPath("datacenter", "start_enchant_download"));

	/**
	 * Encodes pos, then enchantmentId, then level as var-ints, and decodes them in that same order
	 * into the canonical constructor, so reordering only one side would misread fields; var-ints
	 * keep values 0 to 127 to one byte.
	 */
	public static final StreamCodec<RegistryFriendlyByteBuf, StartEnchantDownloadPayload> STREAM_CODEC =
			StreamCodec.composite(
					BlockPos.STREAM_CODEC, StartEnchantDownloadPayload::pos,
					ByteBufCodecs.VAR_INT, StartEnchantDownloadPayload::enchantmentId,
					ByteBufCodecs.VAR_INT, StartEnchantDownloadPayload::level,
					StartEnchantDownloadPayload::new);

	@Override
	public Type<? extends CustomPacketPayload> type() {
		return TYPE;
	}
}
