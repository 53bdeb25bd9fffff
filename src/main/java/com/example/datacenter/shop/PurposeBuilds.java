package com.example.datacenter.shop;

import com.example.datacenter.component.FanItem;
import com.example.datacenter.component.MainboardItem;
import com.example.datacenter.component.ProcessorItem;
import com.example.datacenter.component.ProcessorKind;
import com.example.datacenter.component.PsuItem;
import com.example.datacenter.component.RamItem;
import com.example.datacenter.component.RiserKitItem;
import com.example.datacenter.component.StorageItem;
import com.example.datacenter.mining.ChiaBlockReward;
import com.example.datacenter.mining.EthereumBlockReward;
import com.example.datacenter.mining.KaspaBlockReward;
import com.example.datacenter.mining.LitecoinBlockReward;
import com.example.datacenter.mining.MiningEra;
import com.example.datacenter.mining.MoneroBlockReward;
import com.example.datacenter.server.ServerLayout;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;
import java.util.function.ToDoubleFunction;

/**
 * Prebuilt server listings assembled from the shop's catalog: for each release
 * window a compute build, a hosting build, and one mining build per coin that is
 * active in that window. A build is only offered when all of its required parts
 * are on sale.
 *
 * <p>Parts are picked by value per cent where a value exists, otherwise the first
 * matching shelf entry is taken.
 */
final class PurposeBuilds {
    private PurposeBuilds() {
    }

    /** One mineable coin: how to value a processor for it and when it can be mined. */
    private record Coin(
            String ticker,
            ToDoubleFunction<ProcessorItem> hashrate, // 0 = can't mine with it
            boolean cpu,                             // mined on CPUs rather than GPUs
            boolean farm,                            // farmed with storage rather than processors
            LocalDate from,
            LocalDate until
    ) {
    }

    /**
     * Listing order sets the order in which mining builds are registered within each window.
     */
    private static final List<Coin> COINS = List.of(
            new Coin("BTC", ProcessorItem::getHashesPerSecond, false, false,
                    MiningEra.START_DATE, LocalDate.of(2013, 7, 1)),
            new Coin("LTC", ProcessorItem::getScryptHashesPerSecond, false, false,
                    LitecoinBlockReward.GENESIS, LocalDate.of(2014, 7, 1)),
            new Coin("XMR", ProcessorItem::getRandomXHashesPerSecond, true, false,
                    MoneroBlockReward.GENESIS, LocalDate.MAX),
            new Coin("ETH", ProcessorItem::getEthashHashesPerSecond, false, false,
                    EthereumBlockReward.FRONTIER, LocalDate.of(2022, 9, 15)),
            new Coin("XCH", p -> 0.0, false, true,
                    ChiaBlockReward.GENESIS, LocalDate.MAX),
            new Coin("KAS", ProcessorItem::getKHeavyHashHashesPerSecond, false, false,
                    KaspaBlockReward.GENESIS, LocalDate.MAX)
    );

    /**
     * Registers the builds available in each release window. Returns how many
     * builds were registered.
     */
    static int registerAll(List<ShopEntry> catalog, List<LocalDate> windows) {
        int added = 0;
        for (int w = 0; w < windows.size(); w++) {
            LocalDate from = windows.get(w);
            // Each window ends where the next one starts, so windows are expected in ascending
            // order. The last window stays open with LocalDate.MAX.
            LocalDate until = w + 1 < windows.size() ? windows.get(w + 1) : LocalDate.MAX;

            List<PrebuiltServers.Part> compute = compute(catalog, from, false);
            if (compute != null) {
                PrebuiltServers.register(compute, from, until,
                        "item.datacenter.server.prebuilt.compute", "Compute Server - %s", null);
                added++;
            }
            List<PrebuiltServers.Part> hosting = compute(catalog, from, true);
            if (hosting != null) {
                PrebuiltServers.register(hosting, from, until,
                        "item.datacenter.server.prebuilt.hosting", "Hosting Server - %s", null);
                added++;
            }
            for (Coin coin : COINS) {
                // The coin is offered only where its own active period overlaps this window. For
                // example, a window from 2013-01-01 to 2014-01-01 gives BTC a listing from
                // 2013-01-01 to 2013-07-01.
                LocalDate start = coin.from().isAfter(from) ? coin.from() : from;
                LocalDate end = coin.until().isBefore(until) ? coin.until() : until;
                // An empty or zero-length overlap means the coin is not mineable in this window,
                // so no rig is built.
                if (!start.isBefore(end)) {
                    continue;
                }
                // The farm flag wins over the cpu flag. XCH's zero hashrate is never consulted
                // because farm builds do not rank processors.
                List<PrebuiltServers.Part> rig = coin.farm()
                        ? farm(catalog, start)
                        : coin.cpu() ? cpuMiner(catalog, start, coin) : gpuMiner(catalog, start, coin);
                if (rig != null) {
                    PrebuiltServers.register(rig, start, end,
                            "item.datacenter.server.prebuilt.mining",
                            "%s Mining Server - %s", coin.ticker());
                    added++;
                }
            }
        }
        return added;
    }

