package com.example.datacenter.shop;

import com.example.datacenter.DataCenterMod;
import com.example.datacenter.component.FanItem;
import com.example.datacenter.component.MainboardItem;
import com.example.datacenter.component.ProcessorItem;
import com.example.datacenter.component.ProcessorKind;
import com.example.datacenter.component.PsuItem;
import com.example.datacenter.component.RamItem;
import com.example.datacenter.component.RiserKitItem;
import com.example.datacenter.component.StorageItem;
import com.example.datacenter.mining.MiningEra;
import com.example.datacenter.registry.ModItems;
import com.example.datacenter.server.ServerLayout;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import net.minecraft.core.NonNullList;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.ItemContainerContents;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;

/**
 * The packaged servers for sale — one per price tier and six-month window.
 *
 * <p><b>The markup.</b> A box costs the sum of its parts multiplied by
 * {@link #MARKUP}, a single multiplier used for every pre-built price.
 *
 * <p><b>Pre-built servers shift with the shelf.</b> The tiers are composed for
 * every six-month window from the parts on the shelf at that window's start,
 * so the boxes change as parts come and go.
 *
 * <p><b>Price follows the parts.</b> {@link #priceUsdCents} sums the current
 * prices of a box's parts under {@link ShopPricing} and applies the markup once,
 * so the box price moves as its components move.
 *
 * <p>Purpose-built boxes from {@link PurposeBuilds} are registered through the
 * same path and carry a platform tag in their item name.
 */
public final class PrebuiltServers {

    /** The mark-up every pre-built price carries: one multiplier, everywhere. */
    public static final double MARKUP = 1.5;

    /** How many years a part stays on the shelf after its release. */
    private static final int SHELF_YEARS = 3;

    /** A fresh set of boxes every this many months. */
    private static final int WINDOW_MONTHS = 6;

    /** The start of the last window built; its boxes stay on the shelf from then on. */
    private static final LocalDate LAST_WINDOW = LocalDate.of(2025, 7, 1);

    /** How much PSU throughput each build gets over its composed draw. */
    static final double PSU_HEADROOM = 1.25;

    /** Which price tier a build targets. */
    public enum Tier {
        /** The cheapest parts on the shelf, no GPU. */
        BUDGET("budget"),
        /** Mid-priced parts and one GPU. */
        PERFORMANCE("performance"),
        /** The priciest server CPU, the board with the most CPU slots, up to two GPUs. */
        HIGH_END("high_end");

        /** The translation-key fragment. */
        final String key;

        Tier(final String key) {
            this.key = key;
        }
    }

    /** One line of a build: a stocked part and how many of it go in the box. */
    record Part(ShopEntry entry, int count) {
    }

    /** A box's parts and the first date it leaves the shelf. */
    private record Build(List<Part> parts, LocalDate until) {
    }

    /**
     * Keyed by identity, so only the exact ShopEntry instance made in register is found. An
     * equal-looking entry built elsewhere is treated as a non-box.
     */
    private static final Map<ShopEntry, Build> BUILDS = new IdentityHashMap<>();

    private PrebuiltServers() {
    }

    /**
     * True while a pre-built entry is on the shelf at {@code today}: from its
     * release date until its window ends. False for entries that are not boxes.
     */
    public static boolean onSale(final ShopEntry entry, final LocalDate today) {
        final Build build = BUILDS.get(entry);
        // Half-open: on sale from the release date, and off the shelf on the until date itself.
        return build != null
                && !today.isBefore(entry.releaseDate()) && today.isBefore(build.until());
    }

    /**
     * The price a pre-built entry charges now, derived from the current prices
     * of its parts — never from whatever {@link ShopEntry#priceUsdCents()}
     * this copy happens to carry. Non-box entries return their listed price.
     */
    public static long priceUsdCents(final ShopEntry entry, final Level level) {
        final Build build = BUILDS.get(entry);
        if (build == null) {
            return entry.priceUsdCents();
        }
        long total = 0;
        for (final Part part : build.parts()) {
            total += ShopPricing.currentPriceUsdCents(part.entry(), level) * part.count();
        }
        // The markup is applied once to the summed parts and then rounded. The result is floored
        // at one cent, so a box of free parts still costs 1; parts summing to 3 cents give
        // round(4.5) = 5.
        return Math.max(1L, Math.round(total * MARKUP));
    }

