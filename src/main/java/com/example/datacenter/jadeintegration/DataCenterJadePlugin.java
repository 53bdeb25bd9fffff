package com.example.datacenter.jadeintegration;

import com.example.datacenter.hosting.HostingRackBlock;
import com.example.datacenter.mining.MiningRigBlock;
import com.example.datacenter.rack.RackBlock;

import snownee.jade.api.IWailaClientRegistration;
import snownee.jade.api.IWailaCommonRegistration;
import snownee.jade.api.IWailaPlugin;
import snownee.jade.api.WailaPlugin;

/**
 * Jade integration. Registers the power demand provider for racks, mining rigs and hosting racks,
 * both as a server data provider and as a client tooltip component.
 */
@WailaPlugin
public class DataCenterJadePlugin implements IWailaPlugin {

    /**
     * Server side: these three block classes get their demand attached to the data Jade sends.
     */
    @Override
    public void register(IWailaCommonRegistration registration) {
        registration.registerBlockDataProvider(PowerDemandProvider.INSTANCE, RackBlock.class);
        registration.registerBlockDataProvider(PowerDemandProvider.INSTANCE, MiningRigBlock.class);
        registration.registerBlockDataProvider(PowerDemandProvider.INSTANCE, HostingRackBlock.class);
    }

    /**
     * Client side: the same classes and instance render that data; a class listed here but not
     * above never has the key, so it shows no line.
     */
    @Override
    public void registerClient(IWailaClientRegistration registration) {
        registration.registerBlockComponent(PowerDemandProvider.INSTANCE, RackBlock.class);
        registration.registerBlockComponent(PowerDemandProvider.INSTANCE, MiningRigBlock.class);
        registration.registerBlockComponent(PowerDemandProvider.INSTANCE, HostingRackBlock.class);
    }
}
