/*
 * Provides the client-side factory that builds an Ae2PowerInterfaceScreen for the registered power
 * interface menu type, to be called from the client's screen registration event.
 */
package com.example.datacenter.ae2integration;

import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;

/** Client-only AE2 wiring: registers the power interface screen. */
public class Ae2ClientIntegration {

    public static void registerScreens(RegisterMenuScreensEvent event) {
        event.register(Ae2IntegrationRegistry.MENU.get(),
                (menu, playerInventory, title) -> new Ae2PowerInterfaceScreen(menu, playerInventory, title));
    }

    private Ae2ClientIntegration() {}
}
