/*
 * Implements the assembled server item, whose seated components live in the CONTAINER data
 * component at the fixed indices ServerLayout defines. The name and tooltip are computed from that
 * snapshot each time they are shown. GPU accounting goes through ServerAssembly.poweredGpuSlots,
 * so only positions the board and riser kits can feed add to the totals, and occupied positions
 * beyond that are reported separately.
 */
package com.example.datacenter.server;

import com.example.datacenter.component.MainboardItem;
import com.example.datacenter.component.ProcessorItem;
import com.example.datacenter.component.StorageItem;
import com.example.datacenter.util.ByteFormat;
import com.example.datacenter.util.HashrateFormat;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.ItemContainerContents;
import net.minecraft.world.level.Level;

/**
 * The assembled server. Using it in hand only shows a hint. Its tooltip sums the power
 * draw, compute, hashrates and storage of its seated components and counts GPUs the board
 * can't power.
 */
public class ServerItem extends Item {
    public ServerItem(Properties properties) {
        super(properties);
    }

    @Override
    public Component getName(ItemStack stack) {
        // With no component seated the item uses its ".empty" name variant.
        ItemContainerContents contents =
                stack.getOrDefault(DataComponents.CONTAINER, ItemContainerContents.EMPTY);
        // A stack with no CONTAINER component falls back to EMPTY, which has zero slots, so it
        // also gets the ".empty" name.
        for (int i = 0; i < contents.getSlots(); i++) {
            if (!contents.getStackInSlot(i).isEmpty()) {
                return super.getName(stack);
            }
        }
        return Component.translatable(getDescriptionId(stack) + ".empty");
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        // Only the server sends the hint; true shows it above the hotbar. PASS lets other use
        // handling carry on without consuming the stack.
        if (!level.isClientSide) {
            player.displayClientMessage(Component.translatable("item.datacenter.server.use_hint"), true);
        }
        return InteractionResultHolder.pass(stack);
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> tooltip, TooltipFlag flag) {
        super.appendHoverText(stack, context, tooltip, flag);
        ItemContainerContents contents =
                stack.getOrDefault(DataComponents.CONTAINER, ItemContainerContents.EMPTY);

        long compute = 0;
        long hashrate = 0;
        long ethash = 0;
        // Power is an int sum of per-tick draw, while compute and hashrates are accumulated as
        // longs.
        int power = 0;
        // CPU positions are summed without checking the mainboard, so CPUs count even when slot 0
        // is empty.
        for (int i = 0; i < ServerLayout.MAX_CPU; i++) {
            if (component(contents, ServerLayout.cpuSlot(i)).getItem() instanceof ProcessorItem cpu) {
                compute += cpu.getComputePerTick();
                hashrate += cpu.getHashesPerSecond();
                ethash += cpu.getEthashHashesPerSecond();
                power += cpu.getPowerDrawPerTick();
            }
        }
        // With no mainboard seated, powered stays at 20 and unfed stays 0, so every GPU position
        // is summed.
        int powered = ServerLayout.MAX_GPU;
        int unfed = 0;
        if (component(contents, ServerLayout.SLOT_MAINBOARD).getItem() instanceof MainboardItem board) {
            powered = ServerAssembly.poweredGpuSlots(contents, board);
            // Only occupied positions between powered and the board's native count are unfed. For
            // example, with 8 native slots, 4 powered and GPUs in positions 0–5, unfed is 2 and
            // positions 4 and 5 add nothing. Occupied positions past the native count are not
            // counted.
            for (int i = powered; i < Math.min(ServerLayout.MAX_GPU, board.getGpuSlots()); i++) {
                if (!component(contents, ServerLayout.gpuSlot(i)).isEmpty()) {
                    unfed++;
                }
            }
        }
        // Power draw is also taken only from powered positions, so unfed GPUs add no draw to the
        // tooltip.
        for (int i = 0; i < powered; i++) {
            if (component(contents, ServerLayout.gpuSlot(i)).getItem() instanceof ProcessorItem gpu) {
                // Only general-purpose GPUs add compute; every GPU adds its hashrates.
                if (gpu.isGeneralPurpose()) {
                    compute += gpu.getComputePerTick();
                }
                hashrate += gpu.getHashesPerSecond();
                ethash += gpu.getEthashHashesPerSecond();
                power += gpu.getPowerDrawPerTick();
            }
        }
        long storage = 0;
        for (int i = 0; i < ServerLayout.MAX_STORAGE; i++) {
            if (component(contents, ServerLayout.storageSlot(i)).getItem() instanceof StorageItem disk) {
                storage += disk.getCapacityGb();
            }
        }

        if (power > 0) {
            tooltip.add(Component.translatable("tooltip.datacenter.power_draw", power)
                    .withStyle(ChatFormatting.GRAY));
        }
        if (compute > 0) {
            // Compute is stored per tick; multiplying by 20 ticks per second gives a rate. For
            // example, 512 per tick shows as ByteFormat of 10240 per second.
            tooltip.add(Component.translatable("tooltip.datacenter.compute", ByteFormat.format(compute * 20) + "/s")
                    .withStyle(ChatFormatting.GRAY));
        }
        if (hashrate > 0) {
            tooltip.add(Component.translatable("tooltip.datacenter.hashrate",
                            HashrateFormat.format(hashrate))
                    .withStyle(ChatFormatting.GOLD));
        }
        if (ethash > 0) {
            tooltip.add(Component.translatable("tooltip.datacenter.ethash_hashrate",
                            HashrateFormat.format(ethash))
                    .withStyle(ChatFormatting.AQUA));
        }
        if (storage > 0) {
            // The summed capacity is passed as a raw gigabyte count, not through ByteFormat.
            tooltip.add(Component.translatable("tooltip.datacenter.storage_capacity_total", storage)
                    .withStyle(ChatFormatting.DARK_AQUA));
        }
        if (unfed > 0) {
            // GPUs seated in positions the board can't power.
            tooltip.add(Component.translatable("tooltip.datacenter.unfed_gpus", unfed)
                    .withStyle(ChatFormatting.RED));
        }
    }

    /**
     * Indices at or past the stored slot count read as empty, so a container saved with fewer
     * slots than ServerLayout.TOTAL_SLOTS never reads past its list.
     */
    private static ItemStack component(ItemContainerContents contents, int slot) {
        return slot < contents.getSlots() ? contents.getStackInSlot(slot) : ItemStack.EMPTY;
    }
}
