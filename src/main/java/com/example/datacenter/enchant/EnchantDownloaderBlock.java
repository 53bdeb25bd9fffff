package com.example.datacenter.enchant;

import com.example.datacenter.registry.ModBlockEntities;
import com.example.datacenter.sim.SimBlock;

import net.minecraft.world.level.block.state.BlockBehaviour;

/** The Enchant Downloader: lit while it downloads, opens its menu, drops the item in it when broken. */
public class EnchantDownloaderBlock extends SimBlock<EnchantDownloaderBlockEntity> {
    public EnchantDownloaderBlock(BlockBehaviour.Properties properties) {
        super(properties, EnchantDownloaderBlockEntity.class, ModBlockEntities.ENCHANT_DOWNLOADER,
                EnchantDownloaderBlockEntity::tick, EnchantDownloaderBlockEntity::getInventory);
    }
}
