package com.example.datacenter.lifecycle;

import net.minecraft.world.item.Item;

/** Thermal paste: one tube is used up by each refurbishment (salvage bench, technician shelf). */
public class ThermalPasteItem extends Item {

    public ThermalPasteItem(Properties properties) {
        super(properties);
    }
}
