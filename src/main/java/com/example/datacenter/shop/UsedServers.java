package com.example.datacenter.shop;

import com.example.datacenter.DataCenterMod;
import com.example.datacenter.component.FanItem;
import com.example.datacenter.component.MainboardItem;
import com.example.datacenter.component.ProcessorItem;
import com.example.datacenter.component.ProcessorKind;
import com.example.datacenter.component.PsuItem;
import com.example.datacenter.component.RamItem;
import com.example.datacenter.component.StorageItem;
import com.example.datacenter.registry.ModItems;
import com.example.datacenter.server.ServerLayout;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;

import net.minecraft.core.NonNullList;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.ItemContainerContents;

/**
 * Used complete servers: one listing per mainboard, built from the newest catalogue parts that fit
 * the board as of a year after its release — a CPU for its socket, up to two RAM sticks, a PSU that
 * covers the CPU draw, one drive and one fan. All parts are installed as used copies.
 */
public final class UsedServers {

    private record Part(ShopEntry entry, int count) {} // one catalogue entry and how many go in the build
    private static final int BUILD_YEARS_AFTER_BOARD = 1;

    /** The PSU must deliver the CPU draw times this headroom. */
    private static final double PSU_HEADROOM = 1.25;
    private static boolean registered;

    private UsedServers() {}

    /** Lists one build per mainboard; runs only once. */
    public static void registerAll() {
        // The guard makes repeat calls do nothing, so builds are never listed twice.
        if (registered) return;
        registered = true;
        List<ShopEntry> catalogue = new ArrayList<>();
        for (ShopEntry e : ShopCatalog.entries()) {
            // Leaving out USED keeps used-part listings, and builds already listed, out of the
            // parts pool.
            if (e.category() == ShopCategory.USED) continue;
            // Vendor shelves stay out of the builds.
            if (e.category().isVendor()) continue;
            catalogue.add(e);
        }
        int built = 0;
        for (ShopEntry e : catalogue) {
            // The item check matters because compose casts the board item without checking.
            if (e.category() == ShopCategory.MAINBOARD
                && e.createStack().getItem() instanceof MainboardItem) {
                ShopEntry build = compose(e, catalogue);
                if (build != null) {
                    ShopCatalog.register(build);
                    built++;
                }
            }
        }
        DataCenterMod.LOGGER.info(
            "Used market: {} complete servers listed.", built);
    }

    /** Assembles the build for a board; null when the catalogue has no CPU for it. */
    private static ShopEntry compose(ShopEntry boardEntry,
                                             List<ShopEntry> catalogue) {
        MainboardItem board = (MainboardItem) boardEntry.createStack().getItem();
        LocalDate boardDate = boardEntry.releaseDate();
        // The CPU is picked as of a year after the board's release.
        LocalDate asOf = boardDate.plusYears(BUILD_YEARS_AFTER_BOARD);

        Predicate<ShopEntry> cpuFor = e -> {
            if (!(e.createStack().getItem() instanceof ProcessorItem processor)) return false;
            return processor.getKind() == ProcessorKind.CPU && processor.getSocket() == board.getSocket();
        };
        ShopEntry cpu = pick(catalogue, asOf, cpuFor);
        if (cpu == null) return null;
        // At least one CPU, even for a board reporting no CPU slots.
        int cpuCount = Math.max(1, Math.min(ServerLayout.MAX_CPU, board.getCpuSlots()));
        // Example: 95 per tick × 2 CPUs = 190, so the preferred PSU needs a throughput of at least
        // 237.5.
        int cpuDraw = ((ProcessorItem) cpu.createStack().getItem()).getPowerDrawPerTick() * cpuCount;
        // The other parts are picked as of the later of that date and the CPU's release.
        LocalDate parts = cpu.releaseDate().isAfter(asOf) ? cpu.releaseDate() : asOf;

        List<Part> shelf = new ArrayList<>();
        shelf.add(new Part(boardEntry, 1));
        shelf.add(new Part(cpu, cpuCount));

        // Up to two sticks of RAM the board supports.
        int ramSlots = Math.min(ServerLayout.MAX_RAM, board.getRamSlots());
        ShopEntry ram = ramSlots > 0 ? pick(catalogue, parts, e -> {
            if (!(e.createStack().getItem() instanceof RamItem r)) return false;
            return board.supportsRam(r.getGeneration());
        }) : null;
        // ramSlots is already capped by ServerLayout.MAX_RAM, then capped at 2 sticks.
        if (ram != null) shelf.add(new Part(ram, Math.min(2, ramSlots)));

        // A PSU that isn't 12V-only and covers the CPU draw, else any such PSU.
        if (board.getPsuSlots() > 0) {
            Predicate<ShopEntry> psuFor = e -> {
                if (!(e.createStack().getItem() instanceof PsuItem psu)) return false;
                return !psu.isTwelveVoltOnly();
            };
            ShopEntry psu = pick(catalogue, parts, psuFor.and(e ->
                ((PsuItem) e.createStack().getItem()).getMaxPowerThroughput() >= cpuDraw * PSU_HEADROOM));
            // The fallback ignores power, so a build can ship a PSU below the CPU draw.
            if (psu == null) psu = pick(catalogue, parts, psuFor);
            if (psu != null) shelf.add(new Part(psu, 1));
        }
        // One drive.
        if (board.getStorageSlots() > 0) {
            ShopEntry storage = pick(catalogue, parts, e -> e.createStack().getItem() instanceof StorageItem);
            if (storage != null) shelf.add(new Part(storage, 1));
        }
        // One fan.
        if (board.getFanSlots() > 0) {
            ShopEntry fan = pick(catalogue, parts, e -> e.createStack().getItem() instanceof FanItem);
            if (fan != null) shelf.add(new Part(fan, 1));
        }

        // The price is the sum of the parts' new prices. The listing's date is its newest part's,
        // which drives both depreciation and when the used listing appears.
        long total = 0L;
        LocalDate newest = boardDate;
        for (Part part : shelf) {
            total += part.entry().priceUsdCents() * part.count();
            if (part.entry().releaseDate().isAfter(newest)) newest = part.entry().releaseDate();
        }
        // A fixed copy, so the supplier always builds from this list.
        List<Part> frozen = List.copyOf(shelf);
        return new ShopEntry(ShopCategory.USED, () -> build(frozen),
            total, newest);
    }

