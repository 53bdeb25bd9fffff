// Part of the stand-in host (not a Minecraft class): starts the game the way NeoForge and Minecraft do, for the
// parts this mod sees. Finds @Mod and @EventBusSubscriber classes on the class path, constructs the mods with their
// own mod bus, fires registration per registry, loads configs, fires the setup and registration events, starts an
// integrated server with an empty overworld, logs in one player "Dev", and (from main) ticks 20 times a second while
// each line typed on standard input runs as that player's command; "stop" ends it.
// Option: --mods=ftbteams,money,ae2,nuclearscience,jade,solarflux names the other mods' stand-ins to load.
package standin;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.LinkedBlockingQueue;
import com.mojang.authlib.GameProfile;
import net.minecraft.client.Minecraft;
import net.minecraft.commands.Commands;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.EventBus;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModList;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.fml.event.config.ModConfigEvent;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.fml.event.lifecycle.ParallelDispatchEvent;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.EntityAttributeCreationEvent;
import net.neoforged.neoforge.network.registration.NetworkRegistry;
import net.neoforged.neoforge.registries.RegisterEvent;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class Launcher {
    private static final Logger LOGGER = LoggerFactory.getLogger("standin");
    public static final String PLAYER_NAME = "Dev";
    /** Registration order: the game's order of its registries (fluid types before fluids, blocks before items ...);
     *  registries not named here follow in the order they were created. */
    private static final List<String> REGISTRY_ORDER = List.of("minecraft:data_component_type", "minecraft:sound_event",
            "neoforge:fluid_type", "minecraft:fluid", "minecraft:block", "minecraft:entity_type", "minecraft:item",
            "minecraft:block_entity_type", "minecraft:menu", "minecraft:creative_mode_tab");
    /** Filled from data packs in the game, never through RegisterEvent. */
    private static final Set<String> DATA_DRIVEN = Set.of("minecraft:enchantment", "minecraft:worldgen/world_preset");
    private static final String[] VANILLA_BOOTSTRAP = {"net.minecraft.core.component.DataComponents",
            "net.minecraft.sounds.SoundEvents", "net.neoforged.neoforge.registries.NeoForgeRegistries",
            "net.minecraft.world.level.material.Fluids", "net.minecraft.world.level.block.Blocks",
            "net.minecraft.world.entity.EntityType", "net.minecraft.world.item.Items",
            "net.minecraft.world.level.block.entity.BlockEntityType", "net.minecraft.world.inventory.MenuType",
            "net.minecraft.world.item.CreativeModeTabs", "net.minecraft.world.item.enchantment.Enchantments",
            "net.minecraft.world.level.levelgen.presets.WorldPresets"};
    private static boolean bootstrapped;
    private static Host booted;
    private static Set<String> bootedWith;

    private Launcher() {}

    public static void main(String[] args) throws Exception {
        Set<String> otherMods = new LinkedHashSet<>();
        for (String a : args)
            if (a.startsWith("--mods=")) for (String m : a.substring(7).split(",")) if (!m.isBlank()) otherMods.add(m.trim());
        Host host = boot(otherMods);
        // A single-player world with cheats on: its owner is an operator.
        host.server.getPlayerList().op(host.player.getGameProfile());
        LinkedBlockingQueue<String> lines = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8))) {
                for (String l; (l = in.readLine()) != null; ) lines.add(l);
            } catch (Exception e) {
                LOGGER.warn("Console closed", e);
            }
            lines.add("stop");
        }, "console");
        reader.setDaemon(true);
        reader.start();
        long next = System.nanoTime();
        while (true) {
            for (String line; (line = lines.poll()) != null; ) {
                line = line.strip();
                if (line.isEmpty()) continue;
                if (line.equals("stop") || line.equals("/stop")) {
                    host.stop();
                    return;
                }
                host.runCommand(line);
            }
            host.tick();
            next += 50_000_000L;
            long wait = next - System.nanoTime();
            if (wait > 0) Thread.sleep(wait / 1_000_000L, (int) (wait % 1_000_000L));
            else next = System.nanoTime();
        }
    }

    /** Creates the vanilla registry entries (the stand-in classes Blocks, Items, SoundEvents, ...), once. */
    public static synchronized void bootstrapVanilla() {
        if (bootstrapped) return;
        bootstrapped = true;
        ClassLoader loader = Launcher.class.getClassLoader();
        for (String name : VANILLA_BOOTSTRAP) {
            try {
                Class.forName(name, true, loader);
            } catch (ClassNotFoundException e) {
                // that part of the game is not stood in
            }
        }
    }

    /** The whole start; returns what is running. A game starts once per JVM (registries and the mods' registers
     *  are static, as in the game): a second call with the same other mods returns the same host. */
    public static synchronized Host boot(Set<String> otherMods) {
        if (booted != null) {
            if (!bootedWith.equals(otherMods)) throw new IllegalStateException("Already started with other mods " + bootedWith + "; asked for " + otherMods);
            return booted;
        }
        bootedWith = Set.copyOf(otherMods);
        booted = start(otherMods);
        return booted;
    }

    private static Host start(Set<String> otherMods) {
        FMLEnvironment.dist = Dist.CLIENT; // one JVM plays both sides: an integrated client
        bootstrapVanilla();
        // OTHER (CLIENT): the client exists before the mods are constructed, as in the game.
        Minecraft client = Minecraft.standInCreate(PLAYER_NAME);

        // Find the mod classes the way the loader scans mod files.
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        if (loader == null) loader = Launcher.class.getClassLoader();
        List<Class<?>> modClasses = new ArrayList<>();
        List<Class<?>> subscribers = new ArrayList<>();
        for (String name : ClassPathScan.classesMentioning("Lnet/neoforged/fml/common/Mod;", "Lnet/neoforged/fml/common/EventBusSubscriber;")) {
            Class<?> c;
            try {
                c = Class.forName(name, false, loader);
                if (c.isAnnotationPresent(Mod.class)) modClasses.add(c);
                if (c.isAnnotationPresent(EventBusSubscriber.class)) subscribers.add(c);
            } catch (Throwable e) {
                LOGGER.debug("Skipping {}: {}", name, e.toString());
            }
        }
        // The common class of a mod is constructed before its side-only ones.
        modClasses.sort((a, b) -> Boolean.compare(sideOnly(a), sideOnly(b)));

        Set<String> ids = new LinkedHashSet<>(otherMods);
        for (Class<?> c : modClasses) ids.add(c.getAnnotation(Mod.class).value());
        ModList modList = ModList.of(ids);
        // The other mods' stand-ins that were asked for load before this mod is constructed.
        if (otherMods.contains("ftbteams")) dev.ftb.mods.ftbteams.FTBTeams.standInLoad();
        if (otherMods.contains("solarflux")) tk.zeitheron.solarflux.SolarFlux.standInLoad();
        if (otherMods.contains("jade")) {
            List<Class<?>> plugins = new ArrayList<>();
            for (String name : ClassPathScan.classesMentioning("Lsnownee/jade/api/WailaPlugin;")) {
                try {
                    plugins.add(Class.forName(name, false, loader));
                } catch (Throwable e) {
                    LOGGER.debug("Skipping {}: {}", name, e.toString());
                }
            }
            snownee.jade.Jade.standInLoad(plugins);
        }
        Map<String, IEventBus> buses = new LinkedHashMap<>();
        Map<String, ModContainer> containers = new LinkedHashMap<>();
        for (Class<?> c : modClasses) {
            String id = c.getAnnotation(Mod.class).value();
            IEventBus bus = buses.computeIfAbsent(id, k -> new EventBus("mod " + k, IModBusEvent.class::isAssignableFrom));
            containers.computeIfAbsent(id, k -> { ModContainer mc = new ModContainer(k, bus); modList.addContainer(mc); return mc; });
        }
        if (buses.isEmpty()) throw new IllegalStateException("No @Mod class found on the class path");

        // Construct the mods (only those meant for this side), then inject the automatic subscribers.
        List<Object> mods = new ArrayList<>();
        for (Class<?> c : modClasses) {
            Mod mod = c.getAnnotation(Mod.class);
            if (!Arrays.asList(mod.dist()).contains(FMLEnvironment.dist)) continue;
            mods.add(construct(c, buses.get(mod.value()), containers.get(mod.value())));
        }
        for (Class<?> c : subscribers) {
            EventBusSubscriber sub = c.getAnnotation(EventBusSubscriber.class);
            if (!Arrays.asList(sub.value()).contains(FMLEnvironment.dist)) continue;
            String id = sub.modid().isEmpty() ? buses.keySet().iterator().next() : sub.modid();
            IEventBus modBus = buses.get(id);
            if (modBus == null) throw new IllegalStateException(c.getName() + " subscribes for unknown mod " + id);
            inject(c, modBus);
        }

        // Registration, one registry after the other, on every mod bus.
        for (Registry<?> registry : registrationOrder())
            for (IEventBus bus : buses.values()) bus.post(new RegisterEvent(registry.key(), registry));

        // Configs: each is read from its file in the config folder (written with the defaults where missing).
        for (Map.Entry<String, ModContainer> e : containers.entrySet()) {
            for (ModConfig config : e.getValue().getConfigs()) {
                config.getSpec().load(FMLPaths.CONFIGDIR.get().resolve(config.getFileName()));
                buses.get(e.getKey()).post(new ModConfigEvent.Loading(config));
            }
        }

        for (IEventBus bus : buses.values()) {
            // OTHER (WORLD-B): entity attributes.
            bus.post(new EntityAttributeCreationEvent());
            // OTHER (WORLD-A): capabilities.
            bus.post(new RegisterCapabilitiesEvent());
            // OTHER (NET): payload handlers.
            NetworkRegistry.setup(bus);
        }
        for (IEventBus bus : buses.values()) postSetup(bus, new FMLCommonSetupEvent());
        for (IEventBus bus : buses.values()) {
            // OTHER (CLIENT): screens, renderers, keys, GUI layers ...
            client.standInRegisterClient(bus);
            postSetup(bus, new FMLClientSetupEvent());
        }

        // The server's data: world presets, then tags, from the data folders on the class path.
        TagLoader.loadWorldPresets(loader);
        TagLoader.loadAll(loader);
        // OTHER (WORLD-B): the integrated server with its overworld. OTHER (NET): its command tree is built as the
        // server loads its resources (RegisterCommandsEvent), before the start events.
        MinecraftServer server = new MinecraftServer();
        Commands commands = server.getCommands();
        server.standInStart();
        // OTHER (WORLD-B): login of the one player; OTHER (CLIENT): the client joins.
        ServerPlayer player = server.getPlayerList().placeNewPlayer(new GameProfile(offlineUUID(PLAYER_NAME), PLAYER_NAME));
        client.standInLogin(server, player);
        return new Host(buses, mods, server, commands, player, client);
    }

    public static UUID offlineUUID(String name) {
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    private static boolean sideOnly(Class<?> c) { return c.getAnnotation(Mod.class).dist().length < Dist.values().length; }

    private static void postSetup(IEventBus bus, ParallelDispatchEvent event) {
        bus.post(event);
        event.runEnqueuedWork();
    }

    private static List<Registry<?>> registrationOrder() {
        List<Registry<?>> out = new ArrayList<>();
        for (String id : REGISTRY_ORDER) {
            Registry<?> r = BuiltInRegistries.REGISTRY.get(ResourceLocation.parse(id));
            if (r != null) out.add(r);
        }
        for (Registry<?> r : BuiltInRegistries.REGISTRY)
            if (!out.contains(r) && !DATA_DRIVEN.contains(r.key().location().toString())) out.add(r);
        return out;
    }

    /** Calls the mod's constructor, handing in what it asks for (its bus, its container, the side). */
    private static Object construct(Class<?> c, IEventBus bus, ModContainer container) {
        Constructor<?>[] ctors = c.getDeclaredConstructors();
        if (ctors.length != 1) throw new IllegalStateException(c.getName() + ": a mod class needs exactly one constructor");
        Constructor<?> ctor = ctors[0];
        Object[] args = new Object[ctor.getParameterCount()];
        Class<?>[] types = ctor.getParameterTypes();
        for (int i = 0; i < args.length; i++) {
            if (types[i] == IEventBus.class) args[i] = bus;
            else if (types[i] == ModContainer.class) args[i] = container;
            else if (types[i] == Dist.class) args[i] = FMLEnvironment.dist;
            else throw new IllegalStateException(c.getName() + ": unsupported constructor argument " + types[i]);
        }
        try {
            ctor.setAccessible(true);
            return ctor.newInstance(args);
        } catch (InvocationTargetException e) {
            Throwable t = e.getCause();
            if (t instanceof RuntimeException r) throw r;
            if (t instanceof Error err) throw err;
            throw new IllegalStateException("Failed to create mod instance of " + c.getName(), t);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Failed to create mod instance of " + c.getName(), e);
        }
    }

    /** Each static @SubscribeEvent method goes to the mod bus for an IModBusEvent, else to the game bus. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static void inject(Class<?> c, IEventBus modBus) {
        for (Method m : c.getDeclaredMethods()) {
            SubscribeEvent ann = m.getAnnotation(SubscribeEvent.class);
            if (ann == null) continue;
            if (!Modifier.isStatic(m.getModifiers())) throw new IllegalArgumentException("Expected @SubscribeEvent method " + m + " to be static");
            if (m.getParameterCount() != 1 || !Event.class.isAssignableFrom(m.getParameterTypes()[0]))
                throw new IllegalArgumentException("Method " + m + " has @SubscribeEvent annotation but takes no single Event argument");
            Class<? extends Event> type = (Class<? extends Event>) m.getParameterTypes()[0];
            IEventBus bus = IModBusEvent.class.isAssignableFrom(type) ? modBus : NeoForge.EVENT_BUS;
            m.setAccessible(true);
            bus.addListener(ann.priority(), ann.receiveCanceled(), (Class) type, e -> {
                try {
                    m.invoke(null, e);
                } catch (InvocationTargetException ex) {
                    Throwable t = ex.getCause();
                    if (t instanceof RuntimeException r) throw r;
                    if (t instanceof Error err) throw err;
                    throw new RuntimeException(t);
                } catch (IllegalAccessException ex) {
                    throw new IllegalStateException(ex);
                }
            });
        }
    }
}
