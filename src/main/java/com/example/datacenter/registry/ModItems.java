/*
 * Declares every item of the mod as a lazily built entry in one NeoForge deferred item register.
 * The entries cover processors of two kinds, dedicated mining cards, memory, power supplies, a
 * riser kit, drives, fans, the server item, mainboards, consumables and a payment voucher. Each
 * static field queues an id and a supplier when the class initializes, but no item object exists
 * until register(IEventBus) attaches the register to the mod event bus and the item registry event
 * runs those suppliers. Other code reaches an item through its holder's get(), which only resolves
 * after that event. CPU entries carry a Socket constant, and mainboards carry a Socket plus one or
 * more RamGeneration values.
 */
package com.example.datacenter.registry;

import com.example.datacenter.component.AirDusterItem;
import com.example.datacenter.component.DustFilterItem;
import com.example.datacenter.component.FanItem;
import com.example.datacenter.component.MainboardItem;
import com.example.datacenter.component.MiningGpuItem;
import com.example.datacenter.component.ProcessorItem;
import com.example.datacenter.component.ProcessorKind;
import com.example.datacenter.component.PsuItem;
import com.example.datacenter.component.RamGeneration;
import com.example.datacenter.component.RamItem;
import com.example.datacenter.component.RiserKitItem;
import com.example.datacenter.component.Socket;
import com.example.datacenter.component.StorageItem;
import com.example.datacenter.incident.SparePartsKitItem;
import com.example.datacenter.lifecycle.ThermalPasteItem;
import com.example.datacenter.server.ServerItem;
import com.example.datacenter.wallet.PaymentVoucherItem;

