package com.example.datacenter.component;

import com.example.datacenter.util.SocketFormat;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;

/**
 * A mainboard: how many slots of each component family it offers, which
 * RAM generations it accepts, and which {@link Socket} it has.
 *
 * The first {@code nativeGpuSlots} GPU slots are keyed on the board itself;
 * the rest are unlocked by riser kits, each adding
 * {@value #GPU_SLOTS_PER_RISER_KIT} slots up to {@code gpuSlots}.
 */
public class MainboardItem extends Item {
	/** Slots one riser-kit item keys on the board it installs into. */
	public static final int GPU_SLOTS_PER_RISER_KIT = 6;

	private final int psuSlots;
	private final int cpuSlots;
	private final int gpuSlots;
	private final int ramSlots;
	private final int storageSlots;
	private final int fanSlots;
	/** GPUs keyed straight off the board - the rest sit behind riser
	 *  kits. Capped at {@code gpuSlots}. */
	private final int nativeGpuSlots;
	private final Socket socket;
	/** Generations this mainboard physically accepts. */
	private final RamGeneration[] ramGenerations;

	/** A board whose native GPU keying covers every GPU slot. */
	public MainboardItem(Item.Properties properties, int psuSlots, int cpuSlots, int gpuSlots,
						 int ramSlots, int storageSlots, int fanSlots, Socket socket,
						 RamGeneration... ramGenerations) {
		// nativeGpuSlots equals gpuSlots here, so getRiserKitSlots() is 0 and no riser tooltip
		// line is shown.
		this(properties, psuSlots, cpuSlots, gpuSlots, gpuSlots, ramSlots,
				storageSlots, fanSlots, socket, ramGenerations);
	}

	/** A board that only keys {@code nativeGpuSlots} GPUs natively and
	 *  expects riser kits above that. */
	public MainboardItem(Item.Properties properties, int psuSlots, int cpuSlots, int gpuSlots,
						 int nativeGpuSlots, int ramSlots, int storageSlots, int fanSlots,
						 Socket socket, RamGeneration... ramGenerations) {
		super(properties);
		this.psuSlots = psuSlots;
		this.cpuSlots = cpuSlots;
		this.gpuSlots = gpuSlots;
		// The cap keeps gpuSlots - nativeGpuSlots non-negative in the riser math and tooltip.
		this.nativeGpuSlots = Math.min(nativeGpuSlots, gpuSlots);
		this.ramSlots = ramSlots;
		this.storageSlots = storageSlots;
		this.fanSlots = fanSlots;
		this.socket = socket;
		this.ramGenerations = ramGenerations;
	}

	public int getPsuSlots() {
		return psuSlots;
	}

	public int getCpuSlots() {
		return cpuSlots;
	}

	public int getGpuSlots() {
		return gpuSlots;
	}

	public int getRamSlots() {
		return ramSlots;
	}

	public int getStorageSlots() {
		return storageSlots;
	}

	public int getFanSlots() {
		return fanSlots;
	}

	/** GPUs this board keys without any riser kit installed. */
	public int getNativeGpuSlots() {
		return nativeGpuSlots;
	}

	/** Riser-kit items needed to key every GPU slot; 0 for a fully-keyed
	 *  board. */
	public int getRiserKitSlots() {
		int riserFed = gpuSlots - nativeGpuSlots;
		// This is ceiling division. For example, 13 GPU slots with 4 native leaves 9 riser-fed
		// slots, and (9 + 5) / 6 = 2 kits.
		return (riserFed + GPU_SLOTS_PER_RISER_KIT - 1) / GPU_SLOTS_PER_RISER_KIT;
	}

	/** Usable GPU slots with the given number of riser kits installed:
	 *  the native slots plus {@value #GPU_SLOTS_PER_RISER_KIT} per kit,
	 *  capped at {@code gpuSlots}. */
	public int gpuSlotsWithRisers(int kitsInstalled) {
		// Continuing that example with 4 native of 13: one kit gives 10 slots, and two kits give
		// 16, capped at 13.
		return Math.min(gpuSlots, nativeGpuSlots + kitsInstalled * GPU_SLOTS_PER_RISER_KIT);
	}

	public Socket getSocket() {
		return socket;
	}

	public boolean supportsRam(RamGeneration generation) {
		// A board built with no generations accepts no RAM at all.
		for (RamGeneration g : ramGenerations) {
			if (g == generation) return true;
		}
		return false;
	}

	@Override
	public void appendHoverText(ItemStack stack, Item.TooltipContext context,
							   List<Component> tooltip, TooltipFlag flag) {
		super.appendHoverText(stack, context, tooltip, flag);
		// Socket and RAM generation first, then the slot counts.
		tooltip.add(Component.translatable("tooltip.datacenter.mainboard_socket", SocketFormat.format(socket))
				.withStyle(ChatFormatting.DARK_AQUA));
		// Generation names are joined as "A/B". An empty array gives an empty string.
		String ramList = Arrays.stream(ramGenerations).map(Enum::name)
				.collect(Collectors.joining("/"));
		tooltip.add(Component.translatable("tooltip.datacenter.mainboard_ram_generation", ramList)
				.withStyle(ChatFormatting.DARK_AQUA));
		tooltip.add(Component.translatable("tooltip.datacenter.mainboard_psu", psuSlots)
				.withStyle(ChatFormatting.GRAY));
		tooltip.add(Component.translatable("tooltip.datacenter.mainboard_cpu", cpuSlots)
				.withStyle(ChatFormatting.GRAY));
		tooltip.add(Component.translatable("tooltip.datacenter.mainboard_gpu", gpuSlots)
				.withStyle(ChatFormatting.GRAY));
		// The riser line appears only when kits are needed. Its arguments are native slots,
		// riser-fed slots and the kit count.
		int kits = getRiserKitSlots();
		if (kits > 0) {
			tooltip.add(Component.translatable("tooltip.datacenter.mainboard_riser",
					nativeGpuSlots, gpuSlots - nativeGpuSlots, kits)
					.withStyle(ChatFormatting.GOLD));
		}
		tooltip.add(Component.translatable("tooltip.datacenter.mainboard_ram", ramSlots)
				.withStyle(ChatFormatting.GRAY));
		tooltip.add(Component.translatable("tooltip.datacenter.mainboard_storage", storageSlots)
				.withStyle(ChatFormatting.GRAY));
		tooltip.add(Component.translatable("tooltip.datacenter.mainboard_fan", fanSlots)
				.withStyle(ChatFormatting.GRAY));
	}
}