    /**
     * Callers pass only entries already filtered to processors, so the cast does not fail for
     * them.
     */
    private static ProcessorItem proc(ShopEntry entry) {
        return (ProcessorItem) PrebuiltServers.item(entry);
    }

    private static boolean isCpu(ShopEntry entry) {
        // A non-processor entry fails the instanceof test, so this filter can safely run before
        // proc.
        return PrebuiltServers.item(entry) instanceof ProcessorItem p && p.getKind() == ProcessorKind.CPU;
    }

    private static boolean isGpu(ShopEntry entry) {
        return PrebuiltServers.item(entry) instanceof ProcessorItem p && p.getKind() == ProcessorKind.GPU;
    }

    /** The option with the greatest positive value per cent, tie-broken toward the cheaper part. */
    private static ShopEntry bestPerDollar(List<ShopEntry> options, ToDoubleFunction<ShopEntry> value) {
        return options.stream()
                .filter(e -> value.applyAsDouble(e) > 0)
                .max(Comparator.<ShopEntry>comparingDouble(e -> value.applyAsDouble(e) / Math.max(1L, e.priceUsdCents()))
                        .thenComparing(Comparator.comparingLong(ShopEntry::priceUsdCents).reversed()))
                .orElse(null);
    }

    /** A shelf's mainboards of a category that pass the given filter. */
    private static List<ShopEntry> boards(List<ShopEntry> catalog, LocalDate date, ShopCategory category,
                                          Predicate<MainboardItem> fits) {
        return PrebuiltServers.shelf(catalog, date, e -> {
            if (e.category() != category) {
                return false;
            }
            // Category is checked before the instanceof test, so only boards of the requested
            // category reach the fits filter.
            return PrebuiltServers.item(e) instanceof MainboardItem b && fits.test(b);
        });
    }

    /**
     * The CPU-and-board pair with the highest value per cent, counting the CPU
     * once per socket the board seats (at most two).
     */
    private static ShopEntry[] cpuAndBoard(List<ShopEntry> catalog, LocalDate date,
                                           ToDoubleFunction<ProcessorItem> value) {
        ShopEntry[] best = null;
        // Starting at zero means only a pair with a positive score can win. If no CPU has positive
        // value or no board matches its socket, the result is null.
        double bestScore = 0;
        for (ShopEntry cpu : PrebuiltServers.shelf(catalog, date, PurposeBuilds::isCpu)) {
            ProcessorItem p = proc(cpu);
            double v = value.applyAsDouble(p);
            if (v <= 0) {
                continue;
            }
            for (ShopEntry boardEntry : boards(catalog, date, ShopCategory.MAINBOARD,
                    b -> b.getSocket() == p.getSocket())) {
                // Clamped to at least 1 so a board reporting no CPU slots still counts one CPU,
                // and to at most ServerLayout.MAX_CPU. This must match the socket count used when
                // the build is assembled.
                int sockets = Math.max(1, Math.min(ServerLayout.MAX_CPU, ((MainboardItem) PrebuiltServers.item(boardEntry)).getCpuSlots()));
                // Value per cent for the whole socket set, with one board shared across all CPUs.
                // For example, v = 100 on a two-socket board, CPU 5000 cents and board 10000 cents
                // gives 200 / 20000 = 0.01.
                double score = v * sockets / (cpu.priceUsdCents() * sockets + boardEntry.priceUsdCents());
                if (score > bestScore) {
                    bestScore = score;
                    best = new ShopEntry[] {cpu, boardEntry};
                }
            }
        }
        return best;
    }

