package com.example.datacenter.component;

import com.example.datacenter.hosting.HostingRackBlockEntity;
import com.example.datacenter.mining.MiningRigBlockEntity;
import com.example.datacenter.rack.RackBlockEntity;

/** An intake filter: used on a server rack, mining rig or hosting rack it replaces the cabinet's filter. One is used up each time it does something. */
public class DustFilterItem extends CabinetServiceItem {

    public DustFilterItem(Properties properties) {
        super(properties, "item.datacenter.dust_filter.", "installed", "fresh",
                RackBlockEntity::installFilter, MiningRigBlockEntity::installFilter, HostingRackBlockEntity::installFilter);
    }
}
