package com.example.datacenter.component;

import com.example.datacenter.hosting.HostingRackBlockEntity;
import com.example.datacenter.mining.MiningRigBlockEntity;
import com.example.datacenter.rack.RackBlockEntity;

/** Compressed air: used on a server rack, mining rig or hosting rack it blows the dust out of the cabinet. One is used up each time it does something. */
public class AirDusterItem extends CabinetServiceItem {

    public AirDusterItem(Properties properties) {
        super(properties, "item.datacenter.air_duster.", "blown", "clean",
                RackBlockEntity::blowDust, MiningRigBlockEntity::blowDust, HostingRackBlockEntity::blowDust);
    }
}
