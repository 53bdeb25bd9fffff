package com.example.datacenter.client.sound;

import com.example.datacenter.rack.MachineSoundSource;
import com.example.datacenter.registry.ModSounds;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.AbstractTickableSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;

/**
 * Client-side looping machine sounds: a static registry keyed by the machine
 * block entity's {@code BlockPos}, owning the looping {@link SoundInstance}s
 * per machine. Loops start once the source is running and fade out and stop
 * once it (or the block entity) no longer is.
 *
 * RACK and ASIC machines get two loops: a {@code HUM} layer and a separate
 * {@code FANS} layer whose volume follows
 * {@link MachineSoundSource#soundAirflowCfm()} live. FAN machines only get
 * the fan layer.
 */
@EventBusSubscriber(modid = "datacenter", value = Dist.CLIENT)
public final class MachineSounds {
	private MachineSounds() {
	}

	/** Overall scale applied to every machine loop. */
	private static final float MASTER = 0.45f;

	/** Airflow at which the fan loop reaches its full volume. */
	private static final float CFM_REFERENCE = 1200f;

	/** Live loops by position; the map doubles as the instance registry so a
	 *  re-ticking machine never starts a second copy of the same loop. */
	private static final Map<BlockPos, Loop[]> LOOPS = new HashMap<>();
	/** Last-seen faulted state, used to cue the boot/crash sound when it
	 *  changes. */
	private static final Map<BlockPos, Boolean> LAST_FAULTED = new HashMap<>();

	/**
	 * Called on the client for a machine each tick. Plays the boot or crash
	 * cue when its faulted state flips, and starts its loops when it is
	 * running and none of ours are playing for it.
	 */
	public static <T extends BlockEntity & MachineSoundSource> void tick(T machine) {
		Level level = machine.getLevel();
		if (level == null) return;
		// Both maps are keyed by this position, so it has to be an immutable one that cannot
		// change after it is stored.
		BlockPos pos = machine.getBlockPos().immutable();

		// One-shot cues fired from the fault-state flip; FAN machines have
		// no boot/crash sound.
		boolean faulted = machine.soundFaulted();
		// put returns the previous state, which is null the first time a position is seen (and
		// again after prune drops it), so that tick only records the state and plays no cue.
		Boolean wasFaulted = LAST_FAULTED.put(pos, faulted);
		if (wasFaulted != null && wasFaulted != faulted
				&& machine.soundKind() != MachineSoundSource.Kind.FAN) {
			SoundEvent one = faulted ? ModSounds.MACHINE_CRASH.get()
					: ModSounds.MACHINE_BOOT.get();
			// The cue is centred on the block, like the loops.
			level.playLocalSound(pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5,
					one, SoundSource.BLOCKS, MASTER * 1.2f,
					1f, false);
		}

		// An entry stays while any layer is still playing. If one layer has stopped and another
		// has not, nothing is restarted until both have stopped.
		Loop[] loops = LOOPS.get(pos);
		if (loops != null) {
			boolean alive = false;
			for (Loop l : loops) alive |= !l.isStopped();
			if (!alive) {
				LOOPS.remove(pos);
				loops = null;
			}
		}
		// Loops only ever start from here. Stopping is left to each Loop's own tick, which sees
		// the machine go inactive and fades out.
		if (loops == null && machine.soundRunning()) {
			// Nothing of ours is playing for a running machine: start its
			// layers by kind.
			Loop[] created = switch (machine.soundKind()) {
				case RACK -> new Loop[]{
						new Loop(level, pos, ModSounds.MACHINE_HUM.get(), Loop.Layer.HUM),
						new Loop(level, pos, ModSounds.MACHINE_FANS.get(), Loop.Layer.FANS)};
				case ASIC -> new Loop[]{
						new Loop(level, pos, ModSounds.MACHINE_HUM.get(), Loop.Layer.HUM),
						new Loop(level, pos, ModSounds.MACHINE_FANS.get(), Loop.Layer.FANS)};
				case FAN -> new Loop[]{
						new Loop(level, pos, ModSounds.ROOM_FAN.get(), Loop.Layer.FANS)};
			};
			loops = created;
			LOOPS.put(pos, loops);
			// Every loop is created at volume 0. It only becomes audible once its own tick reads
			// the machine.
			for (Loop l : loops) Minecraft.getInstance().getSoundManager().play(l);
		}
	}