    /** Registers the shelf: three boxes per window plus the purpose builds, composed from the catalogue. */
    public static void registerAll() {
        // A second call returns here instead of registering every box again.
        if (!BUILDS.isEmpty()) {
            return;
        }
        // Used, pre-built and vendor listings are excluded so no box is composed from another box
        // or a second-hand part.
        final List<ShopEntry> catalog = new ArrayList<>();
        for (final ShopEntry entry : ShopCatalog.entries()) {
            if (entry.category() != ShopCategory.USED
                    && entry.category() != ShopCategory.PREBUILT
                    && !entry.category().isVendor()) {
                catalog.add(entry);
            }
        }

        final List<LocalDate> windows = new ArrayList<>();
        windows.add(MiningEra.START_DATE);
        // Windows run every six months from 2009-07-01 through LAST_WINDOW inclusive, after the
        // era start date.
        for (LocalDate d = LocalDate.of(2009, 7, 1);
                !d.isAfter(LAST_WINDOW);
                d = d.plusMonths(WINDOW_MONTHS)) {
            windows.add(d);
        }

        int added = 0;
        for (int w = 0; w < windows.size(); w++) {
            final LocalDate from = windows.get(w);
            // Each window ends where the next begins, so boxes from adjacent windows never
            // overlap. The last window never ends.
            final LocalDate until =
                    w + 1 < windows.size() ? windows.get(w + 1) : LocalDate.MAX;
            for (final Tier tier : Tier.values()) {
                final List<Part> parts = compose(tier, from, catalog);
                if (parts == null) {
                    continue; // the shelf cannot hold a whole box this window
                }
                final List<Part> frozen = parts;
                register(frozen, from, until,
                        "item.datacenter.server.prebuilt." + tier.key,
                        switch (tier) {
                            case BUDGET -> "Budget Server - %s";
                            case PERFORMANCE -> "Performance Server - %s";
                            case HIGH_END -> "High-End Server - %s";
                        },
                        null);
                added++;
            }
        }

        // Purpose builds share the filtered catalogue and the same windows, so their shelves line
        // up with the tier boxes.
        final int purposeBuilt = PurposeBuilds.registerAll(catalog, windows);
        DataCenterMod.LOGGER.info("Shop: {} pre-built servers over {} half-years, {} of them for a purpose.",
                added + purposeBuilt, windows.size(), purposeBuilt);
    }

    /**
     * The single path every pre-built listing is registered through: listed at
     * its parts' catalogue prices times the one {@link #MARKUP} constant.
     *
     * @param parts     the exact composition (rebuilt fresh per stack)
     * @param fromDate  the date the box goes on sale
     * @param untilDate the first date it leaves the shelf
     * @param nameKey   the translation key of the box name
     * @param fallback  the English fallback template for the name
     * @param tag       the platform tag, or {@code null} for a box not tied to one
     */
    static void register(
            final List<Part> parts, final LocalDate fromDate, final LocalDate untilDate,
            final String nameKey, final String fallback, final String tag
    ) {
        // The listed price uses catalogue prices at registration. Live prices come only through
        // priceUsdCents(entry, level).
        long launch = 0;
        for (final Part part : parts) {
            launch += part.entry().priceUsdCents() * part.count();
        }
        // An unmodifiable copy, so later changes to the caller's list cannot alter a registered
        // box.
        final List<Part> frozen = List.copyOf(parts);
        final ShopEntry entry;
        entry = new ShopEntry(
                ShopCategory.PREBUILT,
                () -> build(frozen, nameKey, fallback, tag),
                Math.round(launch * MARKUP), fromDate);
        BUILDS.put(entry, new Build(frozen, untilDate));
        ShopCatalog.register(entry);
    }

    /** True when the catalogue still stocks {@code e} on the {@code when} shelf. */
    static boolean onShelf(final ShopEntry e, final LocalDate when) {
        // Half-open three-year span. A part released 2020-03-15 is stocked through 2023-03-14.
        return !e.releaseDate().isAfter(when) && when.isBefore(e.releaseDate().plusYears(SHELF_YEARS));
    }

    /** The item carried by the entry's stack. */
    static Item item(final ShopEntry e) {
        return e.createStack().getItem();
    }

