package com.example.datacenter.registry;

import com.mojang.serialization.Codec;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/** The mod's item data components. All are saved with the stack and synced to clients (tooltips read them). */
public final class ModDataComponents {
    public static final DeferredRegister<DataComponentType<?>> COMPONENTS =
            DeferredRegister.create(Registries.DATA_COMPONENT_TYPE, "datacenter");

    /** Value of a payment voucher, in US cents. */
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<Integer>> PAYMENT_CENTS =
            register("payment_cents", Codec.INT, ByteBufCodecs.VAR_INT);
    /** How often a part has been refurbished. */
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<Integer>> REFURBISHED =
            register("refurbished", Codec.INT, ByteBufCodecs.VAR_INT);
    /** In-world epoch day the part was bought. */
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<Long>> PURCHASED_DAY =
            register("purchased_day", Codec.LONG, ByteBufCodecs.VAR_LONG);
    /** Warranty length in days. */
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<Integer>> WARRANTY_DAYS =
            register("warranty_days", Codec.INT, ByteBufCodecs.VAR_INT);

    private static <T> DeferredHolder<DataComponentType<?>, DataComponentType<T>> register(
            String id, Codec<T> codec, StreamCodec<? super RegistryFriendlyByteBuf, T> streamCodec) {
        return COMPONENTS.register(id, () -> DataComponentType.<T>builder()
                .persistent(codec).networkSynchronized(streamCodec).build());
    }

    public static void register(IEventBus modEventBus) {
        COMPONENTS.register(modEventBus);
    }

    private ModDataComponents() {}
}