    /** A compute build ({@code hosting == false}) or a hosting build. */
    private static List<PrebuiltServers.Part> compute(List<ShopEntry> catalog, LocalDate date, boolean hosting) {
        double premium = 3.0;
        ToDoubleFunction<ProcessorItem> worth = p -> p.getComputePerTick()
                * (hosting && p.isDatacenterGrade() ? premium : 1.0);
        ShopEntry[] pair = cpuAndBoard(catalog, date, worth);
        if (pair == null) {
            return null; // no suitable CPU and board on sale
        }
        MainboardItem board = (MainboardItem) PrebuiltServers.item(pair[1]);
        List<PrebuiltServers.Part> parts = new ArrayList<>();
        parts.add(new PrebuiltServers.Part(pair[1], 1));
        int sockets = Math.max(1, Math.min(ServerLayout.MAX_CPU, board.getCpuSlots()));
        parts.add(new PrebuiltServers.Part(pair[0], sockets));
        // Power draw counts only CPUs and GPUs. RAM, drives and fans add nothing to the PSU
        // sizing.
        int draw = proc(pair[0]).getPowerDrawPerTick() * sockets;
        // Uses the board's native GPU slots. Mining rigs use getGpuSlots instead.
        int gpuSlots = Math.min(ServerLayout.MAX_GPU, board.getNativeGpuSlots());
        if (gpuSlots > 0) {
            List<ShopEntry> cards = PrebuiltServers.shelf(catalog, date,
                    e -> isGpu(e) && e.category() != ShopCategory.GPU_MINING);
            ShopEntry card = bestPerDollar(cards, e -> worth.applyAsDouble(proc(e)));
            if (card != null) {
                // No more than four cards, however many slots the board offers.
                int n = Math.min(gpuSlots, 4);
                parts.add(new PrebuiltServers.Part(card, n));
                draw += proc(card).getPowerDrawPerTick() * n;
            }
        }
        int ramSlots = Math.min(ServerLayout.MAX_RAM, board.getRamSlots());
        List<ShopEntry> sticks = PrebuiltServers.shelf(catalog, date,
                e -> PrebuiltServers.item(e) instanceof RamItem r && board.supportsRam(r.getGeneration()));
        // Standard builds take the RAM with the highest compute multiplier;
        // hosting builds take the first compatible stick.
        ShopEntry ram = hosting
                ? (sticks.isEmpty() ? null : sticks.get(0))
                : sticks.stream()
                        .max(Comparator.<ShopEntry>comparingDouble(e -> ((RamItem) PrebuiltServers.item(e)).getComputeMultiplier())
                                .thenComparing(Comparator.comparingLong(ShopEntry::priceUsdCents).reversed()))
                        .orElse(null);
        if (ram != null && ramSlots > 0) {
            // Hosting builds take up to 8 sticks and standard builds up to 4, both within the
            // board's RAM slots.
            parts.add(new PrebuiltServers.Part(ram, Math.min(ramSlots, hosting ? 8 : 4)));
        }
        int driveSlots = Math.min(ServerLayout.MAX_STORAGE, board.getStorageSlots());
        List<ShopEntry> disks = PrebuiltServers.shelf(catalog, date,
                e -> PrebuiltServers.item(e) instanceof StorageItem);
        // Hosting builds fill every bay with the best capacity per cent;
        // standard builds take a single first-listed drive.
        ShopEntry disk = hosting
                ? bestPerDollar(disks, e -> ((StorageItem) PrebuiltServers.item(e)).getCapacityGb())
                : (disks.isEmpty() ? null : disks.get(0));
        if (disk != null && driveSlots > 0) {
            // Hosting builds fill every drive slot, while compute builds take one drive.
            parts.add(new PrebuiltServers.Part(disk, hosting ? driveSlots : 1));
        }
        addFans(parts, catalog, date, board, hosting ? 2 : 1);
        // Compute and hosting builds never use 12V-only bricks.
        addSupplies(parts, catalog, date, board, draw, false);
        return parts;
    }