    /** The newest catalogue entry matching the predicate and released by "as of" (else earliest overall). */
    private static ShopEntry pick(List<ShopEntry> catalog, LocalDate asOf,
                                  Predicate<ShopEntry> match) {
        // On equal dates, the higher-priced entry wins.
        Comparator<ShopEntry> newest = Comparator
            .comparing(ShopEntry::releaseDate)
            .thenComparingLong(ShopEntry::priceUsdCents);
        ShopEntry inEra = catalog.stream().filter(match)
            .filter(e -> !e.releaseDate().isAfter(asOf))
            .max(newest).orElse(null);
        if (inEra != null) return inEra;
        // Returns null only when nothing in the whole catalogue matches.
        return catalog.stream().filter(match) // nothing old enough exists: take the earliest
            .min(Comparator.comparing(ShopEntry::releaseDate)).orElse(null);
    }

    /** Builds the server item with used copies of the parts installed, named after its CPU. */
    private static ItemStack build(List<Part> shelf) {
        // Slot positions come from ServerLayout, except the board, which sits at index 0.
        NonNullList<ItemStack> server =
            NonNullList.withSize(71, ItemStack.EMPTY);
        int cpuSlot = 0;
        int ramSlot = 0;
        Component cpuName = Component.empty();
        for (Part part : shelf) {
            for (int copy = 0; copy < part.count(); copy++) {
                ItemStack install = UsedMarket.usedCopy(part.entry().createStack());
                if (install.getItem() instanceof MainboardItem) server.set(0, install);
                else if (install.getItem() instanceof ProcessorItem) {
                    // With several CPUs, the name comes from the last one installed.
                    cpuName = install.getItem().getDescription();
                    server.set(ServerLayout.cpuSlot(cpuSlot++), install);
                }
                else if (install.getItem() instanceof RamItem) server.set(ServerLayout.ramSlot(ramSlot++), install);
                else if (install.getItem() instanceof PsuItem) server.set(ServerLayout.psuSlot(0), install);
                else if (install.getItem() instanceof StorageItem) server.set(ServerLayout.storageSlot(0), install);
                else if (install.getItem() instanceof FanItem) server.set(ServerLayout.fanSlot(0), install);
            }
        }

        ItemStack machine = new ItemStack(ModItems.SERVER.get());
        machine.set(DataComponents.CONTAINER,
            ItemContainerContents.fromItems(server));
        machine.set(DataComponents.ITEM_NAME,
            Component.translatableWithFallback("item.datacenter.server.used", "Used Server - %s", cpuName));
        return machine;
    }
}
