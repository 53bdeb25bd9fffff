package com.example.datacenter.component;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;

/**
 * A case fan: adds its rated airflow to a server or a cabinet's fan bay. Fans wear like the other
 * parts (see {@link Reliability}, {@link Warranty}), so each is a single, damageable item.
 */
public class FanItem extends Item {
    private static final int DURABILITY = 200;

    private final int airflowCfm;

    public FanItem(Properties properties, int airflowCfm) {
        super(properties.durability(DURABILITY));
        this.airflowCfm = airflowCfm;
    }

    public int getAirflowCfm() {
        return airflowCfm;
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> tooltip, TooltipFlag flag) {
        super.appendHoverText(stack, context, tooltip, flag);
        tooltip.add(Component.translatable("tooltip.datacenter.fan_airflow", airflowCfm).withStyle(ChatFormatting.GRAY));
    }
}