    /** A GPU mining rig: the card with the best hashrate per cent, a board, risers, one CPU. */
    private static List<PrebuiltServers.Part> gpuMiner(List<ShopEntry> catalog, LocalDate date, Coin coin) {
        List<ShopEntry> cards = PrebuiltServers.shelf(catalog, date,
                e -> isGpu(e) && coin.hashrate().applyAsDouble(proc(e)) > 0);
        ShopEntry card = bestPerDollar(cards, e -> coin.hashrate().applyAsDouble(proc(e)));
        if (card == null) {
            return null;
        }
        // A mining board if one is on sale, else a general board.
        List<ShopEntry> miningBoards = boards(catalog, date, ShopCategory.MAINBOARD_MINING, b -> true);
        // General boards are considered only when no mining board at all is on sale.
        List<ShopEntry> pool = miningBoards.isEmpty()
                ? boards(catalog, date, ShopCategory.MAINBOARD, b -> true)
                : miningBoards; // the most GPU slots wins
        ShopEntry boardEntry = pool.stream()
                .max(Comparator.<ShopEntry>comparingInt(e -> ((MainboardItem) PrebuiltServers.item(e)).getGpuSlots())
                        .thenComparing(Comparator.comparingLong(ShopEntry::priceUsdCents).reversed()))
                .orElse(null);
        if (boardEntry == null) {
            return null;
        }
        MainboardItem board = (MainboardItem) PrebuiltServers.item(boardEntry);
        // The first CPU on the shelf that fits the socket, not the best one. The rig's value comes
        // from the cards.
        ShopEntry cpu = PrebuiltServers.shelf(catalog, date, e -> isCpu(e) && proc(e).getSocket() == board.getSocket())
                .stream().findFirst().orElse(null);
        if (cpu == null) {
            return null;
        }
        List<PrebuiltServers.Part> parts = new ArrayList<>();
        parts.add(new PrebuiltServers.Part(boardEntry, 1));
        parts.add(new PrebuiltServers.Part(cpu, 1));
        // Every GPU slot, up to ServerLayout.MAX_GPU, gets the chosen card.
        int n = Math.min(ServerLayout.MAX_GPU, board.getGpuSlots());
        parts.add(new PrebuiltServers.Part(card, n));
        int kits = Math.min(ServerLayout.MAX_RISER, board.getRiserKitSlots());
        if (kits > 0) {
            ShopEntry riser = PrebuiltServers.shelf(catalog, date,
                    e -> PrebuiltServers.item(e) instanceof RiserKitItem).stream().findFirst().orElse(null);
            if (riser != null) {
                parts.add(new PrebuiltServers.Part(riser, kits));
            }
        }
        // Minimal host: up to two RAM sticks and one drive.
        addCheapest(parts, catalog, date,
                e -> PrebuiltServers.item(e) instanceof RamItem r && board.supportsRam(r.getGeneration()),
                Math.min(2, Math.min(ServerLayout.MAX_RAM, board.getRamSlots())));
        // When the board has no storage slots, this count is 0 or less and addCheapest adds
        // nothing.
        addCheapest(parts, catalog, date,
                e -> PrebuiltServers.item(e) instanceof StorageItem, Math.min(1, board.getStorageSlots()));
        addFans(parts, catalog, date, board, 2);
        // One CPU plus n cards. Risers, RAM, drives and fans are not counted.
        int draw = proc(cpu).getPowerDrawPerTick() + proc(card).getPowerDrawPerTick() * n;
        // GPU rigs are the only builds allowed to use 12V-only bricks.
        addSupplies(parts, catalog, date, board, draw, true);
        return parts;
    }