    /**
     * The parts a {@code when}-period box could be built from: on the shelf then,
     * accepted by {@code fits}, sorted cheapest first. Falls back to the newest
     * released part matching {@code fits} when the shelf would otherwise be empty.
     */
    static List<ShopEntry> shelf(
            final List<ShopEntry> catalog, final LocalDate when, final Predicate<ShopEntry> fits
    ) {
        final List<ShopEntry> out = new ArrayList<>();
        for (final ShopEntry e : catalog) {
            if (onShelf(e, when) && fits.test(e)) {
                out.add(e);
            }
        }
        if (out.isEmpty()) {
            // The fallback keeps one part, the newest already released, and the pricier one on a
            // tie. Shelf-only callers can still get a part older than three years.
            catalog.stream()
                    .filter(e -> !e.releaseDate().isAfter(when) && fits.test(e))
                    .max(Comparator.comparing(ShopEntry::releaseDate)
                            .thenComparingLong(ShopEntry::priceUsdCents))
                    .ifPresent(out::add);
        }
        // Cheapest first, and the older part first on equal prices; byTier depends on this order.
        out.sort(Comparator.comparingLong(ShopEntry::priceUsdCents)
                .thenComparing(ShopEntry::releaseDate));
        return out;
    }

    /** The part at a tier's rung of a cheapest-first shelf (budget is entry, high-end is the top). */
    static ShopEntry byTier(final List<ShopEntry> sorted, final Tier tier) {
        if (sorted.isEmpty()) {
            return null;
        }
        return switch (tier) {
            case BUDGET -> sorted.get(0);
            // The upper middle: index 2 of 4, or index 0 of 1, so with a single part every tier
            // picks the same one.
            case PERFORMANCE -> sorted.get(sorted.size() / 2);
            case HIGH_END -> sorted.get(sorted.size() - 1);
        };
    }

    /** The boards seating {@code cpu}, on the {@code when} shelf. */
    static List<ShopEntry> boardsFor(
            final List<ShopEntry> catalog, final LocalDate when, final ProcessorItem cpu
    ) {
        return shelf(catalog, when, e -> {
            if (e.category() != ShopCategory.MAINBOARD || !(item(e) instanceof MainboardItem b)) {
                return false;
            }
            return b.getSocket() == cpu.getSocket();
        });
    }