import net.minecraft.world.item.Item;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Deferred register for this mod's items. The {@code ITEMS} instance is
 * attached to the mod event bus through {@link #register(IEventBus)}.
 */
public class ModItems {
    /**
     * Every id registered below lands in the namespace given here, so "riser_kit" becomes
     * datacenter:riser_kit. Ids must be unique within that namespace, and the register throws on a
     * second entry with the same name. Resource paths accept lowercase letters, digits,
     * underscore, hyphen, dot and slash, which is why the ids containing "fx-" or "i7-" are valid
     * even though their field names use underscores; lookups by id must use the hyphenated form.
     */
    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems("datacenter");

    // --- CPUs (Socket 939 / AM2 era, DDR1/DDR2) ---
    public static final DeferredHolder<Item, ProcessorItem> AMP_PISTON_ATHLON_64_3500PLUS = ITEMS.register("amp_piston_athlon_64_3500plus",
        () -> new ProcessorItem(new Item.Properties().stacksTo(1).durability(200), ProcessorKind.CPU, 796L, 89, 1180000L, 0L, Socket.SOCKET_939));
    /**
     * CPU entries in this first group use a seven-argument processor constructor: properties,
     * kind, a long, an int, two more longs and a Socket. The lambda is only stored here, so the
     * constructor runs once during the registry event and the field holds just the holder.
     * durability(200) makes each item damageable, and together with stacksTo(1) it keeps the item
     * unstackable.
     */
    public static final DeferredHolder<Item, ProcessorItem> AMP_PISTON_ATHLON_64_X2_3800PLUS = ITEMS.register("amp_piston_athlon_64_x2_3800plus",
        () -> new ProcessorItem(new Item.Properties().stacksTo(1).durability(200), ProcessorKind.CPU, 1447L, 65, 1730000L, 0L, Socket.SOCKET_939));
    /**
     * This entry and the two above share SOCKET_939, and exactly one mainboard further down
     * declares that socket, pairing it with DDR1 memory.
     */
    public static final DeferredHolder<Item, ProcessorItem> AMP_PISTON_ATHLON_64_X2_4400PLUS = ITEMS.register("amp_piston_athlon_64_x2_4400plus",
        () -> new ProcessorItem(new Item.Properties().stacksTo(1).durability(200), ProcessorKind.CPU, 1592L, 65, 2090000L, 0L, Socket.SOCKET_939));
    /**
     * The socket switches to SOCKET_AM2 here. The only board in this file declaring SOCKET_AM2
     * pairs it with DDR2, unlike the DDR1 board that declares the socket of the three entries
     * above.
     */
    public static final DeferredHolder<Item, ProcessorItem> AMP_PISTON_ATHLON_64_X2_4000PLUS = ITEMS.register("amp_piston_athlon_64_x2_4000plus",
        () -> new ProcessorItem(new Item.Properties().stacksTo(1).durability(200), ProcessorKind.CPU, 1519L, 65, 1900000L, 0L, Socket.SOCKET_AM2));
    /**
     * The int argument jumps from 65 to 125 while the first long grows from 1519 to 2170. The last
     * long before the Socket is 0L for every CPU that uses the seven-argument form.
     */
    public static final DeferredHolder<Item, ProcessorItem> AMP_PISTON_ATHLON_64_X2_6000PLUS = ITEMS.register("amp_piston_athlon_64_x2_6000plus",
        () -> new ProcessorItem(new Item.Properties().stacksTo(1).durability(200), ProcessorKind.CPU, 2170L, 125, 2810000L, 0L, Socket.SOCKET_AM2));
    /**
     * Same socket and int as the entry above. Only the first long (2315 vs 2170) and the second
     * long (2900000 vs 2810000) differ.
     */
    public static final DeferredHolder<Item, ProcessorItem> AMP_PISTON_ATHLON_64_X2_6400PLUS_BLACK_EDITION = ITEMS.register("amp_piston_athlon_64_x2_6400plus_black_edition",
        () -> new ProcessorItem(new Item.Properties().stacksTo(1).durability(200), ProcessorKind.CPU, 2315L, 125, 2900000L, 0L, Socket.SOCKET_AM2));
    /**
     * SOCKET_AM2_PLUS is a separate constant from SOCKET_AM2, and one board here declares it,
     * again with DDR2. Whether a SOCKET_AM2 board accepts this chip depends on how the socket
     * constants are compared, not on this file.
     */
    public static final DeferredHolder<Item, ProcessorItem> AMP_PISTON_PHENOM_X4_9950_BLACK_EDITION = ITEMS.register("amp_piston_phenom_x4_9950_black_edition",
        () -> new ProcessorItem(new Item.Properties().stacksTo(1).durability(200), ProcessorKind.CPU, 3760L, 126, 9300000L, 0L, Socket.SOCKET_AM2_PLUS));

    // --- DDR3 AM3 era ---
    public static final DeferredHolder<Item, ProcessorItem> AMP_PISTON_ATHLON_II_X2_250 = ITEMS.register("amp_piston_athlon_ii_x2_250",
        () -> new ProcessorItem(new Item.Properties().stacksTo(1).durability(200), ProcessorKind.CPU, 2170L, 65, 5600000L, 0L, Socket.SOCKET_AM3));
    /**
     * Every CPU entry from this block through the six-core block below passes SOCKET_AM3, and one
     * DDR3 board declares that socket.
     */
    public static final DeferredHolder<Item, ProcessorItem> AMP_PISTON_PHENOM_II_X4_810 = ITEMS.register("amp_piston_phenom_ii_x4_810",
        () -> new ProcessorItem(new Item.Properties().stacksTo(1).durability(200), ProcessorKind.CPU, 3760L, 95, 8000000L, 0L, Socket.SOCKET_AM3));
    /**
     * The first long rises from 3760 to 4050 while the int stays at 95, so entries with the same
     * int can still differ widely in the other numbers.
     */
    public static final DeferredHolder<Item, ProcessorItem> AMP_PISTON_ATHLON_II_X4_630 = ITEMS.register("amp_piston_athlon_ii_x4_630",
        () -> new ProcessorItem(new Item.Properties().stacksTo(1).durability(200), ProcessorKind.CPU, 4050L, 95, 10700000L, 0L, Socket.SOCKET_AM3));
    /**
     * The second long here (11000000) is close to the entry above (10700000) although the first
     * long moves from 4050 to 4629. Values within a block are not sorted, so code must not assume
     * declaration order follows any of these numbers.
     */
    public static final DeferredHolder<Item, ProcessorItem> AMP_PISTON_PHENOM_II_X4_955 = ITEMS.register("amp_piston_phenom_ii_x4_955",
        () -> new ProcessorItem(new Item.Properties().stacksTo(1).durability(200), ProcessorKind.CPU, 4629L, 125, 11000000L, 0L, Socket.SOCKET_AM3));
    /**
     * The first long drops back to 3038 after 4629 above, which shows again that the list is not
     * ordered by any argument.
     */
    public static final DeferredHolder<Item, ProcessorItem> AMP_PISTON_PHENOM_II_X3_720 = ITEMS.register("amp_piston_phenom_ii_x3_720",
        () -> new ProcessorItem(new Item.Properties().stacksTo(1).durability(200), ProcessorKind.CPU, 3038L, 95, 5500000L, 0L, Socket.SOCKET_AM3));

    /**
     * The int 45 is the smallest int passed to any CPU in this file.
     */
    public static final DeferredHolder<Item, ProcessorItem> AMP_PISTON_ATHLON_II_X2_240E = ITEMS.register("amp_piston_athlon_ii_x2_240e",
        () -> new ProcessorItem(new Item.Properties().stacksTo(1).durability(200), ProcessorKind.CPU, 2025L, 45, 2710000L, 0L, Socket.SOCKET_AM3));
    /**
     * Two neighbouring entries differ in int (45 to 95) while the first long nearly triples from
     * 2025 to 6075, so the long and the int are set independently.
     */
    public static final DeferredHolder<Item, ProcessorItem> AMP_PISTON_PHENOM_II_X6_1055T = ITEMS.register("amp_piston_phenom_ii_x6_1055t",
        () -> new ProcessorItem(new Item.Properties().stacksTo(1).durability(200), ProcessorKind.CPU, 6075L, 95, 19700000L, 0L, Socket.SOCKET_AM3));
    /**
     * The first long, 7811, appears again on a later SOCKET_AM4 entry. Repeated numeric values
     * across entries are allowed; only the ids have to be unique.
     */
    public static final DeferredHolder<Item, ProcessorItem> AMP_PISTON_PHENOM_II_X6_1090T_BLACK_EDITION = ITEMS.register("amp_piston_phenom_ii_x6_1090t_black_edition",
        () -> new ProcessorItem(new Item.Properties().stacksTo(1).durability(200), ProcessorKind.CPU, 7811L, 141, 18000000L, 0L, Socket.SOCKET_AM3));
    /**
     * The int 140 sits next to 141 on the entry above. These are per-entry literals, not values
     * looked up from a shared table.
     */
    public static final DeferredHolder<Item, ProcessorItem> AMP_PISTON_PHENOM_II_X4_965_BLACK_EDITION = ITEMS.register("amp_piston_phenom_ii_x4_965_black_edition",
        () -> new ProcessorItem(new Item.Properties().stacksTo(1).durability(200), ProcessorKind.CPU, 4919L, 140, 12000000L, 0L, Socket.SOCKET_AM3));

    // --- 6-core DDR3 ---
    public static final DeferredHolder<Item, ProcessorItem> AMP_PISTON_PHENOM_II_X6_1075T = ITEMS.register("amp_piston_phenom_ii_x6_1075t",
        () -> new ProcessorItem(new Item.Properties().stacksTo(1).durability(200), ProcessorKind.CPU, 7595L, 125, 21300000L, 0L, Socket.SOCKET_AM3));
    /**
     * This is the last SOCKET_AM3 entry, and its first long, 8028, is the largest in the AM3 group
     * (the others range from 2025 to 7811).
     */
    public static final DeferredHolder<Item, ProcessorItem> AMP_PISTON_PHENOM_II_X6_1100T_BLACK_EDITION = ITEMS.register("amp_piston_phenom_ii_x6_1100t_black_edition",
        () -> new ProcessorItem(new Item.Properties().stacksTo(1).durability(200), ProcessorKind.CPU, 8028L, 125, 22000000L, 0L, Socket.SOCKET_AM3));

    // --- FX series (AM3+ era) ---
    public static final DeferredHolder<Item, ProcessorItem> AMP_PISTON_FX_8150 = ITEMS.register("amp_piston_fx-8150",
        () -> new ProcessorItem(new Item.Properties().stacksTo(1).durability(200), ProcessorKind.CPU, 10566L, 125, 0L, 0L, Socket.SOCKET_AM3_PLUS));
    /**
     * This entry passes exactly the same arguments as the one above (10566, 125, 0L, 0L,
     * SOCKET_AM3_PLUS). The supplier still builds a separate Item object, and the registry keeps
     * the two apart only by id. From this block on many CPUs pass 0L as the second long where
     * earlier ones passed millions, so any reader of that argument must accept zero.
     */
    public static final DeferredHolder<Item, ProcessorItem> AMP_PISTON_FX_8350 = ITEMS.register("amp_piston_fx-8350",
        () -> new ProcessorItem(new Item.Properties().stacksTo(1).durability(200), ProcessorKind.CPU, 10566L, 125, 0L, 0L, Socket.SOCKET_AM3_PLUS));
    /**
     * The int 220 is the largest among the three SOCKET_AM3_PLUS entries. One DDR3 board declares
     * that socket.
     */
    public static final DeferredHolder<Item, ProcessorItem> AMP_PISTON_FX_9590 = ITEMS.register("amp_piston_fx-9590",
        () -> new ProcessorItem(new Item.Properties().stacksTo(1).durability(200), ProcessorKind.CPU, 12579L, 220, 0L, 0L, Socket.SOCKET_AM3_PLUS));

    // --- Ryzen (AM4 / AM5) ---
    public static final DeferredHolder<Item, ProcessorItem> AMP_PISTON_RYZEN_5_1600 = ITEMS.register("amp_piston_ryzen_5_1600",
        () -> new ProcessorItem(new Item.Properties().stacksTo(1).durability(200), ProcessorKind.CPU, 7811L, 65, 0L, 0L, Socket.SOCKET_AM4));
    /**
     * Three boards in this file declare SOCKET_AM4, and all of them pair it with DDR4: one
     * VERTEX_CORE board and two BIOFORGE boards, one of which uses the seven-int layout.
     */
    public static final DeferredHolder<Item, ProcessorItem> AMP_PISTON_RYZEN_7_1800X = ITEMS.register("amp_piston_ryzen_7_1800x",
        () -> new ProcessorItem(new Item.Properties().stacksTo(1).durability(200), ProcessorKind.CPU, 11572L, 95, 0L, 0L, Socket.SOCKET_AM4));

    /**
     * Across these SOCKET_AM4 entries the first long rises 7811, 11572, 12441 while the int moves
     * 65, 95, 105.
     */
    public static final DeferredHolder<Item, ProcessorItem> AMP_PISTON_RYZEN_7_2700X = ITEMS.register("amp_piston_ryzen_7_2700x",
        () -> new ProcessorItem(new Item.Properties().stacksTo(1).durability(200), ProcessorKind.CPU, 12441L, 105, 0L, 0L, Socket.SOCKET_AM4));
    /**
     * From here the int stays at 105 for the rest of the SOCKET_AM4 group, while the first long
     * keeps changing.
     */
    public static final DeferredHolder<Item, ProcessorItem> AMP_PISTON_RYZEN_9_3900X = ITEMS.register("amp_piston_ryzen_9_3900x",
        () -> new ProcessorItem(new Item.Properties().stacksTo(1).durability(200), ProcessorKind.CPU, 19962L, 105, 0L, 0L, Socket.SOCKET_AM4));
    /**
     * Declaration order is not value order: this first long (27195) is larger than the 20830 on
     * the next entry.
     */
    public static final DeferredHolder<Item, ProcessorItem> AMP_PISTON_RYZEN_9_3950X = ITEMS.register("amp_piston_ryzen_9_3950x",
        () -> new ProcessorItem(new Item.Properties().stacksTo(1).durability(200), ProcessorKind.CPU, 27195L, 105, 0L, 0L, Socket.SOCKET_AM4));
    /**
     * The first long, 20830, is lower than both the entry above and the entry below, with the same
     * int and the same zero second long.
     */
    public static final DeferredHolder<Item, ProcessorItem> AMP_PISTON_RYZEN_9_5900X = ITEMS.register("amp_piston_ryzen_9_5900x",
        () -> new ProcessorItem(new Item.Properties().stacksTo(1).durability(200), ProcessorKind.CPU, 20830L, 105, 0L, 0L, Socket.SOCKET_AM4));
    /**
     * This entry has the largest first long among the SOCKET_AM4 CPUs, 28352.
     */
    public static final DeferredHolder<Item, ProcessorItem> AMP_PISTON_RYZEN_9_5950X = ITEMS.register("amp_piston_ryzen_9_5950x",
        () -> new ProcessorItem(new Item.Properties().stacksTo(1).durability(200), ProcessorKind.CPU, 28352L, 105, 0L, 0L, Socket.SOCKET_AM4));
    /**
     * One board in this file declares SOCKET_AM5, and it lists only DDR5 memory.
     */
    public static final DeferredHolder<Item, ProcessorItem> AMP_PISTON_RYZEN_9_7900X = ITEMS.register("amp_piston_ryzen_9_7900x",
        () -> new ProcessorItem(new Item.Properties().stacksTo(1).durability(200), ProcessorKind.CPU, 24302L, 170, 0L, 0L, Socket.SOCKET_AM5));
    /**
     * This is the only SOCKET_AM5 entry with a non-zero second long, 870000000L. The literal would
     * fit in an int, but the parameter is a long, so the suffix is kept for consistency with the
     * larger values.
     */
    public static final DeferredHolder<Item, ProcessorItem> AMP_PISTON_RYZEN_9_7950X = ITEMS.register("amp_piston_ryzen_9_7950x",
        () -> new ProcessorItem(new Item.Properties().stacksTo(1).durability(200), ProcessorKind.CPU, 32981L, 170, 870000000L, 0L, Socket.SOCKET_AM5));
    /**
     * The first long and int match the entry above (32981 and 170), but the second long is 0L, so
     * apart from the id the two differ only in that argument.
     */
    public static final DeferredHolder<Item, ProcessorItem> AMP_PISTON_RYZEN_9_9950X = ITEMS.register("amp_piston_ryzen_9_9950x",
        () -> new ProcessorItem(new Item.Properties().stacksTo(1).durability(200), ProcessorKind.CPU, 32981L, 170, 0L, 0L, Socket.SOCKET_AM5));

    // --- LGA775 era (Intel Core 2 Duo/Quad, DDR2) ---
// FLINT RIDGE Generation - CPUs
public static final DeferredHolder<Item, ProcessorItem> FLINT_RIDGE_PENTIUM_4_640 = ITEMS.register("flint_ridge_pentium_4_640",
    () -> new ProcessorItem(new Item.Properties().stacksTo(1).durability(200), ProcessorKind.CPU, 1000L, 84, 1200000L, 0L, Socket.LGA775));

/**
 * Every entry from the pentium line above through the quad-core block uses Socket.LGA775, and the
 * one board declaring that socket pairs it with DDR2.
 */
public static final DeferredHolder<Item, ProcessorItem> FLINT_RIDGE_CORE_2_DUO_E6600 = ITEMS.register("flint_ridge_core_2_duo_e6600",
    () -> new ProcessorItem(new Item.Properties().stacksTo(1).durability(200), ProcessorKind.CPU, 1650L, 65, 5500000L, 0L, Socket.LGA775));
/**
 * The second long grows from 5500000 to 6900000 while the int stays at 65, in step with a first
 * long that rises from 1650 to 2060.
 */
public static final DeferredHolder<Item, ProcessorItem> FLINT_RIDGE_CORE_2_DUO_E8400 = ITEMS.register("flint_ridge_core_2_duo_e8400",
    () -> new ProcessorItem(new Item.Properties().stacksTo(1).durability(200), ProcessorKind.CPU, 2060L, 65, 6900000L, 0L, Socket.LGA775));
/**
 * The int rises to 105 here, the largest among the LGA775 entries.
 */
public static final DeferredHolder<Item, ProcessorItem> FLINT_RIDGE_CORE_2_QUAD_Q6600 = ITEMS.register("flint_ridge_core_2_quad_q6600",
    () -> new ProcessorItem(new Item.Properties().stacksTo(1).durability(200), ProcessorKind.CPU, 3472L, 105, 11000000L, 0L, Socket.LGA775));
/**
 * The first long (3371) is slightly below the entry above (3472) while the int drops to 95.
 * Neighbours are not ordered by any argument.
 */
public static final DeferredHolder<Item, ProcessorItem> FLINT_RIDGE_CORE_2_QUAD_Q8200 = ITEMS.register("flint_ridge_core_2_quad_q8200",
    () -> new ProcessorItem(new Item.Properties().stacksTo(1).durability(200), ProcessorKind.CPU, 3371L, 95, 10900000L, 0L, Socket.LGA775));
/**
 * The second long, 11000000, equals the value two entries up. Identical values on different
 * entries are allowed.
 */
public static final DeferredHolder<Item, ProcessorItem> FLINT_RIDGE_CORE_2_QUAD_Q9400 = ITEMS.register("flint_ridge_core_2_quad_q9400",
    () -> new ProcessorItem(new Item.Properties().stacksTo(1).durability(200), ProcessorKind.CPU, 3848L, 95, 11000000L, 0L, Socket.LGA775));
/**
 * This entry has both the largest first long (4340) and the largest second long (18670000) of the
 * LGA775 group.
 */
public static final DeferredHolder<Item, ProcessorItem> FLINT_RIDGE_CORE_2_QUAD_Q9650 = ITEMS.register("flint_ridge_core_2_quad_q9650",
    () -> new ProcessorItem(new Item.Properties().stacksTo(1).durability(200), ProcessorKind.CPU, 4340L, 95, 18670000L, 0L, Socket.LGA775));
// LGA1366 / LGA1156
public static final DeferredHolder<Item, ProcessorItem> FLINT_RIDGE_CORE_I7_920 = ITEMS.register("flint_ridge_core_i7-920",
    () -> new ProcessorItem(new Item.Properties().stacksTo(1).durability(200), ProcessorKind.CPU, 3686L, 130, 40000000L, 0L, Socket.LGA1366));
/**
 * The socket changes to LGA1156 although the block comment above also names LGA1366. Each of these
 * constants has its own VERTEX_CORE board: the LGA1366 board passes 6 as its fourth int, where the
 * LGA1156 board passes 4.
 */
public static final DeferredHolder<Item, ProcessorItem> FLINT_RIDGE_CORE_I5_750 = ITEMS.register("flint_ridge_core_i5-750",
    () -> new ProcessorItem(new Item.Properties().stacksTo(1).durability(200), ProcessorKind.CPU, 4025L, 95, 14000000L, 0L, Socket.LGA1156));
// LGA1156 / LGA1155
public static final DeferredHolder<Item, ProcessorItem> FLINT_RIDGE_CORE_I3_530 = ITEMS.register("flint_ridge_core_i3-530",
    () -> new ProcessorItem(new Item.Properties().stacksTo(1).durability(200), ProcessorKind.CPU, 1843L, 73, 8310000L, 0L, Socket.LGA1156));
/**
 * The second long here (5100000) is lower than the entry above (8310000) although the first long
 * is higher, because each argument is set independently.
 */
public static final DeferredHolder<Item, ProcessorItem> FLINT_RIDGE_CORE_I5_650 = ITEMS.register("flint_ridge_core_i5-650",
    () -> new ProcessorItem(new Item.Properties().stacksTo(1).durability(200), ProcessorKind.CPU, 2176L, 73, 5100000L, 0L, Socket.LGA1156));
/**
 * Two boards declare LGA1155: a six-int VERTEX_CORE board and a seven-int BIOFORGE board, both
 * with DDR3.
 */
public static final DeferredHolder<Item, ProcessorItem> FLINT_RIDGE_CORE_I5_2400 = ITEMS.register("flint_ridge_core_i5-2400",
    () -> new ProcessorItem(new Item.Properties().stacksTo(1).durability(200), ProcessorKind.CPU, 4277L, 95, 4500000L, 0L, Socket.LGA1155));
/**
 * With the same socket and int as the entry above, the second long jumps from 4500000 to 14200000
 * while the first long grows by only 377.
 */
public static final DeferredHolder<Item, ProcessorItem> FLINT_RIDGE_CORE_I5_2500K = ITEMS.register("flint_ridge_core_i5-2500k",
    () -> new ProcessorItem(new Item.Properties().stacksTo(1).durability(200), ProcessorKind.CPU, 4654L, 95, 14200000L, 0L, Socket.LGA1155));

/**
 * The first long (4780) and second long (17800000) both rise from the entry above, and the int
 * stays at 95.
 */
public static final DeferredHolder<Item, ProcessorItem> FLINT_RIDGE_CORE_I7_2600K = ITEMS.register("flint_ridge_core_i7-2600k",
    () -> new ProcessorItem(new Item.Properties().stacksTo(1).durability(200), ProcessorKind.CPU, 4780L, 95, 17800000L, 0L, Socket.LGA1155));
/**
 * The int and socket are unchanged from the two entries above; only the two longs move up, to 4906
 * and 19200000.
 */
public static final DeferredHolder<Item, ProcessorItem> FLINT_RIDGE_CORE_I7_2700K = ITEMS.register("flint_ridge_core_i7-2700k",
    () -> new ProcessorItem(new Item.Properties().stacksTo(1).durability(200), ProcessorKind.CPU, 4906L, 95, 19200000L, 0L, Socket.LGA1155));
/**
 * The first long, 4906, is the same as on the entry above, and the int is lower at 77.
 */
public static final DeferredHolder<Item, ProcessorItem> FLINT_RIDGE_CORE_I7_3770K = ITEMS.register("flint_ridge_core_i7-3770k",
    () -> new ProcessorItem(new Item.Properties().stacksTo(1).durability(200), ProcessorKind.CPU, 4906L, 77, 18500000L, 0L, Socket.LGA1155));
/**
 * This is the only CPU in the file that passes LGA1150. Two boards declare that socket, and both
 * list DDR3.
 */
public static final DeferredHolder<Item, ProcessorItem> FLINT_RIDGE_CORE_I7_4790K = ITEMS.register("flint_ridge_core_i7-4790k",
    () -> new ProcessorItem(new Item.Properties().stacksTo(1).durability(200), ProcessorKind.CPU, 5535L, 88, 0L, 0L, Socket.LGA1150));
/**
 * LGA1151_V1 and LGA1151_V2 are distinct constants. This entry shares a socket only with boards
 * that declare V1, and the entry below only with boards that declare V2.
 */
public static final DeferredHolder<Item, ProcessorItem> FLINT_RIDGE_CORE_I7_6700K = ITEMS.register("flint_ridge_core_i7-6700k",
    () -> new ProcessorItem(new Item.Properties().stacksTo(1).durability(200), ProcessorKind.CPU, 5283L, 91, 0L, 0L, Socket.LGA1151_V1));
/**
 * Three boards declare LGA1151_V2: one VERTEX_CORE board, the six-int BIOFORGE_RIG_8 and one
 * seven-int BIOFORGE board, all with DDR4.
 */
public static final DeferredHolder<Item, ProcessorItem> FLINT_RIDGE_CORE_I7_8700K = ITEMS.register("flint_ridge_core_i7-8700k",
    () -> new ProcessorItem(new Item.Properties().stacksTo(1).durability(200), ProcessorKind.CPU, 8868L, 95, 0L, 0L, Socket.LGA1151_V2));

// High-end modern flagship processors
public static final DeferredHolder<Item, ProcessorItem> FLINT_RIDGE_CORE_I9_9900K = ITEMS.register("flint_ridge_core_i9-9900k",
    () -> new ProcessorItem(new Item.Properties().stacksTo(1).durability(200), ProcessorKind.CPU, 12579L, 95, 0L, 0L, Socket.LGA1151_V2));
/**
 * Two boards declare LGA1200: a VERTEX_CORE board and a seven-int BIOFORGE board, both DDR4.
 */
public static final DeferredHolder<Item, ProcessorItem> FLINT_RIDGE_CORE_I9_10900K = ITEMS.register("flint_ridge_core_i9-10900k",
    () -> new ProcessorItem(new Item.Properties().stacksTo(1).durability(200), ProcessorKind.CPU, 16667L, 125, 0L, 0L, Socket.LGA1200));

// Consumer flagship high-end processors
public static final DeferredHolder<Item, ProcessorItem> FLINT_RIDGE_CORE_I9_11900K = ITEMS.register("flint_ridge_core_i9-11900k",
    () -> new ProcessorItem(new Item.Properties().stacksTo(1).durability(200), ProcessorKind.CPU, 13333L, 125, 0L, 0L, Socket.LGA1200));
/**
 * LGA1700 is the only consumer socket whose VERTEX_CORE board lists two RamGeneration values, DDR4
 * and DDR5.
 */
public static final DeferredHolder<Item, ProcessorItem> FLINT_RIDGE_CORE_I9_12900K = ITEMS.register("flint_ridge_core_i9-12900k",
    () -> new ProcessorItem(new Item.Properties().stacksTo(1).durability(200), ProcessorKind.CPU, 26164L, 125, 0L, 0L, Socket.LGA1700));

// 13000 series processors
public static final DeferredHolder<Item, ProcessorItem> FLINT_RIDGE_CORE_I5_13600K = ITEMS.register("flint_ridge_core_i5-13600k",
    () -> new ProcessorItem(new Item.Properties().stacksTo(1).durability(200), ProcessorKind.CPU, 22453L, 181, 0L, 0L, Socket.LGA1700));
/**
 * The int jumps from 181 to 253 while the socket stays LGA1700, so the int is not tied to the
 * socket.
 */
public static final DeferredHolder<Item, ProcessorItem> FLINT_RIDGE_CORE_I7_13700K = ITEMS.register("flint_ridge_core_i7-13700k",
    () -> new ProcessorItem(new Item.Properties().stacksTo(1).durability(200), ProcessorKind.CPU, 27170L, 253, 0L, 0L, Socket.LGA1700));
/**
 * The same int (253) as the entry above with a much larger first long, 43774.
 */
public static final DeferredHolder<Item, ProcessorItem> FLINT_RIDGE_CORE_I9_13900K = ITEMS.register("flint_ridge_core_i9-13900k",
    () -> new ProcessorItem(new Item.Properties().stacksTo(1).durability(200), ProcessorKind.CPU, 43774L, 253, 0L, 0L, Socket.LGA1700));
/**
 * The int 280 is the largest among the LGA1700 entries in this block.
 */
public static final DeferredHolder<Item, ProcessorItem> FLINT_RIDGE_CORE_I9_13900KS = ITEMS.register("flint_ridge_core_i9-13900ks",
    () -> new ProcessorItem(new Item.Properties().stacksTo(1).durability(200), ProcessorKind.CPU, 45283L, 280, 0L, 0L, Socket.LGA1700));

// 14000 series processors
public static final DeferredHolder<Item, ProcessorItem> FLINT_RIDGE_CORE_I7_14700K = ITEMS.register("flint_ridge_core_i7-14700k",
    () -> new ProcessorItem(new Item.Properties().stacksTo(1).durability(200), ProcessorKind.CPU, 35220L, 253, 0L, 0L, Socket.LGA1700));
/**
 * The int 320 is the largest passed to any non-server CPU in this file. Server CPUs below go up to
 * 360.
 */
public static final DeferredHolder<Item, ProcessorItem> FLINT_RIDGE_CORE_I9_14900KS = ITEMS.register("flint_ridge_core_i9-14900ks",
    () -> new ProcessorItem(new Item.Properties().stacksTo(1).durability(200), ProcessorKind.CPU, 46792L, 320, 0L, 0L, Socket.LGA1700));

// Core Ultra (LGA1851)
public static final DeferredHolder<Item, ProcessorItem> FLINT_RIDGE_CORE_ULTRA_9_285K = ITEMS.register("flint_ridge_core_ultra_9_285k",
    () -> new ProcessorItem(new Item.Properties().stacksTo(1).durability(200), ProcessorKind.CPU, 49472L, 250, 0L, 0L, Socket.LGA1851));
	// --- GPUs ---
	
// INVIDIA VTX series (GeForce 8/9/200/400/500 generations)
public static final DeferredHolder<Item, ProcessorItem> INVIDIA_VTX_8800_GTX = ITEMS.register("invidia_vtx_8800_gtx",
    () -> new ProcessorItem(new Item.Properties().stacksTo(1).durability(200), ProcessorKind.GPU, 401L, 155, 28000000L, 0L, 0L));

/**
 * GPU entries use a different overload: the first long and int are followed by three longs and no
 * Socket. The last of those longs is 0L on every GPU from here through the GeForce 900 group, and
 * later groups set it.
 */
public static final DeferredHolder<Item, ProcessorItem> INVIDIA_VTX_8800_GT = ITEMS.register("invidia_vtx_8800_gt",
    () -> new ProcessorItem(new Item.Properties().stacksTo(1).durability(200), ProcessorKind.GPU, 389L, 105, 25000000L, 0L, 0L));

/**
 * The int 236 is higher than the two entries above, while the second long doubles to 55600000.
 */
public static final DeferredHolder<Item, ProcessorItem> INVIDIA_VTX_GTX_280 = ITEMS.register("invidia_vtx_gtx_280",
    () -> new ProcessorItem(new Item.Properties().stacksTo(1).durability(200), ProcessorKind.GPU, 719L, 236, 55600000L, 0L, 0L));

/**
 * The first long is larger than the entry above (1228 vs 719) but the int is smaller (204 vs 236),
 * so neither number can be derived from the other.
 */
public static final DeferredHolder<Item, ProcessorItem> INVIDIA_VTX_GTX_285 = ITEMS.register("invidia_vtx_gtx_285",
    () -> new ProcessorItem(new Item.Properties().stacksTo(1).durability(200), ProcessorKind.GPU, 1228L, 204, 59100000L, 0L, 0L));

/**
 * The values fall back (590 and 182) after the entry above, because declaration order does not
 * follow these numbers.
 */
public static final DeferredHolder<Item, ProcessorItem> INVIDIA_VTX_GTX_260 = ITEMS.register("invidia_vtx_gtx_260",
    () -> new ProcessorItem(new Item.Properties().stacksTo(1).durability(200), ProcessorKind.GPU, 590L, 182, 45600000L, 0L, 0L));

/**
 * Both the int (289) and the second long (91200000) are the largest in this pre-400 group.
 */
public static final DeferredHolder<Item, ProcessorItem> INVIDIA_VTX_GTX_295 = ITEMS.register("invidia_vtx_gtx_295",
    () -> new ProcessorItem(new Item.Properties().stacksTo(1).durability(200), ProcessorKind.GPU, 1180L, 289, 91200000L, 0L, 0L));

/**
 * The third and last longs stay 0L for every entry of this group, so only the first three numbers
 * carry values.
 */
public static final DeferredHolder<Item, ProcessorItem> INVIDIA_VTX_GTS_250 = ITEMS.register("invidia_vtx_gts_250",
    () -> new ProcessorItem(new Item.Properties().stacksTo(1).durability(200), ProcessorKind.GPU, 450L, 150, 35000000L, 0L, 0L));

// INVIDIA VTX-fermi chip range (GeForce 400 generation)
public static final DeferredHolder<Item, ProcessorItem> INVIDIA_VTX_GTX_480 = ITEMS.register("invidia_vtx_gtx_480",
    () -> new ProcessorItem(new Item.Properties().stacksTo(1).durability(200), ProcessorKind.GPU, 1553L, 250, 120900000L, 0L, 0L));

/**
 * The second long drops from 120900000 to 98500000 along with the int (250 to 215). The third long
 * remains zero throughout this group.
 */
public static final DeferredHolder<Item, ProcessorItem> INVIDIA_VTX_GTX_470 = ITEMS.register("invidia_vtx_gtx_470",
    () -> new ProcessorItem(new Item.Properties().stacksTo(1).durability(200), ProcessorKind.GPU, 1263L, 215, 98500000L, 0L, 0L));

/**
 * This is the smallest entry of the 400 group: first long 1055, int 160.
 */
public static final DeferredHolder<Item, ProcessorItem> INVIDIA_VTX_GTX_460 = ITEMS.register("invidia_vtx_gtx_460",
    () -> new ProcessorItem(new Item.Properties().stacksTo(1).durability(200), ProcessorKind.GPU, 1055L, 160, 73600000L, 0L, 0L));

// INVIDIA VTX-fermi chip range (GeForce 500 generation)
public static final DeferredHolder<Item, ProcessorItem> INVIDIA_VTX_GTX_580 = ITEMS.register("invidia_vtx_gtx_580",
    () -> new ProcessorItem(new Item.Properties().stacksTo(1).durability(200), ProcessorKind.GPU, 1831L, 244, 156600000L, 0L, 0L));

/**
 * This is the first GPU with a non-zero third long (21160000). From here on that argument is set
 * on some GPU entries and zero on others, so readers must handle both cases.
 */
public static final DeferredHolder<Item, ProcessorItem> INVIDIA_VTX_GTX_570 = ITEMS.register("invidia_vtx_gtx_570",
    () -> new ProcessorItem(new Item.Properties().stacksTo(1).durability(200), ProcessorKind.GPU, 1623L, 219, 135400000L, 21160000L, 0L));

/**
 * The third long (27380000) is larger than the entry above although the first long is smaller,
 * because each value is an independent literal.
 */
public static final DeferredHolder<Item, ProcessorItem> INVIDIA_VTX_GTX_560_TI = ITEMS.register("invidia_vtx_gtx_560_ti",
    () -> new ProcessorItem(new Item.Properties().stacksTo(1).durability(200), ProcessorKind.GPU, 1460L, 170, 83900000L, 27380000L, 0L));

// INVIDIA VTX-kepler chip range (GeForce 600 generation)
public static final DeferredHolder<Item, ProcessorItem> INVIDIA_VTX_GTX_680 = ITEMS.register("invidia_vtx_gtx_680",
    () -> new ProcessorItem(new Item.Properties().stacksTo(1).durability(200), ProcessorKind.GPU, 3581L, 195, 118700000L, 17400000L, 0L));

/**
 * The third long is zero here while the neighbouring entry above passes 17400000, so the value is
 * chosen per entry, not per group.
 */
public static final DeferredHolder<Item, ProcessorItem> INVIDIA_VTX_GTX_670 = ITEMS.register("invidia_vtx_gtx_670",
    () -> new ProcessorItem(new Item.Properties().stacksTo(1).durability(200), ProcessorKind.GPU, 2851L, 170, 112000000L, 0L, 0L));

// INVIDIA VTX-kepler chip range (GeForce 700 generation)
public static final DeferredHolder<Item, ProcessorItem> INVIDIA_VTX_GTX_780 = ITEMS.register("invidia_vtx_gtx_780",
    () -> new ProcessorItem(new Item.Properties().stacksTo(1).durability(200), ProcessorKind.GPU, 4821L, 250, 0L, 18500000L, 0L));

/**
 * In this group the second long becomes 0L while the third long stays non-zero, at 22000000 here.
 */
public static final DeferredHolder<Item, ProcessorItem> INVIDIA_VTX_GTX_780_TI = ITEMS.register("invidia_vtx_gtx_780_ti",
    () -> new ProcessorItem(new Item.Properties().stacksTo(1).durability(200), ProcessorKind.GPU, 5841L, 250, 0L, 22000000L, 0L));

/**
 * All three longs after the int are zero, so this entry carries only its first long and int.
 */
public static final DeferredHolder<Item, ProcessorItem> INVIDIA_VTX_GTX_770 = ITEMS.register("invidia_vtx_gtx_770",
    () -> new ProcessorItem(new Item.Properties().stacksTo(1).durability(200), ProcessorKind.GPU, 3859L, 230, 0L, 0L, 0L));

/**
 * Like the entry above, all three trailing longs are 0L. The first long (2619) is lower than the
 * int would suggest, since the two are unrelated literals.
 */
public static final DeferredHolder<Item, ProcessorItem> INVIDIA_VTX_GTX_760 = ITEMS.register("invidia_vtx_gtx_760",
    () -> new ProcessorItem(new Item.Properties().stacksTo(1).durability(200), ProcessorKind.GPU, 2619L, 170, 0L, 0L, 0L));

// ===== Maxwell (GeForce 900 generation) =====

public static final DeferredHolder<Item, ProcessorItem> INVIDIA_VTX_GTX_980_TI = ITEMS.register("invidia_vtx_gtx_980_ti",
    () -> new ProcessorItem(new Item.Properties().stacksTo(1).durability(200), ProcessorKind.GPU, 6525L, 250, 6426800000L, 22000000L, 0L));

/**
 * 1367700000L fits in an int, but the entry above passes 6426800000L, which exceeds
 * Integer.MAX_VALUE (2147483647). That is why these arguments must be long: a narrower parameter
 * would not compile with such a literal.
 */
public static final DeferredHolder<Item, ProcessorItem> INVIDIA_VTX_GTX_970 = ITEMS.register("invidia_vtx_gtx_970",
    () -> new ProcessorItem(new Item.Properties().stacksTo(1).durability(200), ProcessorKind.GPU, 4543L, 145, 1367700000L, 19000000L, 0L));

/**
 * The second long is 0L here between neighbours that set it, while the third long keeps a value,
 * 19800000.
 */
public static final DeferredHolder<Item, ProcessorItem> INVIDIA_VTX_GTX_980 = ITEMS.register("invidia_vtx_gtx_980",
    () -> new ProcessorItem(new Item.Properties().stacksTo(1).durability(200), ProcessorKind.GPU, 5772L, 165, 0L, 19800000L, 0L));

/**
 * All trailing longs are zero. The int 120 is the lowest in this group.
 */
public static final DeferredHolder<Item, ProcessorItem> INVIDIA_VTX_GTX_960 = ITEMS.register("invidia_vtx_gtx_960",
    () -> new ProcessorItem(new Item.Properties().stacksTo(1).durability(200), ProcessorKind.GPU, 2793L, 120, 0L, 0L, 0L));

// ===== Pascal (GeForce 1000 generation) =====

public static final DeferredHolder<Item, ProcessorItem> INVIDIA_VTX_GTX_1080_TI = ITEMS.register("invidia_vtx_gtx_1080_ti",
    () -> new ProcessorItem(new Item.Properties().stacksTo(1).durability(200), ProcessorKind.GPU, 13142L, 250, 12336900000L, 48000000L, 480000000L));
/**
 * The last long is non-zero from this group on: 350000000 here. The entry just above this one is
 * the first GPU to set all three trailing longs.
 */
public static final DeferredHolder<Item, ProcessorItem> INVIDIA_VTX_GTX_1080 = ITEMS.register("invidia_vtx_gtx_1080",
    () -> new ProcessorItem(new Item.Properties().stacksTo(1).durability(200), ProcessorKind.GPU, 10280L, 180, 0L, 37000000L, 350000000L));
/**
 * The second long is 0L and the other two trailing longs are set (29170000 and 230000000).
 */
public static final DeferredHolder<Item, ProcessorItem> INVIDIA_VTX_GTX_1070 = ITEMS.register("invidia_vtx_gtx_1070",
    () -> new ProcessorItem(new Item.Properties().stacksTo(1).durability(200), ProcessorKind.GPU, 7487L, 150, 0L, 29170000L, 230000000L));
/**
 * The first long, 5065, is reused exactly by the first dedicated mining card below, which also
 * passes 120 as its int.
 */
public static final DeferredHolder<Item, ProcessorItem> INVIDIA_VTX_GTX_1060_6GB = ITEMS.register("invidia_vtx_gtx_1060_6gb",
    () -> new ProcessorItem(new Item.Properties().stacksTo(1).durability(200), ProcessorKind.GPU, 5065L, 120, 0L, 24000000L, 210000000L));

// ===== Turing (RTX 2000 generation) =====

public static final DeferredHolder<Item, ProcessorItem> INVIDIA_VTX_RTX_2080_TI = ITEMS.register("invidia_vtx_rtx_2080_ti",
    () -> new ProcessorItem(new Item.Properties().stacksTo(1).durability(200), ProcessorKind.GPU, 15588L, 250, 0L, 0L, 750000000L));
/**
 * This entry sets all three trailing longs: 5519100000, 42000000 and 510000000. The first of them
 * is again beyond the int range.
 */
public static final DeferredHolder<Item, ProcessorItem> INVIDIA_VTX_RTX_2080 = ITEMS.register("invidia_vtx_rtx_2080",
    () -> new ProcessorItem(new Item.Properties().stacksTo(1).durability(200), ProcessorKind.GPU, 11671L, 215, 5519100000L, 42000000L, 510000000L));
/**
 * The second long, 9989200000, is larger than the entry above's 5519100000 even though the first
 * long is smaller (8646 vs 11671).
 */
public static final DeferredHolder<Item, ProcessorItem> INVIDIA_VTX_RTX_2070 = ITEMS.register("invidia_vtx_rtx_2070",
    () -> new ProcessorItem(new Item.Properties().stacksTo(1).durability(200), ProcessorKind.GPU, 8646L, 175, 9989200000L, 40000000L, 400000000L));
/**
 * The third long, 27920000, is the smallest in this group. All three trailing longs remain
 * non-zero.
 */
public static final DeferredHolder<Item, ProcessorItem> INVIDIA_VTX_RTX_2060 = ITEMS.register("invidia_vtx_rtx_2060",
    () -> new ProcessorItem(new Item.Properties().stacksTo(1).durability(200), ProcessorKind.GPU, 7475L, 160, 3966900000L, 27920000L, 340000000L));

// ===== Ampere (RTX 3000 generation) =====

public static final DeferredHolder<Item, ProcessorItem> INVIDIA_VTX_RTX_3090 = ITEMS.register("invidia_vtx_rtx_3090",
    () -> new ProcessorItem(new Item.Properties().stacksTo(1).durability(200), ProcessorKind.GPU, 41235L, 350, 9713200000L, 121000000L, 910000000L));
/**
 * The second long is 0L here, between two entries with values in the billions, so zero is a normal
 * value for this argument on any GPU.
 */
public static final DeferredHolder<Item, ProcessorItem> INVIDIA_VTX_RTX_3080 = ITEMS.register("invidia_vtx_rtx_3080",
    () -> new ProcessorItem(new Item.Properties().stacksTo(1).durability(200), ProcessorKind.GPU, 34502L, 320, 0L, 100000000L, 750000000L));
/**
 * The values sit between the neighbours: first long 23538, int 220, with all trailing longs set.
 */
public static final DeferredHolder<Item, ProcessorItem> INVIDIA_VTX_RTX_3070 = ITEMS.register("invidia_vtx_rtx_3070",
    () -> new ProcessorItem(new Item.Properties().stacksTo(1).durability(200), ProcessorKind.GPU, 23538L, 220, 5349100000L, 62000000L, 510000000L));
/**
 * The third long, 49640000, is not a round figure like most others. The literals are used as
 * written.
 */
public static final DeferredHolder<Item, ProcessorItem> INVIDIA_VTX_RTX_3060 = ITEMS.register("invidia_vtx_rtx_3060",
    () -> new ProcessorItem(new Item.Properties().stacksTo(1).durability(200), ProcessorKind.GPU, 14765L, 170, 3394600000L, 49640000L, 370000000L));

// ===== Ada Lovelace (RTX 4000 generation) =====

public static final DeferredHolder<Item, ProcessorItem> INVIDIA_VTX_RTX_4090 = ITEMS.register("invidia_vtx_rtx_4090",
    () -> new ProcessorItem(new Item.Properties().stacksTo(1).durability(200), ProcessorKind.GPU, 95728L, 450, 21975500000L, 0L, 2000000000L));
/**
 * The 4000 group sets the second and last longs but leaves the third at zero: 12895300000 and
 * 1200000000 here.
 */
public static final DeferredHolder<Item, ProcessorItem> INVIDIA_VTX_RTX_4080 = ITEMS.register("invidia_vtx_rtx_4080",
    () -> new ProcessorItem(new Item.Properties().stacksTo(1).durability(200), ProcessorKind.GPU, 56440L, 320, 12895300000L, 0L, 1200000000L));
/**
 * The same pattern as the entry above with smaller values, 7828400000 and 870000000.
 */
public static final DeferredHolder<Item, ProcessorItem> INVIDIA_VTX_RTX_4070 = ITEMS.register("invidia_vtx_rtx_4070",
    () -> new ProcessorItem(new Item.Properties().stacksTo(1).durability(200), ProcessorKind.GPU, 33725L, 200, 7828400000L, 0L, 870000000L));
/**
 * All three trailing longs are 0L, like the older entries that carry no extra values.
 */
public static final DeferredHolder<Item, ProcessorItem> INVIDIA_VTX_RTX_4060 = ITEMS.register("invidia_vtx_rtx_4060",
    () -> new ProcessorItem(new Item.Properties().stacksTo(1).durability(200), ProcessorKind.GPU, 17500L, 115, 0L, 0L, 0L));

// ===== Blackwell (RTX 5000 generation) =====

public static final DeferredHolder<Item, ProcessorItem> INVIDIA_VTX_RTX_5090 = ITEMS.register("invidia_vtx_rtx_5090",
    () -> new ProcessorItem(new Item.Properties().stacksTo(1).durability(200), ProcessorKind.GPU, 121457L, 575, 27190700000L, 0L, 0L));
/**
 * In this group only the second long is set: 26823300000 here, close to the 27190700000 of the
 * entry above.
 */
public static final DeferredHolder<Item, ProcessorItem> INVIDIA_VTX_RTX_5080 = ITEMS.register("invidia_vtx_rtx_5080",
    () -> new ProcessorItem(new Item.Properties().stacksTo(1).durability(200), ProcessorKind.GPU, 65248L, 360, 26823300000L, 0L, 0L));
/**
 * All trailing longs are zero. The int 300 is the only one in this group between 250 and 360.
 */
public static final DeferredHolder<Item, ProcessorItem> INVIDIA_VTX_RTX_5070_TI = ITEMS.register("invidia_vtx_rtx_5070_ti",
    () -> new ProcessorItem(new Item.Properties().stacksTo(1).durability(200), ProcessorKind.GPU, 50877L, 300, 0L, 0L, 0L));
/**
 * With all trailing longs at zero, the first long (35811) and int (250) are the only values this
 * entry passes.
 */
public static final DeferredHolder<Item, ProcessorItem> INVIDIA_VTX_RTX_5070 = ITEMS.register("invidia_vtx_rtx_5070",
    () -> new ProcessorItem(new Item.Properties().stacksTo(1).durability(200), ProcessorKind.GPU, 35811L, 250, 0L, 0L, 0L));

// MERIDIAN HD series (HD 2000/3000/4000 generations)
public static final DeferredHolder<Item, ProcessorItem> AMP_MERIDIAN_HD_2900_XT = ITEMS.register("amp_meridian_hd_2900_xt",
    () -> new ProcessorItem(new Item.Properties().stacksTo(1).durability(200), ProcessorKind.GPU, 551L, 215, 45000000L, 0L, 0L));

/**
 * The MERIDIAN entries use the same five-number GPU overload as the INVIDIA ones. The id prefix
 * does not select the constructor; the argument types do.
 */
public static final DeferredHolder<Item, ProcessorItem> AMP_MERIDIAN_HD_3870 = ITEMS.register("amp_meridian_hd_3870",
    () -> new ProcessorItem(new Item.Properties().stacksTo(1).durability(200), ProcessorKind.GPU, 576L, 106, 55000000L, 0L, 0L));

/**
 * The int 75 is well below the entry above's 106, although the first long only drops from 576 to
 * 497.
 */
public static final DeferredHolder<Item, ProcessorItem> AMP_MERIDIAN_HD_3850 = ITEMS.register("amp_meridian_hd_3850",
    () -> new ProcessorItem(new Item.Properties().stacksTo(1).durability(200), ProcessorKind.GPU, 497L, 75, 45000000L, 0L, 0L));

/**
 * The first long more than doubles to 1391 from the previous entry.
 */
public static final DeferredHolder<Item, ProcessorItem> AMP_MERIDIAN_HD_4870 = ITEMS.register("amp_meridian_hd_4870",
    () -> new ProcessorItem(new Item.Properties().stacksTo(1).durability(200), ProcessorKind.GPU, 1391L, 150, 95000000L, 0L, 0L));

/**
 * The second long is 88200000, just below the 95000000 of the entry above.
 */
public static final DeferredHolder<Item, ProcessorItem> AMP_MERIDIAN_HD_4850 = ITEMS.register("amp_meridian_hd_4850",
    () -> new ProcessorItem(new Item.Properties().stacksTo(1).durability(200), ProcessorKind.GPU, 1159L, 110, 88200000L, 0L, 0L));

/**
 * The int 59 is less than half of the entry two lines up (150).
 */
public static final DeferredHolder<Item, ProcessorItem> AMP_MERIDIAN_HD_4670 = ITEMS.register("amp_meridian_hd_4670",
    () -> new ProcessorItem(new Item.Properties().stacksTo(1).durability(200), ProcessorKind.GPU, 556L, 59, 43100000L, 0L, 0L));

/**
 * This entry holds the smallest GPU values in the file: first long 74 and int 22. No processor
 * here has a lower first long.
 */
public static final DeferredHolder<Item, ProcessorItem> AMP_MERIDIAN_HD_4350 = ITEMS.register("amp_meridian_hd_4350",
    () -> new ProcessorItem(new Item.Properties().stacksTo(1).durability(200), ProcessorKind.GPU, 74L, 22, 8800000L, 0L, 0L));

// MERIDIAN HD 5000 series
public static final DeferredHolder<Item, ProcessorItem> AMP_MERIDIAN_HD_5870 = ITEMS.register("amp_meridian_hd_5870",
    () -> new ProcessorItem(new Item.Properties().stacksTo(1).durability(200), ProcessorKind.GPU, 3152L, 188, 397000000L, 0L, 0L));

/**
 * From the 5000 group on, the second long is in the hundreds of millions: 336500000 here.
 */
public static final DeferredHolder<Item, ProcessorItem> AMP_MERIDIAN_HD_5850 = ITEMS.register("amp_meridian_hd_5850",
    () -> new ProcessorItem(new Item.Properties().stacksTo(1).durability(200), ProcessorKind.GPU, 2422L, 151, 336500000L, 0L, 0L));

/**
 * The third and last longs stay zero for the whole 5000 group.
 */
public static final DeferredHolder<Item, ProcessorItem> AMP_MERIDIAN_HD_5770 = ITEMS.register("amp_meridian_hd_5770",
    () -> new ProcessorItem(new Item.Properties().stacksTo(1).durability(200), ProcessorKind.GPU, 1576L, 108, 200400000L, 0L, 0L));

/**
 * The int 61 is the lowest of this group, and the second long is 99600000.
 */
public static final DeferredHolder<Item, ProcessorItem> AMP_MERIDIAN_HD_5670 = ITEMS.register("amp_meridian_hd_5670",
    () -> new ProcessorItem(new Item.Properties().stacksTo(1).durability(200), ProcessorKind.GPU, 714L, 61, 99600000L, 0L, 0L));

// MERIDIAN HD 6000 series
public static final DeferredHolder<Item, ProcessorItem> AMP_MERIDIAN_HD_6970 = ITEMS.register("amp_meridian_hd_6970",
    () -> new ProcessorItem(new Item.Properties().stacksTo(1).durability(200), ProcessorKind.GPU, 3129L, 250, 378000000L, 0L, 0L));

/**
 * The int 200 sits below the 250 of the entry above, while the second long stays close (363200000
 * vs 378000000).
 */
public static final DeferredHolder<Item, ProcessorItem> AMP_MERIDIAN_HD_6950 = ITEMS.register("amp_meridian_hd_6950",
    () -> new ProcessorItem(new Item.Properties().stacksTo(1).durability(200), ProcessorKind.GPU, 2608L, 200, 363200000L, 0L, 0L));

/**
 * The first long is 2341 and the second long 303700000. The trailing longs remain zero.
 */
public static final DeferredHolder<Item, ProcessorItem> AMP_MERIDIAN_HD_6870 = ITEMS.register("amp_meridian_hd_6870",
    () -> new ProcessorItem(new Item.Properties().stacksTo(1).durability(200), ProcessorKind.GPU, 2341L, 151, 303700000L, 0L, 0L));

/**
 * This is the smallest entry of the 6000 group (890, 66).
 */
public static final DeferredHolder<Item, ProcessorItem> AMP_MERIDIAN_HD_6670 = ITEMS.register("amp_meridian_hd_6670",
    () -> new ProcessorItem(new Item.Properties().stacksTo(1).durability(200), ProcessorKind.GPU, 890L, 66, 113100000L, 0L, 0L));

// MERIDIAN HD 7000 series
public static final DeferredHolder<Item, ProcessorItem> AMP_MERIDIAN_HD_7970 = ITEMS.register("amp_meridian_hd_7970",
    () -> new ProcessorItem(new Item.Properties().stacksTo(1).durability(200), ProcessorKind.GPU, 4392L, 210, 690000000L, 20710000L, 0L));

/**
 * The 7000 group is the first MERIDIAN range with a non-zero third long: 13860000 here, after
 * 20710000 on the entry above.
 */
public static final DeferredHolder<Item, ProcessorItem> AMP_MERIDIAN_HD_7950 = ITEMS.register("amp_meridian_hd_7950",
    () -> new ProcessorItem(new Item.Properties().stacksTo(1).durability(200), ProcessorKind.GPU, 3917L, 200, 557500000L, 13860000L, 0L));

/**
 * The third long, 16600000, is larger than the entry above although every other value is smaller.
 */
public static final DeferredHolder<Item, ProcessorItem> AMP_MERIDIAN_HD_7870 = ITEMS.register("amp_meridian_hd_7870",
    () -> new ProcessorItem(new Item.Properties().stacksTo(1).durability(200), ProcessorKind.GPU, 2967L, 175, 462500000L, 16600000L, 0L));

/**
 * The third long is back to zero, and the first long, 1483, is about half of the entry above's
 * 2967.
 */
public static final DeferredHolder<Item, ProcessorItem> AMP_MERIDIAN_HD_7770 = ITEMS.register("amp_meridian_hd_7770",
    () -> new ProcessorItem(new Item.Properties().stacksTo(1).durability(200), ProcessorKind.GPU, 1483L, 80, 197500000L, 0L, 0L));

// MERIDIAN R9 200/300 series
public static final DeferredHolder<Item, ProcessorItem> AMP_MERIDIAN_R9_290X = ITEMS.register("amp_meridian_r9_290x",
    () -> new ProcessorItem(new Item.Properties().stacksTo(1).durability(200), ProcessorKind.GPU, 6525L, 290, 1404800000L, 25750000L, 0L));

/**
 * From this entry on in the R9 group, the second long is 0L and the third long is set (14420000).
 */
public static final DeferredHolder<Item, ProcessorItem> AMP_MERIDIAN_R9_280X = ITEMS.register("amp_meridian_r9_280x",
    () -> new ProcessorItem(new Item.Properties().stacksTo(1).durability(200), ProcessorKind.GPU, 4752L, 250, 0L, 14420000L, 0L));

/**
 * The third long is 14000000, close to the entry above while the first long drops to 3118.
 */
public static final DeferredHolder<Item, ProcessorItem> AMP_MERIDIAN_R9_270X = ITEMS.register("amp_meridian_r9_270x",
    () -> new ProcessorItem(new Item.Properties().stacksTo(1).durability(200), ProcessorKind.GPU, 3118L, 180, 0L, 14000000L, 0L));

/**
 * The third long rises to 27500000 with an int of 275.
 */
public static final DeferredHolder<Item, ProcessorItem> AMP_MERIDIAN_R9_390X = ITEMS.register("amp_meridian_r9_390x",
    () -> new ProcessorItem(new Item.Properties().stacksTo(1).durability(200), ProcessorKind.GPU, 6838L, 275, 0L, 27500000L, 0L));

/**
 * The int (275) is the same as the entry above, and the first long jumps to 9967.
 */
public static final DeferredHolder<Item, ProcessorItem> AMP_MERIDIAN_FURY_X = ITEMS.register("amp_meridian_fury_x",
    () -> new ProcessorItem(new Item.Properties().stacksTo(1).durability(200), ProcessorKind.GPU, 9967L, 275, 0L, 33400000L, 0L));

/**
 * The third long, 20630000, sits between the values of its neighbours.
 */
public static final DeferredHolder<Item, ProcessorItem> AMP_MERIDIAN_R9_380X = ITEMS.register("amp_meridian_r9_380x",
    () -> new ProcessorItem(new Item.Properties().stacksTo(1).durability(200), ProcessorKind.GPU, 4613L, 190, 0L, 20630000L, 0L));

// MERIDIAN RX series (RX 400-500 generation and Vega)
public static final DeferredHolder<Item, ProcessorItem> AMP_MERIDIAN_RX_480 = ITEMS.register("amp_meridian_rx_480",
    () -> new ProcessorItem(new Item.Properties().stacksTo(1).durability(200), ProcessorKind.GPU, 5911L, 150, 0L, 27000000L, 200000000L));

/**
 * The RX group also sets the last long: 200000000 here, the same as the entry above. The second
 * long is set only on this entry of the first three.
 */
public static final DeferredHolder<Item, ProcessorItem> AMP_MERIDIAN_RX_580 = ITEMS.register("amp_meridian_rx_580",
    () -> new ProcessorItem(new Item.Properties().stacksTo(1).durability(200), ProcessorKind.GPU, 7151L, 185, 1303700000L, 32000000L, 200000000L));

/**
 * The first long (5911) and int (150) are the same as the first RX entry; the two differ in their
 * third and last longs.
 */
public static final DeferredHolder<Item, ProcessorItem> AMP_MERIDIAN_RX_570 = ITEMS.register("amp_meridian_rx_570",
    () -> new ProcessorItem(new Item.Properties().stacksTo(1).durability(200), ProcessorKind.GPU, 5911L, 150, 0L, 24000000L, 180000000L));

/**
 * The second long, 8843600000, exceeds the int range, and all three trailing longs are set.
 */
public static final DeferredHolder<Item, ProcessorItem> AMP_MERIDIAN_VEGA_64 = ITEMS.register("amp_meridian_vega_64",
    () -> new ProcessorItem(new Item.Properties().stacksTo(1).durability(200), ProcessorKind.GPU, 14672L, 295, 8843600000L, 31500000L, 300000000L));

/**
 * The same shape as the entry above with smaller values throughout.
 */
public static final DeferredHolder<Item, ProcessorItem> AMP_MERIDIAN_VEGA_56 = ITEMS.register("amp_meridian_vega_56",
    () -> new ProcessorItem(new Item.Properties().stacksTo(1).durability(200), ProcessorKind.GPU, 12169L, 210, 3356300000L, 28500000L, 270000000L));

// ===== RDNA 1 (RX 5000 generation) =====

public static final DeferredHolder<Item, ProcessorItem> AMP_MERIDIAN_RX_5700_XT = ITEMS.register("amp_meridian_rx_5700_xt",
    () -> new ProcessorItem(new Item.Properties().stacksTo(1).durability(200), ProcessorKind.GPU, 11300L, 225, 4052300000L, 55000000L, 330000000L));
/**
 * The second long is 0L while the third (54000000) and last (250000000) are set.
 */
public static final DeferredHolder<Item, ProcessorItem> AMP_MERIDIAN_RX_5700 = ITEMS.register("amp_meridian_rx_5700",
    () -> new ProcessorItem(new Item.Properties().stacksTo(1).durability(200), ProcessorKind.GPU, 9214L, 180, 0L, 54000000L, 250000000L));
/**
 * The last long, 250000000, equals the entry above; the first long and third long differ.
 */
public static final DeferredHolder<Item, ProcessorItem> AMP_MERIDIAN_RX_5600_XT = ITEMS.register("amp_meridian_rx_5600_xt",
    () -> new ProcessorItem(new Item.Properties().stacksTo(1).durability(200), ProcessorKind.GPU, 8333L, 150, 0L, 40500000L, 250000000L));

// ===== RDNA 2 (RX 6000 generation) =====

public static final DeferredHolder<Item, ProcessorItem> AMP_MERIDIAN_RX_6900_XT = ITEMS.register("amp_meridian_rx_6900_xt",
    () -> new ProcessorItem(new Item.Properties().stacksTo(1).durability(200), ProcessorKind.GPU, 26702L, 300, 0L, 64000000L, 960000000L));
/**
 * The second long is set here (8743500000) while the entry above leaves it at zero.
 */
public static final DeferredHolder<Item, ProcessorItem> AMP_MERIDIAN_RX_6800_XT = ITEMS.register("amp_meridian_rx_6800_xt",
    () -> new ProcessorItem(new Item.Properties().stacksTo(1).durability(200), ProcessorKind.GPU, 24036L, 300, 8743500000L, 63500000L, 870000000L));
/**
 * The int matches the typical value of this group only loosely: 250 here against 300 on both
 * entries above.
 */
public static final DeferredHolder<Item, ProcessorItem> AMP_MERIDIAN_RX_6800 = ITEMS.register("amp_meridian_rx_6800",
    () -> new ProcessorItem(new Item.Properties().stacksTo(1).durability(200), ProcessorKind.GPU, 18740L, 250, 7260700000L, 62000000L, 730000000L));

// ===== RDNA 3 (RX 7000 generation) =====

public static final DeferredHolder<Item, ProcessorItem> AMP_MERIDIAN_RX_7900_XTX = ITEMS.register("amp_meridian_rx_7900_xtx",
    () -> new ProcessorItem(new Item.Properties().stacksTo(1).durability(200), ProcessorKind.GPU, 71159L, 355, 12575400000L, 0L, 1200000000L));
/**
 * The third long is zero and the last long set (940000000), unlike the entry above, which also
 * sets the second long.
 */
public static final DeferredHolder<Item, ProcessorItem> AMP_MERIDIAN_RX_7900_XT = ITEMS.register("amp_meridian_rx_7900_xt",
    () -> new ProcessorItem(new Item.Properties().stacksTo(1).durability(200), ProcessorKind.GPU, 59801L, 315, 0L, 0L, 940000000L));
/**
 * All trailing longs are zero from here to the end of this group.
 */
public static final DeferredHolder<Item, ProcessorItem> AMP_MERIDIAN_RX_7800_XT = ITEMS.register("amp_meridian_rx_7800_xt",
    () -> new ProcessorItem(new Item.Properties().stacksTo(1).durability(200), ProcessorKind.GPU, 43228L, 263, 0L, 0L, 0L));
/**
 * This is the smallest entry in the RDNA 3 group (25207, 165).
 */
public static final DeferredHolder<Item, ProcessorItem> AMP_MERIDIAN_RX_7600 = ITEMS.register("amp_meridian_rx_7600",
    () -> new ProcessorItem(new Item.Properties().stacksTo(1).durability(200), ProcessorKind.GPU, 25207L, 165, 0L, 0L, 0L));

// ===== RDNA 4 (RX 9000 generation) =====

public static final DeferredHolder<Item, ProcessorItem> AMP_MERIDIAN_RX_9070_XT = ITEMS.register("amp_meridian_rx_9070_xt",
    () -> new ProcessorItem(new Item.Properties().stacksTo(1).durability(200), ProcessorKind.GPU, 56440L, 304, 9307200000L, 0L, 0L));
/**
 * All trailing longs are zero, unlike the entry above, which sets the second long (9307200000).
 */
public static final DeferredHolder<Item, ProcessorItem> AMP_MERIDIAN_RX_9070 = ITEMS.register("amp_meridian_rx_9070",
    () -> new ProcessorItem(new Item.Properties().stacksTo(1).durability(200), ProcessorKind.GPU, 41838L, 220, 0L, 0L, 0L));
/**
 * The int 182 matches no other GPU here. Only the first long and int carry values.
 */
public static final DeferredHolder<Item, ProcessorItem> AMP_MERIDIAN_RX_9060_XT = ITEMS.register("amp_meridian_rx_9060_xt",
    () -> new ProcessorItem(new Item.Properties().stacksTo(1).durability(200), ProcessorKind.GPU, 29669L, 182, 0L, 0L, 0L));

// --- Server/compute GPUs (no socket) ---
public static final DeferredHolder<Item, ProcessorItem> INVIDIA_TENSOR_K20X = ITEMS.register("invidia_tensor_k20x",
    () -> new ProcessorItem(new Item.Properties().stacksTo(1).durability(200), ProcessorKind.GPU,
        4578L, 235, 152000000L, 22200000L, 0L, null, 0.05f, 1.0f));
/**
 * The server GPUs use a ten-argument overload: the five numbers, then null in the slot where
 * server CPU entries pass a Socket, then two floats. Passing null is what picks this overload for
 * a GPU; any code reading the socket of these items must accept null.
 */
public static final DeferredHolder<Item, ProcessorItem> INVIDIA_TENSOR_K80 = ITEMS.register("invidia_tensor_k80",
    () -> new ProcessorItem(new Item.Properties().stacksTo(1).durability(200), ProcessorKind.GPU,
        10117L, 300, 0L, 38000000L, 0L, null, 0.06f, 1.0f));
/**
 * The second float rises above 1.0 for the first time in this block (1.06). The first float climbs
 * 0.05, 0.06, 0.08, 0.10 across the first four entries.
 */
public static final DeferredHolder<Item, ProcessorItem> INVIDIA_TENSOR_P100 = ITEMS.register("invidia_tensor_p100",
    () -> new ProcessorItem(new Item.Properties().stacksTo(1).durability(200), ProcessorKind.GPU,
        10778L, 250, 0L, 38800000L, 367000000L, null, 0.08f, 1.06f));
/**
 * The second long, 15300000000L, is about seven times Integer.MAX_VALUE (2147483647), so the
 * parameter has to be a long.
 */
public static final DeferredHolder<Item, ProcessorItem> INVIDIA_TENSOR_V100 = ITEMS.register("invidia_tensor_v100",
    () -> new ProcessorItem(new Item.Properties().stacksTo(1).durability(200), ProcessorKind.GPU,
        16225L, 250, 15300000000L, 94000000L, 595000000L, null, 0.10f, 1.08f));

// ===== Datacenter GPUs =====
public static final DeferredHolder<Item, ProcessorItem> INVIDIA_TENSOR_A100 = ITEMS.register("invidia_tensor_a100",
    () -> new ProcessorItem(new Item.Properties().stacksTo(1).durability(200), ProcessorKind.GPU,
        22599L, 250, 5300000000L, 170000000L, 500000000L, null, 0.12f, 1.12f));
/**
 * The third long is zero while the last long is set (1230000000), and the floats grow to 0.15 and
 * 1.18.
 */
public static final DeferredHolder<Item, ProcessorItem> INVIDIA_TENSOR_H100 = ITEMS.register("invidia_tensor_h100",
    () -> new ProcessorItem(new Item.Properties().stacksTo(1).durability(200), ProcessorKind.GPU,
        59106L, 350, 13600000000L, 0L, 1230000000L, null, 0.15f, 1.18f));
/**
 * The int 1000 is the largest int passed to any entry in this file. The floats 0.18 and 1.25 are
 * the highest among the INVIDIA_TENSOR entries.
 */
public static final DeferredHolder<Item, ProcessorItem> INVIDIA_TENSOR_B200 = ITEMS.register("invidia_tensor_b200",
    () -> new ProcessorItem(new Item.Properties().stacksTo(1).durability(200), ProcessorKind.GPU,
        92715L, 1000, 20700000000L, 0L, 0L, null, 0.18f, 1.25f));

// ===== AMP IMPULSE datacenter GPUs =====
public static final DeferredHolder<Item, ProcessorItem> AMP_IMPULSE_MI25 = ITEMS.register("amp_impulse_mi25",
    () -> new ProcessorItem(new Item.Properties().stacksTo(1).durability(200), ProcessorKind.GPU,
        14255L, 300, 8600000000L, 30600000L, 291000000L, null, 0.06f, 1.04f));
/**
 * The second long is 0L here, with the third and last longs set.
 */
public static final DeferredHolder<Item, ProcessorItem> AMP_IMPULSE_MI100 = ITEMS.register("amp_impulse_mi100",
    () -> new ProcessorItem(new Item.Properties().stacksTo(1).durability(200), ProcessorKind.GPU,
        26772L, 300, 0L, 64000000L, 960000000L, null, 0.10f, 1.10f));
/**
 * The int 560 and last long 2000000000 are the largest in this group. The last long still fits in
 * an int, just below 2147483647.
 */
public static final DeferredHolder<Item, ProcessorItem> AMP_IMPULSE_MI250X = ITEMS.register("amp_impulse_mi250x",
    () -> new ProcessorItem(new Item.Properties().stacksTo(1).durability(200), ProcessorKind.GPU,
        55513L, 560, 0L, 133000000L, 2000000000L, null, 0.14f, 1.20f));
/**
 * The second float, 1.28, is the highest second float passed to any processor in this file.
 */
public static final DeferredHolder<Item, ProcessorItem> AMP_IMPULSE_MI300X = ITEMS.register("amp_impulse_mi300x",
    () -> new ProcessorItem(new Item.Properties().stacksTo(1).durability(200), ProcessorKind.GPU,
        94685L, 750, 16700000000L, 0L, 1600000000L, null, 0.17f, 1.28f));

// ===== Dedicated mining cards =====
public static final DeferredHolder<Item, MiningGpuItem> INVIDIA_MX_P106 = ITEMS.register("invidia_mx_p106",
    () -> new MiningGpuItem(new Item.Properties().stacksTo(1).durability(200), 5065L, 120, 0L, 21330000L, 190000000L));
/**
 * MiningGpuItem takes no kind argument: properties, then the same five numbers as the GPU overload
 * (a long, an int and three longs). Every mining entry passes 0L as the second long.
 */
public static final DeferredHolder<Item, MiningGpuItem> INVIDIA_MX_P104 = ITEMS.register("invidia_mx_p104",
    () -> new MiningGpuItem(new Item.Properties().stacksTo(1).durability(200), 7487L, 180, 0L, 35000000L, 340000000L));
/**
 * This is the largest of the first three mining entries (11734, 250), with third long 44550000.
 */
public static final DeferredHolder<Item, MiningGpuItem> INVIDIA_MX_P102 = ITEMS.register("invidia_mx_p102",
    () -> new MiningGpuItem(new Item.Properties().stacksTo(1).durability(200), 11734L, 250, 0L, 44550000L, 440000000L));

// ===== Crypto-mining cards =====
public static final DeferredHolder<Item, MiningGpuItem> INVIDIA_CMX_30 = ITEMS.register("invidia_cmx_30",
    () -> new MiningGpuItem(new Item.Properties().stacksTo(1).durability(200), 5830L, 125, 0L, 26000000L, 250000000L));
/**
 * The first long (7475) is reused from a regular GPU entry above, with a different int and
 * trailing longs.
 */
public static final DeferredHolder<Item, MiningGpuItem> INVIDIA_CMX_40 = ITEMS.register("invidia_cmx_40",
    () -> new MiningGpuItem(new Item.Properties().stacksTo(1).durability(200), 7475L, 185, 0L, 36000000L, 350000000L));
/**
 * The last long, 620000000, is the largest among mining entries.
 */
public static final DeferredHolder<Item, MiningGpuItem> INVIDIA_CMX_50 = ITEMS.register("invidia_cmx_50",
    () -> new MiningGpuItem(new Item.Properties().stacksTo(1).durability(200), 12630L, 250, 0L, 45000000L, 620000000L));
/**
 * The first long, 25150, is the largest among mining entries. The last long is lower than on the
 * entry above.
 */
public static final DeferredHolder<Item, MiningGpuItem> INVIDIA_CMX_90 = ITEMS.register("invidia_cmx_90",
    () -> new MiningGpuItem(new Item.Properties().stacksTo(1).durability(200), 25150L, 320, 0L, 86000000L, 530000000L));
/**
 * The third long, 164000000, is the largest among mining entries, while the last long (310000000)
 * is lower than the entry above's 530000000.
 */
public static final DeferredHolder<Item, MiningGpuItem> INVIDIA_CMX_170 = ITEMS.register("invidia_cmx_170",
    () -> new MiningGpuItem(new Item.Properties().stacksTo(1).durability(200), 14640L, 250, 0L, 164000000L, 310000000L));
/**
 * The MERIDIAN mining entries use the same MiningGpuItem class as the INVIDIA ones; only the id
 * prefix differs.
 */
public static final DeferredHolder<Item, MiningGpuItem> AMP_MERIDIAN_RX_470_MINING = ITEMS.register("amp_meridian_rx_470_mining",
    () -> new MiningGpuItem(new Item.Properties().stacksTo(1).durability(200), 5679L, 120, 0L, 24000000L, 170000000L));
/**
 * This is the smallest mining entry: int 80 and last long 90000000.
 */
public static final DeferredHolder<Item, MiningGpuItem> AMP_MERIDIAN_RX_560_MINING = ITEMS.register("amp_meridian_rx_560_mining",
    () -> new MiningGpuItem(new Item.Properties().stacksTo(1).durability(200), 3013L, 80, 0L, 12500000L, 90000000L));

// --- RAM (DDR1/DDR2/DDR3/DDR4/DDR5) ---
    public static final DeferredHolder<Item, RamItem> KINGSLEY_DDR1_256 = ITEMS.register("kingsley_ddr1_256",
        () -> new RamItem(new Item.Properties().stacksTo(1).durability(200), 0f, 1.0f, RamGeneration.DDR1));
    /**
     * RamItem takes two floats and a RamGeneration. In this file the first float runs from 0 to
     * 0.55 and the second from 1.0 to 1.12, and every KINGSLEY entry passes 1.0 as the second.
     * Memory uses the same durability(200) as the processors.
     */
    public static final DeferredHolder<Item, RamItem> GFORCE_DDR1_256 = ITEMS.register("gforce_ddr1_256",
        () -> new RamItem(new Item.Properties().stacksTo(1).durability(200), 0f, 1.0f, RamGeneration.DDR1));
    /**
     * The DDR1 entries all pass 0f and 1.0f, so within that generation the items differ only by
     * id.
     */
    public static final DeferredHolder<Item, RamItem> KINGSLEY_DDR1_512 = ITEMS.register("kingsley_ddr1_512",
        () -> new RamItem(new Item.Properties().stacksTo(1).durability(200), 0f, 1.0f, RamGeneration.DDR1));
    /**
     * The arguments are identical to the entry above, and the registry separates them by id.
     */
    public static final DeferredHolder<Item, RamItem> GFORCE_DDR1_512 = ITEMS.register("gforce_ddr1_512",
        () -> new RamItem(new Item.Properties().stacksTo(1).durability(200), 0f, 1.0f, RamGeneration.DDR1));
    /**
     * The size in the id does not reach the constructor: this entry passes the same floats as the
     * 256 and 512 entries.
     */
    public static final DeferredHolder<Item, RamItem> KINGSLEY_DDR1_1024 = ITEMS.register("kingsley_ddr1_1024",
        () -> new RamItem(new Item.Properties().stacksTo(1).durability(200), 0f, 1.0f, RamGeneration.DDR1));
    /**
     * This is the last DDR1 entry, again with 0f and 1.0f.
     */
    public static final DeferredHolder<Item, RamItem> GFORCE_DDR1_1024 = ITEMS.register("gforce_ddr1_1024",
        () -> new RamItem(new Item.Properties().stacksTo(1).durability(200), 0f, 1.0f, RamGeneration.DDR1));
    /**
     * The generation switches to DDR2. The floats are unchanged, so only the RamGeneration
     * separates this from the DDR1 entries.
     */
    public static final DeferredHolder<Item, RamItem> KINGSLEY_DDR2_1 = ITEMS.register("kingsley_ddr2_1",
        () -> new RamItem(new Item.Properties().stacksTo(1).durability(200), 0f, 1.0f, RamGeneration.DDR2));
    /**
     * The smallest DDR2 entries of both prefixes share 0f and 1.0f.
     */
    public static final DeferredHolder<Item, RamItem> GFORCE_DDR2_1 = ITEMS.register("gforce_ddr2_1",
        () -> new RamItem(new Item.Properties().stacksTo(1).durability(200), 0f, 1.0f, RamGeneration.DDR2));
    /**
     * The float pair is the same as the 1 entries; values start to differ only at 4.
     */
    public static final DeferredHolder<Item, RamItem> KINGSLEY_DDR2_2 = ITEMS.register("kingsley_ddr2_2",
        () -> new RamItem(new Item.Properties().stacksTo(1).durability(200), 0f, 1.0f, RamGeneration.DDR2));
    /**
     * Still 0f and 1.0f. The GFORCE and KINGSLEY entries of this size are identical apart from id.
     */
    public static final DeferredHolder<Item, RamItem> GFORCE_DDR2_2 = ITEMS.register("gforce_ddr2_2",
        () -> new RamItem(new Item.Properties().stacksTo(1).durability(200), 0f, 1.0f, RamGeneration.DDR2));
    /**
     * This is the first non-zero first float, 0.05. The GFORCE entry of the same size below still
     * passes 0f.
     */
    public static final DeferredHolder<Item, RamItem> KINGSLEY_DDR2_4 = ITEMS.register("kingsley_ddr2_4",
        () -> new RamItem(new Item.Properties().stacksTo(1).durability(200), 0.05f, 1.0f, RamGeneration.DDR2));
    /**
     * 0f here against 0.05 on the KINGSLEY entry above, a gap of 0.05. From size 8 on the gap is
     * 0.08.
     */
    public static final DeferredHolder<Item, RamItem> GFORCE_DDR2_4 = ITEMS.register("gforce_ddr2_4",
        () -> new RamItem(new Item.Properties().stacksTo(1).durability(200), 0f, 1.0f, RamGeneration.DDR2));
    /**
     * The first float jumps to 0.15 at size 8.
     */
    public static final DeferredHolder<Item, RamItem> KINGSLEY_DDR2_8 = ITEMS.register("kingsley_ddr2_8",
        () -> new RamItem(new Item.Properties().stacksTo(1).durability(200), 0.15f, 1.0f, RamGeneration.DDR2));
    /**
     * From size 8 on, each GFORCE entry's first float is 0.08 below the KINGSLEY entry it follows:
     * 0.15 − 0.08 = 0.07 here.
     */
    public static final DeferredHolder<Item, RamItem> GFORCE_DDR2_8 = ITEMS.register("gforce_ddr2_8",
        () -> new RamItem(new Item.Properties().stacksTo(1).durability(200), 0.07f, 1.0f, RamGeneration.DDR2));
    /**
     * The DDR3 entries repeat the DDR2 float pattern by size: 4 gets 0.05 and 0f, 8 gets 0.15 and
     * 0.07.
     */
    public static final DeferredHolder<Item, RamItem> KINGSLEY_DDR3_4 = ITEMS.register("kingsley_ddr3_4",
        () -> new RamItem(new Item.Properties().stacksTo(1).durability(200), 0.05f, 1.0f, RamGeneration.DDR3));
    /**
     * 0f, matching the DDR2 entry of the same size and prefix.
     */
    public static final DeferredHolder<Item, RamItem> GFORCE_DDR3_4 = ITEMS.register("gforce_ddr3_4",
        () -> new RamItem(new Item.Properties().stacksTo(1).durability(200), 0f, 1.0f, RamGeneration.DDR3));
    /**
     * 0.15, as on the DDR2 entry of size 8.
     */
    public static final DeferredHolder<Item, RamItem> KINGSLEY_DDR3_8 = ITEMS.register("kingsley_ddr3_8",
        () -> new RamItem(new Item.Properties().stacksTo(1).durability(200), 0.15f, 1.0f, RamGeneration.DDR3));
    /**
     * 0.07 is again 0.08 below the KINGSLEY entry above.
     */
    public static final DeferredHolder<Item, RamItem> GFORCE_DDR3_8 = ITEMS.register("gforce_ddr3_8",
        () -> new RamItem(new Item.Properties().stacksTo(1).durability(200), 0.07f, 1.0f, RamGeneration.DDR3));
    /**
     * The first float steps by 0.10 per size step on KINGSLEY entries: 0.05, 0.15, 0.25, 0.35,
     * continuing to 0.45 and 0.55 in later generations.
     */
    public static final DeferredHolder<Item, RamItem> KINGSLEY_DDR3_16 = ITEMS.register("kingsley_ddr3_16",
        () -> new RamItem(new Item.Properties().stacksTo(1).durability(200), 0.25f, 1.0f, RamGeneration.DDR3));
    /**
     * GFORCE entries of size 16 and above raise the second float by 0.03 per step: 1.03 at 16,
     * 1.06 at 32, 1.09 at 64 and 1.12 at 128.
     */
    public static final DeferredHolder<Item, RamItem> GFORCE_DDR3_16 = ITEMS.register("gforce_ddr3_16",
        () -> new RamItem(new Item.Properties().stacksTo(1).durability(200), 0.17f, 1.03f, RamGeneration.DDR3));
    /**
     * 0.35 and 1.0, the largest DDR3 values on the KINGSLEY side.
     */
    public static final DeferredHolder<Item, RamItem> KINGSLEY_DDR3_32 = ITEMS.register("kingsley_ddr3_32",
        () -> new RamItem(new Item.Properties().stacksTo(1).durability(200), 0.35f, 1.0f, RamGeneration.DDR3));
    /**
     * 0.27 is 0.35 − 0.08, and 1.06 is the second step of the 0.03 increments.
     */
    public static final DeferredHolder<Item, RamItem> GFORCE_DDR3_32 = ITEMS.register("gforce_ddr3_32",
        () -> new RamItem(new Item.Properties().stacksTo(1).durability(200), 0.27f, 1.06f, RamGeneration.DDR3));
    /**
     * The DDR4 entries reuse the exact float pairs of the DDR3 entries with the same size suffix;
     * only the RamGeneration differs.
     */
    public static final DeferredHolder<Item, RamItem> KINGSLEY_DDR4_8 = ITEMS.register("kingsley_ddr4_8",
        () -> new RamItem(new Item.Properties().stacksTo(1).durability(200), 0.15f, 1.0f, RamGeneration.DDR4));
    /**
     * 0.07 and 1.0, identical to the DDR3 GFORCE 8 entry.
     */
    public static final DeferredHolder<Item, RamItem> GFORCE_DDR4_8 = ITEMS.register("gforce_ddr4_8",
        () -> new RamItem(new Item.Properties().stacksTo(1).durability(200), 0.07f, 1.0f, RamGeneration.DDR4));
    /**
     * 0.25 and 1.0, identical to the DDR3 KINGSLEY 16 entry.
     */
    public static final DeferredHolder<Item, RamItem> KINGSLEY_DDR4_16 = ITEMS.register("kingsley_ddr4_16",
        () -> new RamItem(new Item.Properties().stacksTo(1).durability(200), 0.25f, 1.0f, RamGeneration.DDR4));
    /**
     * 0.17 and 1.03, following the 16 pattern.
     */
    public static final DeferredHolder<Item, RamItem> GFORCE_DDR4_16 = ITEMS.register("gforce_ddr4_16",
        () -> new RamItem(new Item.Properties().stacksTo(1).durability(200), 0.17f, 1.03f, RamGeneration.DDR4));
    /**
     * 0.35 and 1.0, the same as the KINGSLEY 32 entry of DDR3.
     */
    public static final DeferredHolder<Item, RamItem> KINGSLEY_DDR4_32 = ITEMS.register("kingsley_ddr4_32",
        () -> new RamItem(new Item.Properties().stacksTo(1).durability(200), 0.35f, 1.0f, RamGeneration.DDR4));
    /**
     * 0.27 and 1.06, the same as the GFORCE 32 entry of DDR3.
     */
    public static final DeferredHolder<Item, RamItem> GFORCE_DDR4_32 = ITEMS.register("gforce_ddr4_32",
        () -> new RamItem(new Item.Properties().stacksTo(1).durability(200), 0.27f, 1.06f, RamGeneration.DDR4));
    /**
     * 64 is a size with no DDR3 entry here. It continues the KINGSLEY pattern with 0.45 and 1.0.
     */
    public static final DeferredHolder<Item, RamItem> KINGSLEY_DDR4_64 = ITEMS.register("kingsley_ddr4_64",
        () -> new RamItem(new Item.Properties().stacksTo(1).durability(200), 0.45f, 1.0f, RamGeneration.DDR4));
    /**
     * 0.37 = 0.45 − 0.08, and 1.09 is the third 0.03 step.
     */
    public static final DeferredHolder<Item, RamItem> GFORCE_DDR4_64 = ITEMS.register("gforce_ddr4_64",
        () -> new RamItem(new Item.Properties().stacksTo(1).durability(200), 0.37f, 1.09f, RamGeneration.DDR4));
    /**
     * The DDR5 entries start at 16, with the same float pair as the 16 entries of DDR3 and DDR4.
     */
    public static final DeferredHolder<Item, RamItem> KINGSLEY_DDR5_16 = ITEMS.register("kingsley_ddr5_16",
        () -> new RamItem(new Item.Properties().stacksTo(1).durability(200), 0.25f, 1.0f, RamGeneration.DDR5));
    /**
     * 0.17 and 1.03, repeating the 16 pattern under DDR5.
     */
    public static final DeferredHolder<Item, RamItem> GFORCE_DDR5_16 = ITEMS.register("gforce_ddr5_16",
        () -> new RamItem(new Item.Properties().stacksTo(1).durability(200), 0.17f, 1.03f, RamGeneration.DDR5));
    /**
     * 0.35 and 1.0, as for every KINGSLEY 32 entry.
     */
    public static final DeferredHolder<Item, RamItem> KINGSLEY_DDR5_32 = ITEMS.register("kingsley_ddr5_32",
        () -> new RamItem(new Item.Properties().stacksTo(1).durability(200), 0.35f, 1.0f, RamGeneration.DDR5));
    /**
     * 0.27 and 1.06, as for every GFORCE 32 entry.
     */
    public static final DeferredHolder<Item, RamItem> GFORCE_DDR5_32 = ITEMS.register("gforce_ddr5_32",
        () -> new RamItem(new Item.Properties().stacksTo(1).durability(200), 0.27f, 1.06f, RamGeneration.DDR5));
    /**
     * 0.45 and 1.0, matching the DDR4 64 entry.
     */
    public static final DeferredHolder<Item, RamItem> KINGSLEY_DDR5_64 = ITEMS.register("kingsley_ddr5_64",
        () -> new RamItem(new Item.Properties().stacksTo(1).durability(200), 0.45f, 1.0f, RamGeneration.DDR5));
    /**
     * 0.37 and 1.09, matching the DDR4 GFORCE 64 entry.
     */
    public static final DeferredHolder<Item, RamItem> GFORCE_DDR5_64 = ITEMS.register("gforce_ddr5_64",
        () -> new RamItem(new Item.Properties().stacksTo(1).durability(200), 0.37f, 1.09f, RamGeneration.DDR5));
    /**
     * 128 appears only under DDR5 and carries the largest first floats among the memory entries,
     * 0.55 here and 0.47 below.
     */
    public static final DeferredHolder<Item, RamItem> KINGSLEY_DDR5_128 = ITEMS.register("kingsley_ddr5_128",
        () -> new RamItem(new Item.Properties().stacksTo(1).durability(200), 0.55f, 1.0f, RamGeneration.DDR5));
    /**
     * 1.12 is the highest second float passed to any RamItem here.
     */
    public static final DeferredHolder<Item, RamItem> GFORCE_DDR5_128 = ITEMS.register("gforce_ddr5_128",
        () -> new RamItem(new Item.Properties().stacksTo(1).durability(200), 0.47f, 1.12f, RamGeneration.DDR5));

    // --- PSUs ---
    public static final DeferredHolder<Item, PsuItem> SEASTONE_BRONZE_550 = ITEMS.register("seastone_bronze_550",
        () -> new PsuItem(new Item.Properties().stacksTo(1).durability(200), 550, 0.01001f, 0.85f));
    /**
     * PsuItem takes an int that matches the number in each id (650 here), then two floats. This
     * entry's 0.01134 and 0.83 are the largest first float and the smallest second float among the
     * PSUs.
     */
    public static final DeferredHolder<Item, PsuItem> CORSAIRE_BRONZE_650 = ITEMS.register("corsaire_bronze_650",
        () -> new PsuItem(new Item.Properties().stacksTo(1).durability(200), 650, 0.01134f, 0.83f));
    /**
     * A SEASTONE tier has a lower first float and a higher second float than the CORSAIRE entry
     * above: 0.00667 and 0.90 here.
     */
    public static final DeferredHolder<Item, PsuItem> SEASTONE_GOLD_650 = ITEMS.register("seastone_gold_650",
        () -> new PsuItem(new Item.Properties().stacksTo(1).durability(200), 650, 0.00667f, 0.90f));
    /**
     * 0.00800 and 0.88 appear only on the CORSAIRE gold entries.
     */
    public static final DeferredHolder<Item, PsuItem> CORSAIRE_GOLD_750 = ITEMS.register("corsaire_gold_750",
        () -> new PsuItem(new Item.Properties().stacksTo(1).durability(200), 750, 0.00800f, 0.88f));
    /**
     * 0.00534 and 0.92 are reused on every CORSAIRE titanium entry further down.
     */
    public static final DeferredHolder<Item, PsuItem> SEASTONE_PLATINUM_750 = ITEMS.register("seastone_platinum_750",
        () -> new PsuItem(new Item.Properties().stacksTo(1).durability(200), 750, 0.00534f, 0.92f));
    /**
     * This is exactly the float pair of the SEASTONE gold entries (0.00667, 0.90), so this item
     * and those differ only in the int and id.
     */
    public static final DeferredHolder<Item, PsuItem> CORSAIRE_PLATINUM_850 = ITEMS.register("corsaire_platinum_850",
        () -> new PsuItem(new Item.Properties().stacksTo(1).durability(200), 850, 0.00667f, 0.90f));
    /**
     * The lowest first float and highest second float among PSUs, 0.00400 and 0.94, are shared by
     * every SEASTONE titanium entry and the three RAILFORGE entries.
     */
    public static final DeferredHolder<Item, PsuItem> SEASTONE_TITANIUM_850 = ITEMS.register("seastone_titanium_850",
        () -> new PsuItem(new Item.Properties().stacksTo(1).durability(200), 850, 0.00400f, 0.94f));
    /**
     * The float pair is equal to the SEASTONE platinum entries.
     */
    public static final DeferredHolder<Item, PsuItem> CORSAIRE_TITANIUM_1000 = ITEMS.register("corsaire_titanium_1000",
        () -> new PsuItem(new Item.Properties().stacksTo(1).durability(200), 1000, 0.00534f, 0.92f));
    /**
     * A second pass repeats each tier's float pair at a higher int: bronze keeps 0.01001 and 0.85
     * at 650 instead of 550.
     */
    public static final DeferredHolder<Item, PsuItem> SEASTONE_BRONZE_650 = ITEMS.register("seastone_bronze_650",
        () -> new PsuItem(new Item.Properties().stacksTo(1).durability(200), 650, 0.01001f, 0.85f));
    /**
     * The CORSAIRE bronze pair (0.01134, 0.83) at 750.
     */
    public static final DeferredHolder<Item, PsuItem> CORSAIRE_BRONZE_750 = ITEMS.register("corsaire_bronze_750",
        () -> new PsuItem(new Item.Properties().stacksTo(1).durability(200), 750, 0.01134f, 0.83f));
    /**
     * The SEASTONE gold pair at 750.
     */
    public static final DeferredHolder<Item, PsuItem> SEASTONE_GOLD_750 = ITEMS.register("seastone_gold_750",
        () -> new PsuItem(new Item.Properties().stacksTo(1).durability(200), 750, 0.00667f, 0.90f));
    /**
     * The CORSAIRE gold pair at 850.
     */
    public static final DeferredHolder<Item, PsuItem> CORSAIRE_GOLD_850 = ITEMS.register("corsaire_gold_850",
        () -> new PsuItem(new Item.Properties().stacksTo(1).durability(200), 850, 0.00800f, 0.88f));
    /**
     * The SEASTONE platinum pair at 850.
     */
    public static final DeferredHolder<Item, PsuItem> SEASTONE_PLATINUM_850 = ITEMS.register("seastone_platinum_850",
        () -> new PsuItem(new Item.Properties().stacksTo(1).durability(200), 850, 0.00534f, 0.92f));
    /**
     * The CORSAIRE platinum pair at 1000, equal to the SEASTONE gold pair.
     */
    public static final DeferredHolder<Item, PsuItem> CORSAIRE_PLATINUM_1000 = ITEMS.register("corsaire_platinum_1000",
        () -> new PsuItem(new Item.Properties().stacksTo(1).durability(200), 1000, 0.00667f, 0.90f));
    /**
     * The SEASTONE titanium pair at 1000.
     */
    public static final DeferredHolder<Item, PsuItem> SEASTONE_TITANIUM_1000 = ITEMS.register("seastone_titanium_1000",
        () -> new PsuItem(new Item.Properties().stacksTo(1).durability(200), 1000, 0.00400f, 0.94f));
    /**
     * The CORSAIRE titanium pair at 1200.
     */
    public static final DeferredHolder<Item, PsuItem> CORSAIRE_TITANIUM_1200 = ITEMS.register("corsaire_titanium_1200",
        () -> new PsuItem(new Item.Properties().stacksTo(1).durability(200), 1200, 0.00534f, 0.92f));
    /**
     * A third pass starts here: SEASTONE gold at 850 with 0.00667 and 0.90, which equals
     * CORSAIRE_PLATINUM_850 in every argument except the id.
     */
    public static final DeferredHolder<Item, PsuItem> SEASTONE_GOLD_850 = ITEMS.register("seastone_gold_850",
        () -> new PsuItem(new Item.Properties().stacksTo(1).durability(200), 850, 0.00667f, 0.90f));
    /**
     * The CORSAIRE gold pair at 1000.
     */
    public static final DeferredHolder<Item, PsuItem> CORSAIRE_GOLD_1000 = ITEMS.register("corsaire_gold_1000",
        () -> new PsuItem(new Item.Properties().stacksTo(1).durability(200), 1000, 0.00800f, 0.88f));
    /**
     * The SEASTONE platinum pair at 1000, identical to the CORSAIRE titanium pair.
     */
    public static final DeferredHolder<Item, PsuItem> SEASTONE_PLATINUM_1000 = ITEMS.register("seastone_platinum_1000",
        () -> new PsuItem(new Item.Properties().stacksTo(1).durability(200), 1000, 0.00534f, 0.92f));
    /**
     * The CORSAIRE platinum pair at 1200.
     */
    public static final DeferredHolder<Item, PsuItem> CORSAIRE_PLATINUM_1200 = ITEMS.register("corsaire_platinum_1200",
        () -> new PsuItem(new Item.Properties().stacksTo(1).durability(200), 1200, 0.00667f, 0.90f));
    /**
     * The SEASTONE titanium pair at 1200.
     */
    public static final DeferredHolder<Item, PsuItem> SEASTONE_TITANIUM_1200 = ITEMS.register("seastone_titanium_1200",
        () -> new PsuItem(new Item.Properties().stacksTo(1).durability(200), 1200, 0.00400f, 0.94f));
    /**
     * The CORSAIRE titanium pair at 1500.
     */
    public static final DeferredHolder<Item, PsuItem> CORSAIRE_TITANIUM_1500 = ITEMS.register("corsaire_titanium_1500",
        () -> new PsuItem(new Item.Properties().stacksTo(1).durability(200), 1500, 0.00534f, 0.92f));
    /**
     * 1600 with the titanium pair, the largest SEASTONE int.
     */
    public static final DeferredHolder<Item, PsuItem> SEASTONE_TITANIUM_1600 = ITEMS.register("seastone_titanium_1600",
        () -> new PsuItem(new Item.Properties().stacksTo(1).durability(200), 1600, 0.00400f, 0.94f));
    /**
     * 2000 is the largest int among the four-argument PSUs.
     */
    public static final DeferredHolder<Item, PsuItem> CORSAIRE_TITANIUM_2000 = ITEMS.register("corsaire_titanium_2000",
        () -> new PsuItem(new Item.Properties().stacksTo(1).durability(200), 2000, 0.00534f, 0.92f));
    // Server supplies
    public static final DeferredHolder<Item, PsuItem> RAILFORGE_SERVER_750 = ITEMS.register("railforge_server_750",
        () -> new PsuItem(new Item.Properties().stacksTo(1).durability(200), 750, 0.00400f, 0.94f, true));
    /**
     * The RAILFORGE entries add a fifth argument, true, which selects a PsuItem overload that none
     * of the other PSUs here call. Their floats equal the SEASTONE titanium pair.
     */
    public static final DeferredHolder<Item, PsuItem> RAILFORGE_SERVER_1200 = ITEMS.register("railforge_server_1200",
        () -> new PsuItem(new Item.Properties().stacksTo(1).durability(200), 1200, 0.00400f, 0.94f, true));
    /**
     * 2400 is the largest int passed to any PsuItem here.
     */
    public static final DeferredHolder<Item, PsuItem> RAILFORGE_SERVER_2400 = ITEMS.register("railforge_server_2400",
        () -> new PsuItem(new Item.Properties().stacksTo(1).durability(200), 2400, 0.00400f, 0.94f, true));

    // --- Riser kit ---
    public static final DeferredHolder<Item, RiserKitItem> RISER_KIT = ITEMS.register("riser_kit",
        () -> new RiserKitItem(new Item.Properties().stacksTo(16)));

    // --- Storage, HDDs ---
    public static final DeferredHolder<Item, StorageItem> SEACREST_BARRACUDA_80GB = ITEMS.register("seacrest_barracuda_80gb",
        () -> new StorageItem(new Item.Properties(), 80L, false));
    /**
     * StorageItem takes a long that equals the size in the id in decimal gigabytes (500 here) and
     * a boolean. The boolean is false for every entry in this HDD block and true for every entry
     * in the SSD block. Default Properties give these items the standard stack size of 64 and no
     * durability.
     */
    public static final DeferredHolder<Item, StorageItem> SEACREST_BARRACUDA_500GB = ITEMS.register("seacrest_barracuda_500gb",
        () -> new StorageItem(new Item.Properties(), 500L, false));
    /**
     * 3TB is written as 3000L, not 3072L, so the sizes use factors of 1000.
     */
    public static final DeferredHolder<Item, StorageItem> SEACREST_BARRACUDA_3TB = ITEMS.register("seacrest_barracuda_3tb",
        () -> new StorageItem(new Item.Properties(), 3000L, false));
    /**
     * 8TB becomes 8000L.
     */
    public static final DeferredHolder<Item, StorageItem> SEACREST_BARRACUDA_8TB = ITEMS.register("seacrest_barracuda_8tb",
        () -> new StorageItem(new Item.Properties(), 8000L, false));
    /**
     * The WESTDRIVE entries use the same constructor and the same false flag as the SEACREST ones.
     */
    public static final DeferredHolder<Item, StorageItem> WESTDRIVE_CAVIAR_250GB = ITEMS.register("westdrive_caviar_250gb",
        () -> new StorageItem(new Item.Properties(), 250L, false));
    /**
     * 1TB becomes 1000L.
     */
    public static final DeferredHolder<Item, StorageItem> WESTDRIVE_BLACK_1TB = ITEMS.register("westdrive_black_1tb",
        () -> new StorageItem(new Item.Properties(), 1000L, false));
    /**
     * 4TB becomes 4000L.
     */
    public static final DeferredHolder<Item, StorageItem> WESTDRIVE_RED_4TB = ITEMS.register("westdrive_red_4tb",
        () -> new StorageItem(new Item.Properties(), 4000L, false));
    /**
     * 16000L is the largest capacity in this file.
     */
    public static final DeferredHolder<Item, StorageItem> WESTDRIVE_GOLD_16TB = ITEMS.register("westdrive_gold_16tb",
        () -> new StorageItem(new Item.Properties(), 16000L, false));
    // --- Storage, SSDs ---
    public static final DeferredHolder<Item, StorageItem> SAMCORE_EVO_250GB = ITEMS.register("samcore_evo_250gb",
        () -> new StorageItem(new Item.Properties(), 250L, true));
    /**
     * The SSD entries pass true with the same size convention: 500GB becomes 500L.
     */
    public static final DeferredHolder<Item, StorageItem> SAMCORE_EVO_500GB = ITEMS.register("samcore_evo_500gb",
        () -> new StorageItem(new Item.Properties(), 500L, true));
    /**
     * The "nvme" part of the id is not passed to the constructor, so this entry differs from the
     * non-nvme ones only in its size and id.
     */
    public static final DeferredHolder<Item, StorageItem> SAMCORE_EVO_NVME_1TB = ITEMS.register("samcore_evo_nvme_1tb",
        () -> new StorageItem(new Item.Properties(), 1000L, true));
    /**
     * 2TB becomes 2000L.
     */
    public static final DeferredHolder<Item, StorageItem> SAMCORE_PRO_NVME_2TB = ITEMS.register("samcore_pro_nvme_2tb",
        () -> new StorageItem(new Item.Properties(), 2000L, true));
    /**
     * 4000L, the same size as the HDD entry with the same number in its id, but with true.
     */
    public static final DeferredHolder<Item, StorageItem> WESTDRIVE_BLACK_SSD_4TB = ITEMS.register("westdrive_black_ssd_4tb",
        () -> new StorageItem(new Item.Properties(), 4000L, true));

    // --- Fans ---
    public static final DeferredHolder<Item, FanItem> FLOWTEK_120MM = ITEMS.register("flowtek_120mm",
        () -> new FanItem(new Item.Properties(), 55));
    /**
     * FanItem takes one int and default Properties, so fans stack to 64 with no durability.
     */
    public static final DeferredHolder<Item, FanItem> FLOWTEK_120MM_PRO = ITEMS.register("flowtek_120mm_pro",
        () -> new FanItem(new Item.Properties(), 75));
    public static final DeferredHolder<Item, FanItem> FLOWTEK_140MM_INDUSTRIAL = ITEMS.register("flowtek_140mm_industrial",
        () -> new FanItem(new Item.Properties(), 150));
    /**
     * The fan values in this file run from 25 to 1200 and are not sorted by declaration order: 150
     * on the entry above is followed by 25 here.
     */
    public static final DeferredHolder<Item, FanItem> FLOWTEK_80MM = ITEMS.register("flowtek_80mm",
        () -> new FanItem(new Item.Properties(), 25));
    /**
     * 33 here and 42 below both lie between the 25 and 55 entries.
     */
    public static final DeferredHolder<Item, FanItem> FLOWTEK_92MM = ITEMS.register("flowtek_92mm",
        () -> new FanItem(new Item.Properties(), 33));
    /**
     * 42 is below the 55 of the plain 120mm fan.
     */
    public static final DeferredHolder<Item, FanItem> FLOWTEK_120MM_QUIET = ITEMS.register("flowtek_120mm_quiet",
        () -> new FanItem(new Item.Properties(), 42));
    /**
     * 65 for the 140mm standard fan, against 150 for the industrial 140mm entry.
     */
    public static final DeferredHolder<Item, FanItem> FLOWTEK_140MM_STANDARD = ITEMS.register("flowtek_140mm_standard",
        () -> new FanItem(new Item.Properties(), 65));
    /**
     * 200 is the first value above 150 in the list.
     */
    public static final DeferredHolder<Item, FanItem> FLOWTEK_SERVER_BLOWER = ITEMS.register("flowtek_server_blower",
        () -> new FanItem(new Item.Properties(), 200));
    /**
     * 253 here.
     */
    public static final DeferredHolder<Item, FanItem> FLOWTEK_120MM_EXTREME = ITEMS.register("flowtek_120mm_extreme",
        () -> new FanItem(new Item.Properties(), 253));
    /**
     * 400 here.
     */
    public static final DeferredHolder<Item, FanItem> FLOWTEK_INDUSTRIAL = ITEMS.register("flowtek_industrial",
        () -> new FanItem(new Item.Properties(), 400));
    /**
     * 700 here.
     */
    public static final DeferredHolder<Item, FanItem> FLOWTEK_INDUSTRIAL_HD = ITEMS.register("flowtek_industrial_hd",
        () -> new FanItem(new Item.Properties(), 700));
    /**
     * 1200 is the largest fan value in the file.
     */
    public static final DeferredHolder<Item, FanItem> FLOWTEK_DRUM_FAN = ITEMS.register("flowtek_drum_fan",
        () -> new FanItem(new Item.Properties(), 1200));
    /**
     * 38 lies between the 33 and 42 entries declared earlier.
     */
    public static final DeferredHolder<Item, FanItem> FLOWTEK_120MM_BASIC = ITEMS.register("flowtek_120mm_basic",
        () -> new FanItem(new Item.Properties(), 38));
    /**
     * 100 here, which is a quarter of the 400 on the other industrial entry.
     */
    public static final DeferredHolder<Item, FanItem> FLOWTEK_INDUSTRIAL_BASIC = ITEMS.register("flowtek_industrial_basic",
        () -> new FanItem(new Item.Properties(), 100));
    /**
     * The server item takes only default Properties, so unlike the components it stacks to 64 and
     * has no durability.
     */
    public static final DeferredHolder<Item, ServerItem> SERVER = ITEMS.register("server",
        () -> new ServerItem(new Item.Properties()));

    /**
     * MainboardItem gets durability 400, twice the 200 used on the processor, memory and PSU
     * entries. It then takes six ints, a Socket and the RamGeneration values it lists. The
     * consumer VERTEX_CORE boards mostly pass 1, 1, 2, 4, 4, 2.
     */
    public static final DeferredHolder<Item, MainboardItem> VERTEX_CORE = ITEMS.register("vertex_core",
        () -> new MainboardItem(new Item.Properties().stacksTo(1).durability(400), 1, 1, 2, 4, 4, 2, Socket.SOCKET_939, RamGeneration.DDR1));
    /**
     * This is the only board in this file declaring SOCKET_AM2, and it lists DDR2.
     */
    public static final DeferredHolder<Item, MainboardItem> VERTEX_CORE_AM2 = ITEMS.register("vertex_core_am2",
        () -> new MainboardItem(new Item.Properties().stacksTo(1).durability(400), 1, 1, 2, 4, 4, 2, Socket.SOCKET_AM2, RamGeneration.DDR2));
    /**
     * The same ints as the two boards above, with SOCKET_AM2_PLUS and DDR2.
     */
    public static final DeferredHolder<Item, MainboardItem> VERTEX_CORE_AM2_PLUS = ITEMS.register("vertex_core_am2plus",
        () -> new MainboardItem(new Item.Properties().stacksTo(1).durability(400), 1, 1, 2, 4, 4, 2, Socket.SOCKET_AM2_PLUS, RamGeneration.DDR2));
    /**
     * SOCKET_AM3 with DDR3 and the same six ints.
     */
    public static final DeferredHolder<Item, MainboardItem> VERTEX_CORE_AM3 = ITEMS.register("vertex_core_am3",
        () -> new MainboardItem(new Item.Properties().stacksTo(1).durability(400), 1, 1, 2, 4, 4, 2, Socket.SOCKET_AM3, RamGeneration.DDR3));
    /**
     * SOCKET_AM3_PLUS with DDR3 and the same six ints.
     */
    public static final DeferredHolder<Item, MainboardItem> VERTEX_CORE_AM3_PLUS = ITEMS.register("vertex_core_am3plus",
        () -> new MainboardItem(new Item.Properties().stacksTo(1).durability(400), 1, 1, 2, 4, 4, 2, Socket.SOCKET_AM3_PLUS, RamGeneration.DDR3));
    /**
     * From this board on, every VERTEX_CORE board paired with DDR4 or DDR5 passes 6 as the fifth
     * int, and every one paired with DDR1 to DDR3 passes 4.
     */
    public static final DeferredHolder<Item, MainboardItem> VERTEX_CORE_AM4 = ITEMS.register("vertex_core_am4",
        () -> new MainboardItem(new Item.Properties().stacksTo(1).durability(400), 1, 1, 2, 4, 6, 2, Socket.SOCKET_AM4, RamGeneration.DDR4));
    /**
     * SOCKET_AM5 with DDR5 only and a fifth int of 6.
     */
    public static final DeferredHolder<Item, MainboardItem> VERTEX_CORE_AM5 = ITEMS.register("vertex_core_am5",
        () -> new MainboardItem(new Item.Properties().stacksTo(1).durability(400), 1, 1, 2, 4, 6, 2, Socket.SOCKET_AM5, RamGeneration.DDR5));
    /**
     * LGA775 with DDR2 and a fifth int of 4.
     */
    public static final DeferredHolder<Item, MainboardItem> VERTEX_CORE_LGA775 = ITEMS.register("vertex_core_lga775",
        () -> new MainboardItem(new Item.Properties().stacksTo(1).durability(400), 1, 1, 2, 4, 4, 2, Socket.LGA775, RamGeneration.DDR2));
    /**
     * This is the only VERTEX_CORE board whose fourth int is 6 rather than 4.
     */
    public static final DeferredHolder<Item, MainboardItem> VERTEX_CORE_LGA1366 = ITEMS.register("vertex_core_lga1366",
        () -> new MainboardItem(new Item.Properties().stacksTo(1).durability(400), 1, 1, 2, 6, 4, 2, Socket.LGA1366, RamGeneration.DDR3));
    /**
     * LGA1156 with DDR3 and the standard ints.
     */
    public static final DeferredHolder<Item, MainboardItem> VERTEX_CORE_LGA1156 = ITEMS.register("vertex_core_lga1156",
        () -> new MainboardItem(new Item.Properties().stacksTo(1).durability(400), 1, 1, 2, 4, 4, 2, Socket.LGA1156, RamGeneration.DDR3));
    /**
     * LGA1155 with DDR3. The seven-int BIOFORGE board below also declares this socket.
     */
    public static final DeferredHolder<Item, MainboardItem> VERTEX_CORE_LGA1155 = ITEMS.register("vertex_core_lga1155",
        () -> new MainboardItem(new Item.Properties().stacksTo(1).durability(400), 1, 1, 2, 4, 4, 2, Socket.LGA1155, RamGeneration.DDR3));
    /**
     * LGA1150 with DDR3. The six-int BIOFORGE_LGA1150 board below also declares it.
     */
    public static final DeferredHolder<Item, MainboardItem> VERTEX_CORE_LGA1150 = ITEMS.register("vertex_core_lga1150",
        () -> new MainboardItem(new Item.Properties().stacksTo(1).durability(400), 1, 1, 2, 4, 4, 2, Socket.LGA1150, RamGeneration.DDR3));
    /**
     * LGA1151_V1 with DDR4, so the fifth int is 6.
     */
    public static final DeferredHolder<Item, MainboardItem> VERTEX_CORE_LGA1151_V1 = ITEMS.register("vertex_core_lga1151_v1",
        () -> new MainboardItem(new Item.Properties().stacksTo(1).durability(400), 1, 1, 2, 4, 6, 2, Socket.LGA1151_V1, RamGeneration.DDR4));
    /**
     * LGA1151_V2 with DDR4 and the same ints as the V1 board.
     */
    public static final DeferredHolder<Item, MainboardItem> VERTEX_CORE_LGA1151_V2 = ITEMS.register("vertex_core_lga1151_v2",
        () -> new MainboardItem(new Item.Properties().stacksTo(1).durability(400), 1, 1, 2, 4, 6, 2, Socket.LGA1151_V2, RamGeneration.DDR4));
    /**
     * LGA1200 with DDR4 and a fifth int of 6.
     */
    public static final DeferredHolder<Item, MainboardItem> VERTEX_CORE_LGA1200 = ITEMS.register("vertex_core_lga1200",
        () -> new MainboardItem(new Item.Properties().stacksTo(1).durability(400), 1, 1, 2, 4, 6, 2, Socket.LGA1200, RamGeneration.DDR4));
    /**
     * This board lists two RamGeneration values after the socket, using a constructor form that
     * accepts more than one generation. It is the only board here that passes more than one.
     */
    public static final DeferredHolder<Item, MainboardItem> VERTEX_CORE_LGA1700 = ITEMS.register("vertex_core_lga1700",
        () -> new MainboardItem(new Item.Properties().stacksTo(1).durability(400), 1, 1, 2, 4, 6, 2, Socket.LGA1700, RamGeneration.DDR4, RamGeneration.DDR5));
    /**
     * LGA1851 with DDR5 only, the same ints as the LGA1700 board.
     */
    public static final DeferredHolder<Item, MainboardItem> VERTEX_CORE_LGA1851 = ITEMS.register("vertex_core_lga1851",
        () -> new MainboardItem(new Item.Properties().stacksTo(1).durability(400), 1, 1, 2, 4, 6, 2, Socket.LGA1851, RamGeneration.DDR5));
    /**
     * VERTEX_DUAL uses SOCKET_940 and DDR1. Its second int is 2 where the consumer boards pass 1,
     * and its sixth int is 3 instead of 2; the fourth and fifth rise to 8. Only one CPU in the
     * file, the first THREADWHIP entry, passes SOCKET_940.
     */
    public static final DeferredHolder<Item, MainboardItem> VERTEX_DUAL = ITEMS.register("vertex_dual",
        () -> new MainboardItem(new Item.Properties().stacksTo(1).durability(400), 1, 2, 2, 8, 8, 3, Socket.SOCKET_940, RamGeneration.DDR1));


    // --- AMP THREADWHIP server CPUs ---
    public static final DeferredHolder<Item, ProcessorItem> AMP_THREADWHIP_OPTERON_275 = ITEMS.register("amp_threadwhip_opteron_275",
        () -> new ProcessorItem(new Item.Properties().stacksTo(1).durability(200), ProcessorKind.CPU,
            1592L, 95, 0L, 0L, 0L, Socket.SOCKET_940, 0.05f));
    /**
     * The server CPUs use an eight- or nine-argument overload: the five numbers, a Socket, and one
     * or two floats. This entry and the one above pass a single float (0.07 and 0.05), and the
     * entries below add a second float between 1.015 and 1.15.
     */
    public static final DeferredHolder<Item, ProcessorItem> AMP_THREADWHIP_OPTERON_2350 = ITEMS.register("amp_threadwhip_opteron_2350",
        () -> new ProcessorItem(new Item.Properties().stacksTo(1).durability(200), ProcessorKind.CPU,
            2893L, 95, 0L, 0L, 0L, Socket.SOCKET_F_1207, 0.07f));
    /**
     * This entry adds the second float (1.03), which the two entries above leave out. All three
     * trailing longs stay 0L for every server CPU.
     */
    public static final DeferredHolder<Item, ProcessorItem> AMP_THREADWHIP_OPTERON_6272 = ITEMS.register("amp_threadwhip_opteron_6272",
        () -> new ProcessorItem(new Item.Properties().stacksTo(1).durability(200), ProcessorKind.CPU,
            17358L, 115, 0L, 0L, 0L, Socket.SOCKET_G34, 0.10f, 1.03f));
    /**
     * 0.15 and 1.09 with SOCKET_SP3; one dual board declares that socket with DDR4.
     */
    public static final DeferredHolder<Item, ProcessorItem> AMP_THREADWHIP_EPYC_7601 = ITEMS.register("amp_threadwhip_epyc_7601",
        () -> new ProcessorItem(new Item.Properties().stacksTo(1).durability(200), ProcessorKind.CPU,
            37031L, 180, 0L, 0L, 0L, Socket.SOCKET_SP3, 0.15f, 1.09f));
    /**
     * The first long, 128449, is the largest of any entry in this file, and the int 360 is the
     * largest among CPUs.
     */
    public static final DeferredHolder<Item, ProcessorItem> AMP_THREADWHIP_EPYC_9654 = ITEMS.register("amp_threadwhip_epyc_9654",
        () -> new ProcessorItem(new Item.Properties().stacksTo(1).durability(200), ProcessorKind.CPU,
            128449L, 360, 0L, 0L, 0L, Socket.SOCKET_SP5, 0.19f, 1.15f));

    // --- FLINT FORGE server CPUs ---
    public static final DeferredHolder<Item, ProcessorItem> FLINT_FORGE_XEON_5160 = ITEMS.register("flint_forge_xeon_5160",
        () -> new ProcessorItem(new Item.Properties().stacksTo(1).durability(200), ProcessorKind.CPU,
            2170L, 80, 0L, 0L, 0L, Socket.LGA771, 0.06f));
    /**
     * The second float 1.015 is written with three decimals and is the smallest second float among
     * the server CPUs that pass one.
     */
    public static final DeferredHolder<Item, ProcessorItem> FLINT_FORGE_XEON_X5570 = ITEMS.register("flint_forge_xeon_x5570",
        () -> new ProcessorItem(new Item.Properties().stacksTo(1).durability(200), ProcessorKind.CPU,
            4817L, 95, 0L, 0L, 0L, Socket.LGA1366_XEON, 0.08f, 1.015f));
    /**
     * The first float 0.11 with second float 1.03, on Socket.LGA2011.
     */
    public static final DeferredHolder<Item, ProcessorItem> FLINT_FORGE_XEON_E5_2690 = ITEMS.register("flint_forge_xeon_e5_2690",
        () -> new ProcessorItem(new Item.Properties().stacksTo(1).durability(200), ProcessorKind.CPU,
            10994L, 135, 0L, 0L, 0L, Socket.LGA2011, 0.11f, 1.03f));
    /**
     * The same second float as the entry above (1.03) while the first float rises to 0.14.
     */
    public static final DeferredHolder<Item, ProcessorItem> FLINT_FORGE_XEON_E5_2699_V4 = ITEMS.register("flint_forge_xeon_e5_2699_v4",
        () -> new ProcessorItem(new Item.Properties().stacksTo(1).durability(200), ProcessorKind.CPU,
            28642L, 145, 0L, 0L, 0L, Socket.LGA2011_3, 0.14f, 1.03f));
    /**
     * 0.15 and 1.06 with LGA3647, whose dual board has exactly the same six ints as the LGA2011_3
     * board.
     */
    public static final DeferredHolder<Item, ProcessorItem> FLINT_FORGE_XEON_PLATINUM_8180 = ITEMS.register("flint_forge_xeon_platinum_8180",
        () -> new ProcessorItem(new Item.Properties().stacksTo(1).durability(200), ProcessorKind.CPU,
            38478L, 205, 0L, 0L, 0L, Socket.LGA3647, 0.15f, 1.06f));
    /**
     * The second float matches the next entry (1.09) while the first float is 0.02 lower.
     */
    public static final DeferredHolder<Item, ProcessorItem> FLINT_FORGE_XEON_PLATINUM_8380 = ITEMS.register("flint_forge_xeon_platinum_8380",
        () -> new ProcessorItem(new Item.Properties().stacksTo(1).durability(200), ProcessorKind.CPU,
            49182L, 270, 0L, 0L, 0L, Socket.LGA4189, 0.18f, 1.09f));
    /**
     * The first float 0.20 is the largest first float among the processors in this file. Every
     * Socket constant passed to a processor here is declared by at least one mainboard here, so a
     * processor with a new socket has no board in this file until one is added.
     */
    public static final DeferredHolder<Item, ProcessorItem> FLINT_FORGE_XEON_PLATINUM_8480_PLUS = ITEMS.register("flint_forge_xeon_platinum_8480_plus",
        () -> new ProcessorItem(new Item.Properties().stacksTo(1).durability(200), ProcessorKind.CPU,
            76957L, 350, 0L, 0L, 0L, Socket.LGA4677, 0.20f, 1.09f));

    // --- VERTEX dual-socket mainboards ---
    public static final DeferredHolder<Item, MainboardItem> VERTEX_DUAL_SOCKETF = ITEMS.register("vertex_dual_socketf", () -> new MainboardItem(new Item.Properties().stacksTo(1).durability(400), 1, 2, 2, 8, 8, 3, Socket.SOCKET_F_1207, RamGeneration.DDR2));
/**
 * The third int is 1 on this board, the lowest third int of any mainboard. The fourth int, 16,
 * appears on several other dual boards.
 */
public static final DeferredHolder<Item, MainboardItem> VERTEX_DUAL_G34 = ITEMS.register("vertex_dual_g34", () -> new MainboardItem(new Item.Properties().stacksTo(1).durability(400), 1, 2, 1, 16, 8, 3, Socket.SOCKET_G34, RamGeneration.DDR3));
/**
 * The first int is 2 here and on most of the dual boards below, while the consumer boards above
 * pass 1.
 */
public static final DeferredHolder<Item, MainboardItem> VERTEX_DUAL_SP3 = ITEMS.register("vertex_dual_sp3", () -> new MainboardItem(new Item.Properties().stacksTo(1).durability(400), 2, 2, 5, 16, 12, 3, Socket.SOCKET_SP3, RamGeneration.DDR4));
/**
 * The fourth int, 24, is shared with the LGA2011 board, and no board here passes a larger fourth
 * int.
 */
public static final DeferredHolder<Item, MainboardItem> VERTEX_DUAL_SP5 = ITEMS.register("vertex_dual_sp5", () -> new MainboardItem(new Item.Properties().stacksTo(1).durability(400), 2, 2, 4, 24, 12, 3, Socket.SOCKET_SP5, RamGeneration.DDR5));
/**
 * LGA771 with DDR2. The third int is 3, between the 2 of the SOCKET_F_1207 board and the 5 of the
 * SP3 board.
 */
public static final DeferredHolder<Item, MainboardItem> VERTEX_DUAL_LGA771 = ITEMS.register("vertex_dual_lga771", () -> new MainboardItem(new Item.Properties().stacksTo(1).durability(400), 1, 2, 3, 8, 8, 3, Socket.LGA771, RamGeneration.DDR2));
/**
 * The first int 3 and third int 7 are the largest first and third values among the dual boards.
 * The LGA4677 board is the only other dual board with a first int of 3.
 */
public static final DeferredHolder<Item, MainboardItem> VERTEX_DUAL_LGA1366_XEON = ITEMS.register("vertex_dual_lga1366_xeon", () -> new MainboardItem(new Item.Properties().stacksTo(1).durability(400), 3, 2, 7, 12, 8, 3, Socket.LGA1366_XEON, RamGeneration.DDR3));
/**
 * LGA2011 with DDR3. It shares the fourth int of 24 with the SP5 board.
 */
public static final DeferredHolder<Item, MainboardItem> VERTEX_DUAL_LGA2011 = ITEMS.register("vertex_dual_lga2011", () -> new MainboardItem(new Item.Properties().stacksTo(1).durability(400), 2, 2, 6, 24, 8, 3, Socket.LGA2011, RamGeneration.DDR3));
/**
 * The same ints as the LGA3647 board below (2, 2, 6, 16, 12, 3) with the same DDR4 generation, so
 * the two differ only in socket.
 */
public static final DeferredHolder<Item, MainboardItem> VERTEX_DUAL_LGA2011_3 = ITEMS.register("vertex_dual_lga2011_3", () -> new MainboardItem(new Item.Properties().stacksTo(1).durability(400), 2, 2, 6, 16, 12, 3, Socket.LGA2011_3, RamGeneration.DDR4));
/**
 * Identical to the board above except for the socket constant.
 */
public static final DeferredHolder<Item, MainboardItem> VERTEX_DUAL_LGA3647 = ITEMS.register("vertex_dual_lga3647", () -> new MainboardItem(new Item.Properties().stacksTo(1).durability(400), 2, 2, 6, 16, 12, 3, Socket.LGA3647, RamGeneration.DDR4));
/**
 * The fourth int is 18; otherwise the ints are the same as the two boards above.
 */
public static final DeferredHolder<Item, MainboardItem> VERTEX_DUAL_LGA4189 = ITEMS.register("vertex_dual_lga4189", () -> new MainboardItem(new Item.Properties().stacksTo(1).durability(400), 2, 2, 6, 18, 12, 3, Socket.LGA4189, RamGeneration.DDR4));
/**
 * Besides the SP5 board, this is the only DDR5 dual board, and it has a first int of 3.
 */
public static final DeferredHolder<Item, MainboardItem> VERTEX_DUAL_LGA4677 = ITEMS.register("vertex_dual_lga4677", () -> new MainboardItem(new Item.Properties().stacksTo(1).durability(400), 3, 2, 6, 16, 12, 3, Socket.LGA4677, RamGeneration.DDR5));

// ===== BioForge mainboards =====
public static final DeferredHolder<Item, MainboardItem> BIOFORGE_LGA1150 = ITEMS.register("bioforge_lga1150",
    () -> new MainboardItem(new Item.Properties().stacksTo(1).durability(400), 2, 1, 6, 2, 1, 4, Socket.LGA1150, RamGeneration.DDR3));
/**
 * The BIOFORGE boards invert the VERTEX proportions: third int 6 or more, fourth int 2, fifth 1,
 * sixth 4. This one has the same ints as the LGA1150 BIOFORGE board and differs only in socket and
 * generation.
 */
public static final DeferredHolder<Item, MainboardItem> BIOFORGE_AM4 = ITEMS.register("bioforge_am4",
    () -> new MainboardItem(new Item.Properties().stacksTo(1).durability(400), 2, 1, 6, 2, 1, 4, Socket.SOCKET_AM4, RamGeneration.DDR4));
/**
 * The first int 4 and third int 12 are double the 2 and 6 of the two boards above. LGA1151_V2 has
 * this board, a VERTEX_CORE board and a seven-int BIOFORGE board.
 */
public static final DeferredHolder<Item, MainboardItem> BIOFORGE_RIG_8 = ITEMS.register("bioforge_rig_8",
    () -> new MainboardItem(new Item.Properties().stacksTo(1).durability(400), 4, 1, 12, 2, 1, 4, Socket.LGA1151_V2, RamGeneration.DDR4));

// These use the seven-value slot layout of MainboardItem.
public static final DeferredHolder<Item, MainboardItem> BIOFORGE_LGA1155 = ITEMS.register("bioforge_lga1155",
    () -> new MainboardItem(new Item.Properties().stacksTo(1).durability(400), 2, 1, 6, 1, 2, 1, 4, Socket.LGA1155, RamGeneration.DDR3));
/**
 * The same seven ints as the LGA1155 board above; only the socket and memory generation differ. On
 * every seven-int board the second value is 1 and the last is 4.
 */
public static final DeferredHolder<Item, MainboardItem> BIOFORGE_LGA1151_6 = ITEMS.register("bioforge_lga1151_6",
    () -> new MainboardItem(new Item.Properties().stacksTo(1).durability(400), 2, 1, 6, 1, 2, 1, 4, Socket.LGA1151_V1, RamGeneration.DDR4));
/**
 * Three BIOFORGE boards share LGA1151_V1 and differ only in their first and third values: (2, 6),
 * (4, 13) and (4, 19).
 */
public static final DeferredHolder<Item, MainboardItem> BIOFORGE_LGA1151_13 = ITEMS.register("bioforge_lga1151_13",
    () -> new MainboardItem(new Item.Properties().stacksTo(1).durability(400), 4, 1, 13, 1, 2, 1, 4, Socket.LGA1151_V1, RamGeneration.DDR4));
/**
 * The third value 19, one less than the V2 board below.
 */
public static final DeferredHolder<Item, MainboardItem> BIOFORGE_LGA1151_19 = ITEMS.register("bioforge_lga1151_19",
    () -> new MainboardItem(new Item.Properties().stacksTo(1).durability(400), 4, 1, 19, 1, 2, 1, 4, Socket.LGA1151_V1, RamGeneration.DDR4));
/**
 * The third value 20 is the largest third value of any mainboard in this file.
 */
public static final DeferredHolder<Item, MainboardItem> BIOFORGE_LGA1151V2_20 = ITEMS.register("bioforge_lga1151v2_20",
    () -> new MainboardItem(new Item.Properties().stacksTo(1).durability(400), 4, 1, 20, 1, 2, 1, 4, Socket.LGA1151_V2, RamGeneration.DDR4));
/**
 * This board and the LGA1200 board below break the pattern of the other seven-int boards: here the
 * fourth value is 8 and the fifth 1, instead of 1 and 2.
 */
public static final DeferredHolder<Item, MainboardItem> BIOFORGE_AM4_15 = ITEMS.register("bioforge_am4_15",
    () -> new MainboardItem(new Item.Properties().stacksTo(1).durability(400), 4, 1, 15, 8, 1, 1, 4, Socket.SOCKET_AM4, RamGeneration.DDR4));
/**
 * A fourth value of 6 and a sixth value of 2, where every other seven-int board passes 1 as its
 * sixth value.
 */
public static final DeferredHolder<Item, MainboardItem> BIOFORGE_LGA1200 = ITEMS.register("bioforge_lga1200",
    () -> new MainboardItem(new Item.Properties().stacksTo(1).durability(400), 3, 1, 7, 6, 1, 2, 4, Socket.LGA1200, RamGeneration.DDR4));

    // --- Consumables ---
    public static final DeferredHolder<Item, AirDusterItem> AIR_DUSTER = ITEMS.register("air_duster",
        () -> new AirDusterItem(new Item.Properties().stacksTo(16)));
    /**
     * The consumables stack to 16 with no durability, the same limit as the riser kit above.
     */
    public static final DeferredHolder<Item, DustFilterItem> DUST_FILTER = ITEMS.register("dust_filter",
        () -> new DustFilterItem(new Item.Properties().stacksTo(16)));
    /**
     * The thermal paste item comes from the lifecycle package but uses the same 16-stack
     * Properties as the other consumables.
     */
    public static final DeferredHolder<Item, ThermalPasteItem> THERMAL_PASTE = ITEMS.register("thermal_paste",
        () -> new ThermalPasteItem(new Item.Properties().stacksTo(16)));
    /**
     * The spare parts kit comes from the incident package. Like the other consumables, its
     * constructor takes only Properties.
     */
    public static final DeferredHolder<Item, SparePartsKitItem> SPARE_PARTS_KIT = ITEMS.register("spare_parts_kit",
        () -> new SparePartsKitItem(new Item.Properties().stacksTo(16)));
    // --- Payment voucher ---
    public static final DeferredHolder<Item, PaymentVoucherItem> PAYMENT_VOUCHER = ITEMS.register("payment_voucher",
        () -> new PaymentVoucherItem(new Item.Properties().stacksTo(16)));

    /**
     * Call this once, during mod construction, with the mod event bus. Calling it also initializes
     * ModItems, which queues every entry above before the register subscribes. A second call
     * throws, and entries added after the registry event has fired are rejected.
     */
    public static void register(IEventBus modEventBus) {
        // Subscribes the register's listeners. The suppliers run when the item registry event
        // fires; before that, a holder's get() fails, and afterwards it returns the built item.
        ITEMS.register(modEventBus);
    }
}
