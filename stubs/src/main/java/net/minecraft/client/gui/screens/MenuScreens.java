// Stand-in for Minecraft's MenuScreens: the host is not available here; only what this mod calls.
// Screens are registered per menu type by RegisterMenuScreensEvent; opening a menu creates its screen and shows it.
package net.minecraft.client.gui.screens;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.inventory.MenuAccess;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;

public class MenuScreens {
    private static final Map<MenuType<?>, ScreenConstructor<?, ?>> SCREENS = new HashMap<>();

    public static <M extends AbstractContainerMenu, U extends Screen & MenuAccess<M>> void register(
            MenuType<? extends M> type, ScreenConstructor<M, U> factory) {
        if (SCREENS.putIfAbsent(type, factory) != null) {
            throw new IllegalStateException("Duplicate attempt to register a screen for menu type " + type);
        }
    }

    /** Stand-in entry: the client copy of a menu the server opened; the screen registered for the type is shown. */
    @SuppressWarnings("unchecked")
    public static void standInOpen(MenuType<?> type, AbstractContainerMenu clientMenu, Component title) {
        ScreenConstructor<AbstractContainerMenu, ?> factory = (ScreenConstructor<AbstractContainerMenu, ?>) SCREENS.get(type);
        if (factory == null) {
            org.slf4j.LoggerFactory.getLogger(MenuScreens.class).warn("Failed to create screen for menu type: {}", type);
            return;
        }
        Minecraft mc = Minecraft.getInstance();
        Screen screen = factory.create(clientMenu, mc.player.getInventory(), title);
        mc.player.containerMenu = clientMenu;
        mc.setScreen(screen);
    }

    /** (The screen type's bound is Screen here: with the intersection bound javac cannot type the mod's lambdas.) */
    @FunctionalInterface
    public interface ScreenConstructor<T extends AbstractContainerMenu, U extends Screen> {
        U create(T menu, Inventory inventory, Component title);
    }
}