    /**
     * Assembles a box of tier {@code tier} from the parts on the {@code when}
     * shelf, or null when there is no CPU. Memory matches the board's
     * generation, GPUs go into its native GPU slots, and the PSU count covers
     * the composed draw with {@link #PSU_HEADROOM}.
     */
    private static List<Part> compose(
            final Tier tier, final LocalDate when, final List<ShopEntry> catalog
    ) {
        // The CPU (only ones some board seats), then a board for it.
        final Predicate<ShopEntry> isCpu = e -> {
            final Item item = item(e);
            return item instanceof ProcessorItem p
                    && p.getKind() == ProcessorKind.CPU
                    && !boardsFor(catalog, when, p).isEmpty();
        };
        // High-end draws from server CPUs and the other tiers from desktop CPUs. Either falls back
        // to any CPU when its categories are empty.
        List<ShopEntry> cpus = shelf(catalog, when,
                isCpu.and(e -> tier == Tier.HIGH_END
                        ? e.category() == ShopCategory.CPU_SERVER
                        : e.category() == ShopCategory.CPU_AMD
                        || e.category() == ShopCategory.CPU_INTEL));
        if (cpus.isEmpty()) {
            // No CPU of the tier's categories on the shelf: take any CPU.
            cpus = shelf(catalog, when, isCpu);
        }
        final ShopEntry cpuEntry = byTier(cpus, tier);
        if (cpuEntry == null) {
            return null;
        }
        final ProcessorItem cpu = (ProcessorItem) item(cpuEntry);
        final List<ShopEntry> boards = boardsFor(catalog, when, cpu);
        // High-end takes the board with the most CPU slots, and the pricier one on a tie. Other
        // tiers take the cheapest board that seats the CPU.
        final ShopEntry boardEntry = tier == Tier.HIGH_END
                ? boards.stream()
                        .max(Comparator.comparingInt((ShopEntry e) -> ((MainboardItem) item(e)).getCpuSlots())
                                .thenComparingLong(ShopEntry::priceUsdCents))
                        .orElseThrow()
                : boards.get(0);
        final MainboardItem board = (MainboardItem) item(boardEntry);

        final List<Part> parts = new ArrayList<>();
        parts.add(new Part(boardEntry, 1));
        // Every CPU slot the board has is filled, up to MAX_CPU, with at least one CPU even if the
        // board reports no slots.
        final int cpuCount = Math.max(1, Math.min(ServerLayout.MAX_CPU, board.getCpuSlots()));
        parts.add(new Part(cpuEntry, cpuCount));
        int draw = cpu.getPowerDrawPerTick() * cpuCount;

        final int ramSlots = Math.min(ServerLayout.MAX_RAM, board.getRamSlots());
        final ShopEntry ram = byTier(shelf(catalog, when, e -> {
            final Item item = item(e);
            return item instanceof RamItem r && board.supportsRam(r.getGeneration());
        }), tier);
        // Sticks are 2, 4 or 8 by tier, capped by the board's RAM slots. RAM is left out when the
        // board has no slots or no fitting generation is stocked.
        if (ram != null && ramSlots > 0) {
            final int sticks = switch (tier) {
                case BUDGET -> 2;
                case PERFORMANCE -> 4;
                case HIGH_END -> 8;
            };
            parts.add(new Part(ram, Math.min(ramSlots, sticks)));
        }

        final int gpuSlots = Math.min(ServerLayout.MAX_GPU, board.getNativeGpuSlots());
        if (tier != Tier.BUDGET && gpuSlots > 0) {
            final Predicate<ShopEntry> gpu = e -> {
                final Item item = item(e);
                return item instanceof ProcessorItem p && p.getKind() == ProcessorKind.GPU;
            };
            // High-end prefers datacenter cards and falls back to consumer cards. Performance only
            // ever uses consumer cards.
            List<ShopEntry> cards = tier == Tier.HIGH_END
                    ? shelf(catalog, when, gpu.and(e -> e.category() == ShopCategory.GPU_DATACENTER))
                    : List.of();
            if (cards.isEmpty()) {
                cards = shelf(catalog, when, gpu.and(e -> e.category() == ShopCategory.GPU_NVIDIA
                        || e.category() == ShopCategory.GPU_AMD));
            }
            final ShopEntry card = byTier(cards, tier);
            if (card != null) {
                // High-end fits up to two cards, limited by native GPU slots; performance always
                // fits one.
                final int count = tier == Tier.HIGH_END ? Math.min(2, gpuSlots) : 1;
                parts.add(new Part(card, count));
                draw += ((ProcessorItem) item(card)).getPowerDrawPerTick() * count;
            }
        }

        final int driveSlots = Math.min(ServerLayout.MAX_STORAGE, board.getStorageSlots());
        final ShopEntry drive = byTier(shelf(catalog, when,
                e -> item(e) instanceof StorageItem), tier);
        if (drive != null && driveSlots > 0) {
            parts.add(new Part(drive, Math.min(driveSlots, tier == Tier.HIGH_END ? 2 : 1)));
        }

        final int fanSlots = Math.min(ServerLayout.MAX_FAN, board.getFanSlots());
        final ShopEntry fan = byTier(shelf(catalog, when,
                e -> item(e) instanceof FanItem), tier);
        if (fan != null && fanSlots > 0) {
            parts.add(new Part(fan, Math.min(fanSlots, tier == Tier.HIGH_END ? 2 : 1)));
        }

        if (board.getPsuSlots() > 0) {
            // Only CPU and GPU draw count toward the PSU need; RAM, drives and fans add nothing. A
            // 500 draw needs ceil(500 × 1.25) = 625.
            final int needed = (int) Math.ceil(draw * PSU_HEADROOM);
            final List<ShopEntry> supplies = shelf(catalog, when,
                    e -> {
                        final Item item = item(e);
                        return item instanceof PsuItem p && !p.isTwelveVoltOnly();
                    });
            // Supplies are sorted cheapest first, so this takes the cheapest PSU that alone covers
            // the need. If none does, it takes the strongest and makes up the difference with the
            // count below.
            final ShopEntry psu = supplies.stream()
                    .filter(e -> ((PsuItem) item(e)).getMaxPowerThroughput() >= needed)
                    .findFirst()
                    .or(() -> supplies.stream()
                            .max(Comparator.comparingInt(e -> ((PsuItem) item(e)).getMaxPowerThroughput())))
                    .orElse(null);
            if (psu != null) {
                // Floored at 1 so the division below can never be by zero.
                final int each = Math.max(1, ((PsuItem) item(psu)).getMaxPowerThroughput());
                // The count is ceil(needed / each), capped by the PSU slots and never below 1. For
                // example, 625 needed at 400 each gives 2.
                final int count = Math.max(1, Math.min(
                        Math.min(ServerLayout.MAX_PSU, board.getPsuSlots()),
                        (needed + each - 1) / each));
                parts.add(new Part(psu, count));
            }
        }
        return parts;
    }