    /** A CPU mining build: the best CPU-and-board pair for the coin, two CPUs if the board seats them. */
    private static List<PrebuiltServers.Part> cpuMiner(List<ShopEntry> catalog, LocalDate date, Coin coin) {
        ShopEntry[] pair = cpuAndBoard(catalog, date, coin.hashrate());
        if (pair == null) {
            return null;
        }
        MainboardItem board = (MainboardItem) PrebuiltServers.item(pair[1]);
        int sockets = Math.max(1, Math.min(ServerLayout.MAX_CPU, board.getCpuSlots()));
        List<PrebuiltServers.Part> parts = new ArrayList<>();
        parts.add(new PrebuiltServers.Part(pair[1], 1));
        parts.add(new PrebuiltServers.Part(pair[0], sockets));
        addCheapest(parts, catalog, date,
                e -> PrebuiltServers.item(e) instanceof RamItem r && board.supportsRam(r.getGeneration()),
                Math.min(4, Math.min(ServerLayout.MAX_RAM, board.getRamSlots())));
        addCheapest(parts, catalog, date,
                e -> PrebuiltServers.item(e) instanceof StorageItem, Math.min(1, board.getStorageSlots()));
        addFans(parts, catalog, date, board, 2);
        addSupplies(parts, catalog, date, board, proc(pair[0]).getPowerDrawPerTick() * sockets, false);
        return parts;
    }

    /**
     * A Chia farm: the board and CPU with the lowest price per storage bay
     * (counting at most 12 bays), filled with the drive of best capacity per cent.
     */
    private static List<PrebuiltServers.Part> farm(List<ShopEntry> catalog, LocalDate date) {
        ShopEntry boardEntry = null;
        ShopEntry cpu = null;
        // Starts at the largest double so the first board with a fitting CPU always becomes the
        // best candidate.
        double bestPerBay = Double.MAX_VALUE;
        // Only boards with storage slots are considered, so the bays count below stays positive as
        // long as ServerLayout.MAX_STORAGE is at least 1.
        for (ShopEntry b : boards(catalog, date, ShopCategory.MAINBOARD, x -> x.getStorageSlots() > 0)) {
            MainboardItem candidate = (MainboardItem) PrebuiltServers.item(b);
            ShopEntry chip = PrebuiltServers
                    .shelf(catalog, date, e -> isCpu(e) && proc(e).getSocket() == candidate.getSocket())
                    .stream().findFirst().orElse(null);
            if (chip == null) {
                continue;
            }
            int bays = Math.min(ServerLayout.MAX_STORAGE, candidate.getStorageSlots());
            // Board plus CPU price spread over the usable bays. For example, 20000 + 5000 cents
            // over 10 bays gives 2500 per bay.
            double perBay = (b.priceUsdCents() + chip.priceUsdCents()) / (double) bays;
            if (perBay < bestPerBay) {
                bestPerBay = perBay;
                boardEntry = b;
                cpu = chip;
            }
        }
        if (boardEntry == null) {
            return null;
        }
        MainboardItem board = (MainboardItem) PrebuiltServers.item(boardEntry);
        ShopEntry disk = bestPerDollar(
                PrebuiltServers.shelf(catalog, date, e -> PrebuiltServers.item(e) instanceof StorageItem),
                e -> ((StorageItem) PrebuiltServers.item(e)).getCapacityGb());
        if (disk == null) {
            return null;
        }
        List<PrebuiltServers.Part> parts = new ArrayList<>();
        parts.add(new PrebuiltServers.Part(boardEntry, 1));
        parts.add(new PrebuiltServers.Part(cpu, 1));
        int bays = Math.min(ServerLayout.MAX_STORAGE, board.getStorageSlots());
        parts.add(new PrebuiltServers.Part(disk, bays));
        addCheapest(parts, catalog, date,
                e -> PrebuiltServers.item(e) instanceof RamItem r && board.supportsRam(r.getGeneration()),
                Math.min(2, Math.min(ServerLayout.MAX_RAM, board.getRamSlots())));
        addFans(parts, catalog, date, board, 2);
        // Only the CPU's draw is counted. The drives filling the bays are not included.
        addSupplies(parts, catalog, date, board, proc(cpu).getPowerDrawPerTick(), false);
        return parts;
    }

