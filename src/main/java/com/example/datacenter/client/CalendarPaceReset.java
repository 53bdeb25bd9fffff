package com.example.datacenter.client;

import com.example.datacenter.mining.MiningEra;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;

/**
 * Drops the server's calendar pace when the client logs out, so the last value a server sent is not
 * carried over into the next session.
 */
@EventBusSubscriber(modid = "datacenter", value = Dist.CLIENT)
public final class CalendarPaceReset {

    private CalendarPaceReset() {}

    @SubscribeEvent
    static void onLoggingOut(ClientPlayerNetworkEvent.LoggingOut event) {
        // Runs on every logout, so the next connection starts from the reset value until that
        // server sends its own pace.
        MiningEra.setServerPace(0);
    }
}
