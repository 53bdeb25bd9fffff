package com.example.datacenter.registry;

import com.example.datacenter.staff.TechnicianEntity;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.event.entity.EntityAttributeCreationEvent;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Registry of the mod's entity types. Handles {@link TechnicianEntity}.
 *
 * <p>Its own {@code DeferredRegister} on the mod bus. The attribute
 * table is assembled in {@link EntityAttributeCreationEvent}.
 */
public final class ModEntities {

	/**
	 * Entries here are namespaced "datacenter", so the technician's id is datacenter:technician.
	 */
	public static final DeferredRegister<EntityType<?>> ENTITIES =
			DeferredRegister.create(Registries.ENTITY_TYPE, "datacenter");

	/** The technician. */
	public static final DeferredHolder<EntityType<?>, EntityType<TechnicianEntity>> TECHNICIAN =
			ENTITIES.register("technician", () -> EntityType
					.Builder.of(TechnicianEntity::new, MobCategory.MISC)
					// A bit taller than the player.
					.sized(0.6f, 1.95f)
					.clientTrackingRange(10)
					.build("technician"));

	private ModEntities() {}

	/** Registers the DeferredRegister and the attributes listener. */
	public static void register(IEventBus modEventBus) {
		// The register has to be attached to the mod bus, or TECHNICIAN never resolves and get()
		// fails.
		ENTITIES.register(modEventBus);
		// A living entity type needs an attribute table. Without this listener the technician has
		// none when it is created.
		modEventBus.addListener(ModEntities::createAttributes);
	}

	/**
	 * This runs on the mod bus after registration, so TECHNICIAN.get() is already bound here.
	 */
	private static void createAttributes(EntityAttributeCreationEvent event) {
		event.put(TECHNICIAN.get(), TechnicianEntity.createAttributes().build());
	}
}