    /** Adds {@code count} of the first shelf part matching the filter, if any. */
    private static void addCheapest(List<PrebuiltServers.Part> parts, List<ShopEntry> catalog, LocalDate date,
                                    Predicate<ShopEntry> fits, int count) {
        // A zero or negative count, such as a board with no slots of that kind, adds nothing.
        if (count <= 0) {
            return;
        }
        PrebuiltServers.shelf(catalog, date, fits).stream().findFirst()
                .ifPresent(e -> parts.add(new PrebuiltServers.Part(e, count)));
    }

    private static void addFans(List<PrebuiltServers.Part> parts, List<ShopEntry> catalog, LocalDate date,
                                MainboardItem board, int count) {
        addCheapest(parts, catalog, date,
                e -> PrebuiltServers.item(e) instanceof FanItem,
                Math.min(count, Math.min(ServerLayout.MAX_FAN, board.getFanSlots())));
    }

    /**
     * Adds power supplies for the draw plus 25% headroom: the first non-12V-only
     * unit that covers it, else (when bricks are allowed) a starter unit plus
     * 12V-only bricks, else the biggest non-12V-only unit repeated, all within
     * the board's PSU slots.
     */
    private static void addSupplies(List<PrebuiltServers.Part> parts, List<ShopEntry> catalog, LocalDate date,
                                    MainboardItem board, int draw, boolean bricks) {
        int slots = Math.min(ServerLayout.MAX_PSU, board.getPsuSlots());
        if (slots <= 0) {
            return;
        }
        // 25% headroom, rounded up. A draw of 500 needs 625, and a draw of 301 needs ceil(376.25)
        // = 377.
        int needed = (int) Math.ceil(draw * 1.25);
        List<ShopEntry> atx = PrebuiltServers.shelf(catalog, date,
                e -> PrebuiltServers.item(e) instanceof PsuItem p && !p.isTwelveVoltOnly());
        if (atx.isEmpty()) {
            return;
        }
        // Takes the first unit on the shelf that covers the need, not the smallest one.
        ShopEntry covering = atx.stream().filter(e -> watts(e) >= needed).findFirst().orElse(null);
        if (covering != null) {
            parts.add(new PrebuiltServers.Part(covering, 1));
            return;
        }
        // No single unit covers it: a starter PSU plus repeats of the largest
        // brick, capped at what the slots allow.
        List<ShopEntry> twelveVolt = bricks && slots > 1 ? PrebuiltServers.shelf(catalog, date,
                e -> PrebuiltServers.item(e) instanceof PsuItem p && p.isTwelveVoltOnly()) : List.of();
        if (!twelveVolt.isEmpty()) {
            // No non-12V-only unit covers the need here, so the starter alone always leaves rest
            // above zero.
            ShopEntry starter = atx.get(0);
            ShopEntry brick = twelveVolt.stream()
                    .max(Comparator.comparingInt(PurposeBuilds::watts)).orElseThrow();
            int rest = Math.max(0, needed - watts(starter));
            // Ceiling division, capped at the slots left after the starter. For example, needed
            // 2000, starter 750 and brick 600 give rest 1250, which needs 3 bricks.
            int count = Math.min(slots - 1, Math.max(1, (rest + watts(brick) - 1) / watts(brick)));
            parts.add(new PrebuiltServers.Part(starter, 1));
            parts.add(new PrebuiltServers.Part(brick, count));
            return;
        }
        // No bricks: the biggest non-12V-only unit repeated.
        ShopEntry biggest = atx.stream().max(Comparator.comparingInt(PurposeBuilds::watts)).orElseThrow();
        parts.add(new PrebuiltServers.Part(biggest,
                Math.max(1, Math.min(slots, (needed + watts(biggest) - 1) / watts(biggest)))));
    }

    private static int watts(ShopEntry e) {
        // Never below 1, so the ceiling divisions in addSupplies cannot divide by zero.
        return Math.max(1, ((PsuItem) PrebuiltServers.item(e)).getMaxPowerThroughput());
    }
}
