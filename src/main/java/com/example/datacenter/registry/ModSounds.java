/*
 * Registers the mod's sound events under the "datacenter" namespace through one deferred register.
 * Each holder is filled in when register(IEventBus) has attached it to the mod bus and the
 * registry event has fired.
 */
package com.example.datacenter.registry;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/** The mod's sound events. */
public final class ModSounds {
    /**
     * This field must stay above the static blocks. Static initialisers run in textual order, and
     * each block calls register(String), which reads SOUNDS.
     */
    public static final DeferredRegister<SoundEvent> SOUNDS =
            DeferredRegister.create(Registries.SOUND_EVENT, "datacenter");

    public static final DeferredHolder<SoundEvent, SoundEvent> MACHINE_HUM;
    static {
        MACHINE_HUM = register("machine_hum");
    }

    public static final DeferredHolder<SoundEvent, SoundEvent> MACHINE_FANS;
    static {
        MACHINE_FANS = register("machine_fans");
    }

    public static final DeferredHolder<SoundEvent, SoundEvent> MACHINE_CRASH;
    static {
        MACHINE_CRASH = register("machine_crash");
    }

    public static final DeferredHolder<SoundEvent, SoundEvent> MACHINE_BOOT;
    static {
        MACHINE_BOOT = register("machine_boot");
    }

    public static final DeferredHolder<SoundEvent, SoundEvent> ROOM_FAN;
    static {
        ROOM_FAN = register("room_fan");
    }

    private ModSounds() {}

    /** Variable-range events make the sound fade with distance. */
    private static DeferredHolder<SoundEvent, SoundEvent> register(String path) {
        return SOUNDS.register(path, () -> SoundEvent.createVariableRangeEvent(
                ResourceLocation.fromNamespaceAndPath("datacenter", path)));
    }

    /**
     * Attach this once to the mod event bus during construction, before the registry event.
     */
    public static void register(IEventBus modEventBus) {
        SOUNDS.register(modEventBus);
    }
}