    /**
     * Builds the box item: a server with the parts in their slots, named after
     * its main part (and its tag, if it has one).
     */
    private static ItemStack build(
            final List<Part> parts, final String nameKey, final String fallback, final String tag
    ) {
        final NonNullList<ItemStack> slots = NonNullList.withSize(71, ItemStack.EMPTY);
        // The part names for the box name: the last CPU, GPU and drive placed.
        Component cpuName = null;
        Component gpuName = null;
        Component driveName = null;
        int cpu = 0;
        int gpu = 0;
        int ram = 0;
        int psu = 0;
        int drive = 0;
        int fan = 0;
        int riser = 0;
        int gpus = 0;
        int drives = 0;
        // Each unit gets its own stack and the next free slot of its kind. The board always goes
        // to slot 0.
        for (final Part part : parts) {
            for (int n = 0; n < part.count(); n++) {
                final ItemStack stack = part.entry().createStack();
                if (stack.getItem() instanceof MainboardItem) {
                    slots.set(0, stack);
                } else if (stack.getItem() instanceof ProcessorItem p
                        && p.getKind() == ProcessorKind.CPU) {
                    // Only the last CPU placed gives the name; with identical CPUs that is the
                    // same model.
                    cpuName = stack.getItem().getDescription();
                    slots.set(ServerLayout.cpuSlot(cpu++), stack);
                } else if (stack.getItem() instanceof ProcessorItem) {
                    gpuName = stack.getItem().getDescription();
                    gpus++;
                    slots.set(ServerLayout.gpuSlot(gpu++), stack);
                } else if (stack.getItem() instanceof RamItem) {
                    slots.set(ServerLayout.ramSlot(ram++), stack);
                } else if (stack.getItem() instanceof PsuItem) {
                    slots.set(ServerLayout.psuSlot(psu++), stack);
                } else if (stack.getItem() instanceof StorageItem) {
                    driveName = stack.getItem().getDescription();
                    drives++;
                    slots.set(ServerLayout.storageSlot(drive++), stack);
                } else if (stack.getItem() instanceof FanItem) {
                    slots.set(ServerLayout.fanSlot(fan++), stack);
                } else if (stack.getItem() instanceof RiserKitItem) {
                    slots.set(ServerLayout.riserSlot(riser++), stack);
                }
            }
        }
        final ItemStack server = new ItemStack(ModItems.SERVER.get());
        server.set(DataComponents.CONTAINER, ItemContainerContents.fromItems(slots));
        // A tagged box with GPUs is named after its card count and model
        // (“2x RTX 5090”); otherwise after its CPU.
        final Component main = cpuName != null ? cpuName : Component.empty();
        final Component model;
        if (tag != null && gpus > 0 && gpuName != null) {
            model = Component.literal(gpus + "x ").append(gpuName);
        } else if (tag != null && gpus == 0 && drives > 1 && driveName != null && "XCH".equals(tag)) {
            // A Chia box seats storage instead of GPUs: name the drive, not a GPU.
            model = Component.literal(drives + "x ").append(driveName);
        } else {
            model = main;
        }
        // Tagged names pass the tag first and the model second; untagged names pass only the
        // model, so each template must take that many arguments.
        server.set(
                DataComponents.ITEM_NAME,
                tag == null
                        ? Component.translatableWithFallback(nameKey, fallback, model)
                        : Component.translatableWithFallback(nameKey, fallback, tag, model));
        return server;
    }
}