	/** Leaving a world: the sound engine drops every playing sound without
	 *  stopping our instances, so forget them and the fault states; a machine
	 *  seen again starts fresh loops and no stale boot/crash cue. */
	@SubscribeEvent
	static void onLoggingOut(ClientPlayerNetworkEvent.LoggingOut event) {
		// Without this, dead entries would block new loops at reused positions and stale fault
		// states would fire cues on the next world.
		LOOPS.clear();
		LAST_FAULTED.clear();
	}

	/** Drops entries whose loops have all stopped, together with their
	 *  last-seen faulted state. */
	public static void prune() {
		// This is the same liveness test as in tick. Dropping the faulted state too means the
		// machine's next tick re-seeds it without a cue.
		Iterator<Map.Entry<BlockPos, Loop[]>> live = LOOPS.entrySet().iterator();
		while (live.hasNext()) {
			Map.Entry<BlockPos, Loop[]> e = live.next();
			boolean alive = false;
			for (Loop l : e.getValue()) alive |= !l.isStopped();
			if (!alive) {
				live.remove();
				LAST_FAULTED.remove(e.getKey());
			}
		}
	}

	/** Airflow to fan-loop volume: a square-root curve over
	 *  0..{@link #CFM_REFERENCE}, running from 0.10 of {@link #MASTER} at
	 *  zero airflow to 0.42 of it at full airflow. */
	static float fanVolume(float cfm) {
		// Negative airflow clamps to 0 and anything above CFM_REFERENCE clamps to full. For
		// example, 300 CFM gives sqrt(0.25) = 0.5, so 0.45 × (0.10 + 0.16) ≈ 0.117. Zero airflow
		// gives 0.045 and full airflow gives 0.189.
		float clamped = Math.max(0f, Math.min(cfm, CFM_REFERENCE));
		float norm = (float) Math.sqrt(clamped / CFM_REFERENCE);
		return MASTER * (0.10f + 0.32f * norm);
	}

	/** One looping instance; reads load/airflow back out of the live
	 *  block entity every client tick, so changes show up in the sound
	 *  immediately. */
	static final class Loop extends AbstractTickableSoundInstance {
		/** Which volume/pitch weighting this loop uses. */
		enum Layer { HUM, FANS }

		private final Level level;
		private final BlockPos pos;
		private final Layer layer;
		/** Countdown before this instance self-stops after its machine goes
		 *  inactive, so it fades out instead of cutting off. */
		private int fade;

		Loop(Level level, BlockPos pos, SoundEvent event, Layer layer) {
			super(event, SoundSource.BLOCKS, SoundInstance.createUnseededRandom());
			this.level = level;
			this.pos = pos;
			this.layer = layer;
			this.x = pos.getX() + .5;
			this.y = pos.getY() + .5;
			this.z = pos.getZ() + .5;
			this.looping = true;
			this.delay = 0;
			this.volume = 0f;
			this.pitch = 1f;
		}

		/** Re-derives volume and pitch from the live machine every tick. */
		@Override
		public void tick() {
			BlockEntity be = level.getBlockEntity(pos);
			// A missing, replaced or removed block entity counts the same as a stopped machine, so
			// the loop never outlives its block.
			if (!(be instanceof MachineSoundSource s) || be.isRemoved() || !s.soundRunning()) {
				// Inactive or gone: fade for a handful of ticks, then stop.
				if (--fade <= 0) {
					stop();
				} else {
					volume *= 0.80f;
				}
				return;
			}
			// Re-arm the fade timer every tick the machine is running, so it
			// has to be continuously inactive for the whole window to stop.
			fade = 6;
			// Load is clamped to 0..1, so the pitch ranges below stay fixed whatever the machine
			// reports.
			float load = Math.max(0f, Math.min(1f, s.soundLoad()));
			switch (layer) {
				case HUM -> {
					// Hum volume is 0.099 for ASIC and 0.072 for RACK. Pitch runs from 0.95 at no
					// load to 1.05 at full load.
					volume = MASTER * (s.soundKind() == MachineSoundSource.Kind.ASIC ? .22f : .16f);
					pitch = 0.95f + 0.10f * load;
				}
				case FANS -> {
					volume = MachineSounds.fanVolume(s.soundAirflowCfm());
					// Room fans pitch from 0.90 to 1.20 across load, and machine fans from 0.85 to
					// 1.15.
					pitch = (s.soundKind() == MachineSoundSource.Kind.FAN ? .90f : .85f) + 0.30f * load;
				}
			}
		}
	}
}
