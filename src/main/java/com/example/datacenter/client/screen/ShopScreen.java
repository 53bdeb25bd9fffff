/*
 * Shows the shop catalog for one group as tabs of subcategories, with sort chips, two filter
 * toggles, a search box and a scrolling list of rows that each have a buy button. Each frame,
 * visibleEntries() filters and sorts ShopCatalog again, and rendering, tooltips, clicks and
 * scrolling all work from that list, so row indices agree between them. Static fields carry the
 * last choices between openings. remember() copies the instance state into those fields and into
 * ShopPrefs, and removed() writes the prefs to disk. A buy click is sent to the server as an
 * inventory button id built from the entry's catalog index.
 */
package com.example.datacenter.client.screen;

import com.example.datacenter.client.ShopPrefs;
import com.example.datacenter.component.FanItem;
import com.example.datacenter.component.MainboardItem;
import com.example.datacenter.component.ProcessorItem;
import com.example.datacenter.component.PsuItem;
import com.example.datacenter.component.RamItem;
import com.example.datacenter.component.StorageItem;
import com.example.datacenter.mining.MiningEra;
import com.example.datacenter.shop.ShopCatalog;
import com.example.datacenter.shop.ShopCategory;
import com.example.datacenter.shop.ShopEntry;
import com.example.datacenter.shop.ShopGroup;
import com.example.datacenter.shop.ShopMenu;
import com.example.datacenter.shop.ShopPricing;
import com.example.datacenter.util.ByteFormat;
import com.example.datacenter.util.HashrateFormat;
import com.example.datacenter.util.UsdFormat;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.ItemContainerContents;

import org.jetbrains.annotations.Nullable;
import org.lwjgl.glfw.GLFW;

/**
 * Покупка компонентов. Вкладки — подкатегории текущей группы.
 *
 * Сортировка: дата выпуска, цена, хешрейт, потребляемая мощность и вычислительная
 * производительность.
 *
 * Фильтры: «по бюджету» убирает то, что дороже денег на счету, «только
 * майнинг» оставляет товары с ненулевым хешрейтом. Плюс поиск по тексту.
 */
public class ShopScreen extends ShopChromeScreen {

    /** Сортировка каталога; {@link #descendingByDefault} — с какой стороны привычнее читать. */
    private enum SortMode {
        /**
         * Each mode holds a translation key for its chip and the direction it takes when first
         * picked. Price and date start ascending; hashrate, watts and compute start descending, so
         * the strongest parts come first.
         */
        DATE("shop.sort.date", false),
        PRICE("shop.sort.price", false),
        HASHRATE("shop.sort.hash", true),
        WATT("shop.sort.watt", true),
        COMPUTE("shop.sort.compute", true);

        final String key;
        final boolean descendingByDefault;

        SortMode(String key, boolean desc) {
            this.key = key;
            this.descendingByDefault = desc;
        }
    }

    /**
     * Группа, подкатегория, сортировка и фильтры читаются из настроечного файла (см. ShopPrefs)
     * и переживают закрытие экрана; строка поиска хранится только в памяти.
     */
    private static ShopGroup lastGroup = readEnum(ShopGroup.class, "group", ShopGroup.PROCESSORS);
    /**
     * Static initialisers run in order, so readCategory() sees lastGroup already set; moving this
     * above lastGroup would make it read null.
     */
    private static ShopCategory lastCategory = readCategory();
    private static SortMode lastSortMode = readEnum(SortMode.class, "sort", SortMode.DATE);
    /**
     * The stored direction is read on its own, without looking at the stored sort mode; the DATE
     * default only applies when nothing is stored.
     */
    private static boolean lastSortDescending =
            com.example.datacenter.client.ShopPrefs.getBoolean("sortDescending", SortMode.DATE.descendingByDefault);
    /**
     * The search text is never written to ShopPrefs, so it lasts only while the game runs.
     */
    private static String lastSearch = "";
    private static boolean lastFilterAffordable =
            com.example.datacenter.client.ShopPrefs.getBoolean("filterAffordable", false);
    private static boolean lastFilterMiningOnly =
            com.example.datacenter.client.ShopPrefs.getBoolean("filterMiningOnly", false);

    /**
     * Matches the stored text against constant names exactly. A missing key, a renamed constant or
     * any other unknown string returns the fallback instead of throwing.
     */
    private static <E extends Enum<E>> E readEnum(Class<E> type, String key, E fallback) {
        String stored = com.example.datacenter.client.ShopPrefs.get(key, fallback.name());
        for (E value : type.getEnumConstants()) {
            if (value.name().equals(stored)) {
                return value;
            }
        }
        return fallback;
    }

    /** Подкатегория берётся только из своей группы — чужая заменяется первой своей. */
    private static ShopCategory readCategory() {
        // For example, if the stored category belongs to another group, it is still a valid enum
        // name, so readEnum returns it; the contains check then swaps it for this group's first
        // category.
        ShopCategory stored = readEnum(ShopCategory.class, "category",
                lastGroup.categories().get(0));
        return lastGroup.categories().contains(stored) ? stored : lastGroup.categories().get(0);
    }

    private ShopGroup group;
    private ShopCategory category;
    /**
     * The instance starts from the static "last" values; changes flow back to them only through
     * remember().
     */
    private SortMode sortMode = lastSortMode;
    private boolean sortDescending = lastSortDescending;
    private EditBox searchBox;

    /** Фильтры: «по бюджету» и «только майнинг». */
    private boolean filterAffordable = lastFilterAffordable;
    private boolean filterMiningOnly = lastFilterMiningOnly;
    /**
     * Pixel offset from the top of the list; renderContent and mouseScrolled keep it within
     * 0..maxScroll.
     */
    private double scrollOffset = 0;

    /**
     * Открывается на той группе и подкатегории, что были открыты в прошлый раз.
     */
    public ShopScreen(ShopMenu menu, Inventory playerInventory, Component title) {
        this(menu, playerInventory, title, lastGroup, lastCategory);
    }

    /**
     * Открывается сразу на заданной группе, на её первой подкатегории.
     */
    public ShopScreen(ShopMenu menu, Inventory playerInventory, Component title, ShopGroup group) {
        this(menu, playerInventory, title, group, group.categories().get(0));
    }

    private ShopScreen(ShopMenu menu, Inventory playerInventory, Component title,
                       ShopGroup group, ShopCategory category) {
        super(menu, playerInventory, title);
        this.group = group;
        // Clamps a category from another group to the group's first one, the same rule
        // readCategory applies.
        this.category = group.categories().contains(category) ? category : group.categories().get(0);
        // Runs in every constructor, so opening straight onto a group also makes that group the
        // remembered one for the next plain opening.
        remember();
    }

    /** Запоминаем текущий выбор и передаём его в ShopPrefs (см. lastGroup/lastCategory). */
    private void remember() {
        lastGroup = group;
        lastCategory = category;
        lastSortMode = sortMode;
        lastSortDescending = sortDescending;
        // Before init() the box does not exist yet, so the last search is kept rather than
        // overwritten.
        lastSearch = searchBox == null ? lastSearch : searchBox.getValue();
        lastFilterAffordable = filterAffordable;
        lastFilterMiningOnly = filterMiningOnly;
        com.example.datacenter.client.ShopPrefs.put("group", group.name());
        com.example.datacenter.client.ShopPrefs.put("category", category.name());
        com.example.datacenter.client.ShopPrefs.put("sort", sortMode.name());
        com.example.datacenter.client.ShopPrefs.putBoolean("sortDescending", sortDescending);
        com.example.datacenter.client.ShopPrefs.putBoolean("filterAffordable", filterAffordable);
        com.example.datacenter.client.ShopPrefs.putBoolean("filterMiningOnly", filterMiningOnly);
    }

    /** Сбрасывает запомненную строку поиска. */
    static void forgetSearch() {
        // Only the static copy is cleared; a box that already exists keeps its text until init()
        // reloads it from lastSearch.
        lastSearch = "";
    }

    @Override
    public void removed() {
        // Calls super first, then writes to disk every value that remember() passed to ShopPrefs
        // while the screen was open.
        super.removed();
        // Настройки пишутся в файл один раз — тут, при закрытии.
        com.example.datacenter.client.ShopPrefs.save();
    }

    // ── геометрия ───────────────────────────────────────────────────────────
    private static final int TAB_Y = 3, TAB_H = 13;
    /**
     * All Y values are offsets from contentTop(). Rows are 24 px tall, so the 171 px list shows
     * seven whole rows and part of an eighth.
     */
    private static final int TOOLBAR_Y = 20, TOOLBAR_H = 11;
    private static final int FILTER_Y = 34;
    private static final int LIST_Y = 49, LIST_H = 171;
    private static final int ROW_H = 24;
    private static final int BUY_W = 34, BUY_H = 16;

    /**
     * Scrolling is needed only when the rows are taller than the list. With 10 entries: 240 - 171
     * = 69 px. With 5 entries: 120 - 171 is negative, so the result is 0.
     */
    private int maxScroll(List<ShopEntry> entries) {
        return Math.max(0, entries.size() * ROW_H - LIST_H);
    }

    @Override
    protected void init() {
        super.init();
        // The search cache is emptied on every init(), so the tooltip texts are rebuilt from the
        // world and player as they are now.
        SEARCH_TEXT.clear();
        // Places the box to the right of the two filter chips. Each chip is its text width + 8,
        // with a 2 px gap between chips and 6 px before the box, the same widths contentClicked
        // uses for those chips.
        int searchX = contentLeft() + 3
                + font.width(Component.translatable("shop.filter.affordable").getString()) + 8 + 2
                + font.width(Component.translatable("shop.filter.mining").getString()) + 8 + 6;
        // Stretches the box to the list's right margin (210 - 3) but never narrower than 60 px,
        // even if long filter labels push it past that margin.
        int searchW = contentLeft() + 210 - 3 - searchX;
        searchBox = new EditBox(font, searchX, contentTop() + FILTER_Y,
                Math.max(60, searchW), TOOLBAR_H, Component.empty());
        searchBox.setMaxLength(48);
        searchBox.setHint(Component.translatable("shop.search.hint").withStyle(ChatFormatting.DARK_GRAY));
        searchBox.setValue(lastSearch);
        // Any edit jumps back to the top of the list, because the filtered list can be shorter
        // than the old offset.
        searchBox.setResponder(text -> {
            scrollOffset = 0;
            lastSearch = text;
        });
        addRenderableWidget(searchBox);
    }

    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        // While the box has focus, every key except Escape goes only to the box and is consumed,
        // so typed letters never reach the shortcuts in super; Escape still falls through.
        if (searchBox != null && searchBox.isFocused() && keyCode != GLFW.GLFW_KEY_ESCAPE) {
            searchBox.keyPressed(keyCode, scanCode, modifiers);
            return true;
        }
        return super.keyPressed(keyCode, scanCode, modifiers);
    }

    @Override
    protected ShopGroup activeGroup() {
        return group;
    }

    @Override
    @Nullable
    protected Action activeAction() {
        return null;
    }

    @Override
    protected void openGroup(ShopGroup target) {
        // Clicking the group that is already open changes nothing, so its tab and scroll position
        // stay as they are.
        if (target != group) {
            group = target;
            category = target.categories().get(0);
            scrollOffset = 0;
            remember();
        }
    }

    /**
     * Rebuilt on every call: each frame, each tooltip, each click and each scroll. Without a
     * world, the date falls back to MiningEra.START_DATE.
     */
    private List<ShopEntry> visibleEntries() {
        Minecraft mc = Minecraft.getInstance();
        LocalDate date = mc.level != null ? MiningEra.currentDate(mc.level) : MiningEra.START_DATE;
        long credits = menu.getClientUsdCents();
        List<ShopEntry> entries = new ArrayList<>();
        for (ShopEntry entry : ShopCatalog.entries()) {
            // An entry must be in the current subcategory, released by the in-game date, available
            // in the catalog and able to make a non-empty stack. Then it must pass each enabled
            // filter and the search.
            if (entry.category() == category
                    && entry.isAvailableOn(date)
                    && ShopCatalog.isAvailable(entry)
                    && !entry.createStack().isEmpty()
                    && (!filterAffordable || currentPrice(entry, mc) <= credits)
                    && (!filterMiningOnly || extractHashrate(entry) > 0)
                    && matchesSearch(entry)) {
                entries.add(entry);
            }
        }
        // The list is sorted after filtering. When two entries compare equal, they keep catalog
        // order, because ArrayList sorting is stable and reversed() flips only unequal pairs.
        entries.sort(comparatorFor(sortMode, sortDescending));
        return entries;
    }

    /** Поиск — по id предмета, тексту его подсказки и всем предметам из его содержимого. */
    private boolean matchesSearch(ShopEntry entry) {
        // Reads the live box text when the box exists. Blank or whitespace-only input matches
        // everything.
        String raw = searchBox == null ? lastSearch : searchBox.getValue();
        if (raw == null || raw.isBlank()) {
            return true;
        }
        // The query is trimmed and lowercased, then matched as a plain substring of the cached
        // text. For example, " Fan " becomes "fan" and matches any line containing it.
        String query = raw.trim().toLowerCase(Locale.ROOT);
        return SEARCH_TEXT.computeIfAbsent(entry, ShopScreen::searchText).contains(query);
    }

    /**
     * Keyed by object identity, so the same ShopEntry instance always hits its cached text,
     * whatever its equals() does.
     */
    private static final Map<ShopEntry, String> SEARCH_TEXT = new IdentityHashMap<>();

    /**
     * Builds one lowercase block of text from the item's registry id and tooltip lines, plus those
     * of each non-empty stack in its container contents. A kit holding a fan can therefore be
     * found by the fan's id.
     */
    private static String searchText(ShopEntry entry) {
        ItemStack stack = entry.createStack();
        StringBuilder text = new StringBuilder();
        appendSearchText(text, stack);
        stack.getOrDefault(DataComponents.CONTAINER, net.minecraft.world.item.component.ItemContainerContents.EMPTY)
                .nonEmptyItems()
                .forEach(contained -> appendSearchText(text, contained));
        return text.toString().toLowerCase(Locale.ROOT);
    }

    private static void appendSearchText(StringBuilder text, ItemStack stack) {
        Minecraft mc = Minecraft.getInstance();
        text.append(BuiltInRegistries.ITEM.getKey(stack.getItem())).append('\n');
        // If building the tooltip throws, only the hover name is added, so one entry cannot break
        // the search.
        try {
            for (Component line : stack.getTooltipLines(
                    Item.TooltipContext.of(mc.level), mc.player, TooltipFlag.Default.NORMAL)) {
                text.append(line.getString()).append('\n');
            }
        } catch (RuntimeException ignored) {
            text.append(stack.getHoverName().getString()).append('\n');
        }
    }

    /** Активная сортировка выделена значком направления. */
    private String sortChipLabel(SortMode mode) {
        String label = Component.translatable(mode.key).getString();
        // The chosen mode gets a ▾ (descending) or ▴ (ascending) marker. The chip's width includes
        // this suffix, so both drawing and hit-testing must call this method.
        return mode == sortMode ? label + (sortDescending ? " ▾" : " ▴") : label;
    }

    /** Текущая цена в мире; без загруженного мира — базовая цена товара. */
    private static long currentPrice(ShopEntry entry, Minecraft mc) {
        // With a world loaded, the price comes from ShopPricing, the same value shown in the row
        // and used by the budget filter.
        return mc.level != null
                ? com.example.datacenter.shop.ShopPricing.currentPriceUsdCents(entry, mc.level)
                : entry.priceUsdCents();
    }

    /** Сортировка «по возрастанию» — одно направление на выбор, обратное — через {@code reversed()}. */
    private static Comparator<ShopEntry> ascendingComparator(SortMode mode) {
        // The client instance is captured once per comparator, so PRICE compares every entry
        // against the same world.
        Minecraft mc = Minecraft.getInstance();
        return switch (mode) {
            case DATE -> Comparator.comparing(ShopEntry::releaseDate);
            case PRICE -> Comparator.comparingLong(entry -> currentPrice(entry, mc));
            // Parts with no such stat count as 0, so they sort first when ascending and last when
            // descending.
            case HASHRATE -> Comparator.comparingLong(ShopScreen::extractHashrate);
            case WATT -> Comparator.comparingInt(ShopScreen::extractWatt);
            case COMPUTE -> Comparator.comparingLong(ShopScreen::extractCompute);
        };
    }

    private static Comparator<ShopEntry> comparatorFor(SortMode mode, boolean descending) {
        Comparator<ShopEntry> asc = ascendingComparator(mode);
        return descending ? asc.reversed() : asc;
    }

    /**
     * Uses the larger of the two hash rates a processor reports; every other item type counts as 0
     * and is dropped by the mining-only filter.
     */
    private static long extractHashrate(ShopEntry entry) {
        var item = entry.createStack().getItem();
        if (item instanceof ProcessorItem processor) {
            return Math.max(processor.getHashesPerSecond(), processor.getEthashHashesPerSecond());
        }
        return 0;
    }

    private static int extractWatt(ShopEntry entry) {
        var item = entry.createStack().getItem();
        // The same sort mixes two meanings: a processor's power draw and a PSU's maximum
        // throughput.
        if (item instanceof ProcessorItem processor) return processor.getPowerDrawPerTick();
        if (item instanceof PsuItem psu) return psu.getMaxPowerThroughput();
        return 0;
    }

    private static long extractCompute(ShopEntry entry) {
        var item = entry.createStack().getItem();
        return item instanceof ProcessorItem processor ? processor.getComputePerTick() : 0;
    }

    /** Короткая строка тех-характеристик прямо под названием — видно, не открывая тултип. */
    private static String statLine(ItemStack stack) {
        var item = stack.getItem();
        if (item instanceof ProcessorItem processor) {
            List<String> parts = new ArrayList<>();
            if (processor.getComputePerTick() > 0) {
                // Multiplies compute per tick by 20 ticks per second; 512 per tick shows as 10240
                // formatted by ByteFormat, plus "/s".
                parts.add(ByteFormat.format(processor.getComputePerTick() * 20L) + "/s");
            }
            long hashrate = Math.max(processor.getHashesPerSecond(), processor.getEthashHashesPerSecond());
            if (hashrate > 0) {
                parts.add(HashrateFormat.format(hashrate));
            }
            // Power draw is always shown for processors, even when both compute and hashrate are
            // 0.
            parts.add(processor.getPowerDrawPerTick() + " W");
            return String.join(" · ", parts);
        }
        if (item instanceof PsuItem psu) {
            // Efficiency is a fraction; 0.875 is rounded to 88%.
            return psu.getMaxPowerThroughput() + " W · " + Math.round(psu.getEfficiency() * 100f) + "% eff.";
        }
        if (item instanceof StorageItem storage) {
            return storage.getCapacityGb() + " GB";
        }
        if (item instanceof FanItem fan) {
            return fan.getAirflowCfm() + " CFM";
        }
        if (item instanceof RamItem ram) {
            // Uses Locale.US so the decimal separator is always a dot, for example "x1.25
            // compute".
            return String.format(Locale.US, "x%.2f compute", ram.getComputeMultiplier());
        }
        if (item instanceof MainboardItem mb) {
            return mb.getCpuSlots() + " CPU · " + mb.getGpuSlots() + " GPU · " + mb.getRamSlots() + " RAM";
        }
        return "";
    }

    @Override
    protected void renderContent(GuiGraphics guiGraphics, int x, int y, int mouseX, int mouseY,
                                 float partialTick) {
        // вкладки категорий
        {
            // Each chip advances x by its returned width plus a 2 px gap. contentClicked works out
            // the same positions from text width + 8, so the two must stay in step.
            int tx = x + 3;
            for (ShopCategory cat : group.categories()) {
                String label = Component.translatable(cat.getTabKey()).getString();
                int w = chip(guiGraphics, tx, y + TAB_Y, TAB_H, label, cat == category, mouseX, mouseY);
                tx += w + 2;
            }
        }

        // сортировка
        {
            int sx = x + 3;
            guiGraphics.drawString(font, Component.translatable("shop.sort").getString(), sx, y + TOOLBAR_Y + 2,
                    TechPanel.TEXT_MUTED, false);
            sx += font.width(Component.translatable("shop.sort").getString()) + 4;
            for (SortMode mode : SortMode.values()) {
                String label = sortChipLabel(mode);
                int w = chip(guiGraphics, sx, y + TOOLBAR_Y, TOOLBAR_H, label, mode == sortMode, mouseX, mouseY);
                sx += w + 2;
            }
        }

        // фильтры
        {
            int fx = x + 3;
            fx += chip(guiGraphics, fx, y + FILTER_Y, TOOLBAR_H,
                    Component.translatable("shop.filter.affordable").getString(), filterAffordable, mouseX, mouseY) + 2;
            chip(guiGraphics, fx, y + FILTER_Y, TOOLBAR_H,
                    Component.translatable("shop.filter.mining").getString(), filterMiningOnly, mouseX, mouseY);
        }

        // A one-pixel separator line just above the list.
        guiGraphics.fill(x + 3, y + LIST_Y - 3, x + 210 - 3, y + LIST_Y - 2, TechPanel.OUTLINE);

        // список
        List<ShopEntry> entries = visibleEntries();
        int maxScroll = maxScroll(entries);
        // Re-clamps every frame, because filters, a smaller balance or a changed date can shrink
        // the list below the stored offset.
        scrollOffset = Math.max(0, Math.min(scrollOffset, maxScroll));

        long credits = menu.getClientUsdCents();
        int listTop = y + LIST_Y;

        if (entries.isEmpty()) {
            String empty = Component.translatable("shop.empty").getString();
            guiGraphics.drawString(font, trimToWidth(empty, 198), x + 6, listTop + 6, TechPanel.TEXT_MUTED, false);
        }

        // Clips rows that are partly scrolled past the top or bottom edge of the list.
        guiGraphics.enableScissor(x, listTop, x + 210, listTop + LIST_H);

        // With scrollOffset 30: firstRow is 1 and rowY is listTop - 6, so row 1 is cut 6 px at the
        // top. The loop stops once a row would start below the list.
        int firstRow = (int) (scrollOffset / ROW_H);
        int rowY = listTop - (int) (scrollOffset % ROW_H);
        for (int i = firstRow; i < entries.size() && rowY < listTop + LIST_H; i++, rowY += ROW_H) {
            renderRow(guiGraphics, entries.get(i), x + 2, rowY, credits, mouseX, mouseY, listTop);
        }

        guiGraphics.disableScissor();
        // The scrollbar gets the full content height (entries × 24) to size its thumb.
        scrollbar(guiGraphics, x + 210 - 4, listTop, LIST_H, scrollOffset, entries.size() * ROW_H);
    }

    private void renderRow(GuiGraphics guiGraphics, ShopEntry entry, int x, int y, long credits,
                           int mouseX, int mouseY, int listTop) {
        int rowW = 210 - 8;
        // The hover test is limited to the visible part of the list, so a row cut off by the
        // scissor is not highlighted from outside the list.
        boolean rowHover = mouseY >= Math.max(y, listTop)
                && mouseY < Math.min(y + ROW_H, listTop + LIST_H)
                && mouseX >= x && mouseX < x + rowW;
        if (rowHover) {
            guiGraphics.fill(x, y, x + rowW, y + ROW_H - 1, 0xFF2A2E38);
        }

        ItemStack stack = entry.createStack();
        long price = currentPrice(entry, Minecraft.getInstance());
        boolean affordable = credits >= price;

        guiGraphics.renderItem(stack, x + 3, y + 4);
        guiGraphics.renderItemDecorations(font, stack, x + 3, y + 4);

        // rowW is 202, so buyX = x + 166. The name starts at x + 24 and is trimmed to 138 px.
        int buyX = x + rowW - BUY_W - 2;
        int textX = x + 24;
        int textW = buyX - textX - 4;
        guiGraphics.drawString(font, trimToWidth(stack.getHoverName().getString(), textW),
                textX, y + 3, TechPanel.TEXT, false);
        
        String priceText = UsdFormat.format(price);
        double multiplier = Minecraft.getInstance().level != null
                ? com.example.datacenter.shop.ShopPricing.scarcityMultiplier(entry, Minecraft.getInstance().level) : 1.0;
        // A scarcity markup above 2% is appended to the price; for example, a multiplier of 1.35
        // adds " +35%".
        if (multiplier > 1.02) {
            priceText += String.format(java.util.Locale.ROOT, " +%d%%", Math.round((multiplier - 1.0) * 100));
        }

        // Red when the balance is short, otherwise the warning color if marked up, otherwise
        // green.
        guiGraphics.drawString(font, priceText, textX, y + 13,
                !affordable ? TechPanel.DANGER : (multiplier > 1.02 ? TechPanel.WARN : TechPanel.GOOD), false);

        String stats = statLine(stack);
        if (!stats.isEmpty()) {
            // The stats follow the price on the same line and are trimmed so they stop 4 px short
            // of the buy button.
            int statsX = textX + font.width(priceText) + 6;
            guiGraphics.drawString(font, trimToWidth(stats, buyX - statsX - 4), statsX, y + 13, TechPanel.TEXT_MUTED, false);
        }

        button(guiGraphics, buyX, y + 4, BUY_W, BUY_H,
                Component.translatable("shop.buy").getString(), affordable, mouseX, mouseY);
    }

    @Override
    public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        // Drawn after super.render so the tooltip sits above every widget and the list.
        super.render(guiGraphics, mouseX, mouseY, partialTick);
        renderHoveredRowTooltip(guiGraphics, mouseX, mouseY);
    }

    /**
     * Подсказка по строке списка — отдельным вызовом после super.render(), поверх всего остального.
     */
    private void renderHoveredRowTooltip(GuiGraphics guiGraphics, int mouseX, int mouseY) {
        int listTop = contentTop() + LIST_Y;
        int x = contentLeft() + 2;
        int rowW = 210 - 8;
        int buyX = x + rowW - BUY_W - 2;
        // The buy-button column and the 4 px gap before it are excluded, so hovering the button
        // shows no item tooltip.
        boolean overRow = mouseX >= x && mouseX < buyX - 4
                && mouseY >= listTop && mouseY < listTop + LIST_H;
        if (!overRow) {
            return;
        }
        List<ShopEntry> entries = visibleEntries();
        // The index comes from the scrolled position. With mouseY = listTop + 50 and scrollOffset
        // 30: (50 + 30) / 24 = 3.
        int hoveredIndex = (int) ((mouseY - listTop + scrollOffset) / ROW_H);
        if (hoveredIndex >= 0 && hoveredIndex < entries.size()) {
            guiGraphics.renderTooltip(font, entries.get(hoveredIndex).createStack(), mouseX, mouseY);
        }
    }

    @Override
    protected boolean contentClicked(double mouseX, double mouseY, int button) {
        int x = contentLeft();
        int y = contentTop();

        // Clicks outside the 210×223 content area are left to other handlers.
        if (mouseX < x || mouseX >= x + 210 || mouseY < y || mouseY >= y + 223) {
            return false;
        }

        // клик снаружи поиска убирает с него фокус
        if (searchBox != null) {
            // A click on the box returns false without handling it here. Any other click inside
            // the content takes focus away from the box.
            boolean onBox = mouseX >= searchBox.getX() && mouseX < searchBox.getX() + searchBox.getWidth()
                    && mouseY >= searchBox.getY() && mouseY < searchBox.getY() + searchBox.getHeight();
            if (!onBox) {
                searchBox.setFocused(false);
            } else {
                return false;
            }
        }

        // вкладки категорий
        if (mouseY >= y + TAB_Y && mouseY < y + TAB_Y + TAB_H) {
            int tx = x + 3;
            for (ShopCategory cat : group.categories()) {
                int w = font.width(Component.translatable(cat.getTabKey()).getString()) + 8;
                if (mouseX >= tx && mouseX < tx + w) {
                    if (cat != category) {
                        category = cat;
                        scrollOffset = 0;
                        remember();
                    }
                    return true;
                }
                tx += w + 2;
            }
            return true;
        }

        // сортировка
        if (mouseY >= y + TOOLBAR_Y && mouseY < y + TOOLBAR_Y + TOOLBAR_H) {
            // Starts at the same x as renderContent: after the "sort" label and a 4 px gap.
            int sx = x + 3 + font.width(Component.translatable("shop.sort").getString()) + 4;
            for (SortMode mode : SortMode.values()) {
                int w = font.width(sortChipLabel(mode)) + 8;
                if (mouseX >= sx && mouseX < sx + w) {
                    // тот же режим сортировки — разворачиваем; другой — берём привычное ему направление.
                    if (mode == sortMode) {
                        sortDescending = !sortDescending;
                    } else {
                        sortMode = mode;
                        sortDescending = mode.descendingByDefault;
                    }
                    scrollOffset = 0;
                    remember();
                    return true;
                }
                sx += w + 2;
            }
            return true;
        }

        // фильтры
        if (mouseY >= y + FILTER_Y && mouseY < y + FILTER_Y + TOOLBAR_H) {
            // Toggling a filter does not reset the scroll; the clamp in renderContent pulls it
            // back on the next frame.
            int fx = x + 3;
            int w1 = font.width(Component.translatable("shop.filter.affordable").getString()) + 8;
            if (mouseX >= fx && mouseX < fx + w1) {
                filterAffordable = !filterAffordable;
                remember();
                return true;
            }
            fx += w1 + 2;
            int w2 = font.width(Component.translatable("shop.filter.mining").getString()) + 8;
            if (mouseX >= fx && mouseX < fx + w2) {
                filterMiningOnly = !filterMiningOnly;
                remember();
                return true;
            }
            return true;
        }

        // список
        int listTop = y + LIST_Y;
        if (mouseY < listTop || mouseY >= listTop + LIST_H) {
            return false;
        }

        // Equals renderRow's buyX, contentLeft + 168, because rows are drawn at contentLeft + 2.
        int buyX = x + 2 + 210 - 8 - BUY_W - 2;
        if (mouseX < buyX || mouseX >= buyX + BUY_W) {
            return false;
        }

        List<ShopEntry> entries = visibleEntries();
        // Uses the same row mapping as the tooltip, on a list filtered and sorted the same way as
        // the frame just drawn.
        int rowIdx = (int) ((mouseY - listTop + scrollOffset) / ROW_H);
        if (rowIdx < 0 || rowIdx >= entries.size()) {
            return false;
        }

        // Reduces to listTop + rowIdx × 24 minus the whole-pixel offset. With scrollOffset 30 and
        // rowIdx 2, rowY is listTop + 18, so only mouseY in [listTop + 22, listTop + 38) hits the
        // button.
        int rowY = listTop - (int) (scrollOffset % ROW_H) + (rowIdx - (int) (scrollOffset / ROW_H)) * ROW_H;
        int buyY = rowY + 4;
        if (mouseY < buyY || mouseY >= buyY + BUY_H) {
            return false;
        }

        ShopEntry entry = entries.get(rowIdx);
        Minecraft mc = Minecraft.getInstance();
        
        // Находим индекс в общем каталоге ShopCatalog (чтобы buyButtonId работал корректно)
        int catalogIdx = ShopCatalog.entries().indexOf(entry);
        // Uses the catalog position, not the filtered row index, and Shift changes the button id.
        // The click goes to the server through the menu's container id.
        if (catalogIdx >= 0 && mc.gameMode != null) {
            int buttonId = ShopCatalog.buyButtonId(catalogIdx, Screen.hasShiftDown());
            mc.gameMode.handleInventoryButtonClick(menu.containerId, buttonId);
        }
        // The click is consumed even if the entry was not found or there is no game mode to send
        // it.
        return true;
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        int listTop = contentTop() + LIST_Y;
        if (mouseX >= contentLeft() && mouseX < contentLeft() + 210
                && mouseY >= listTop && mouseY < listTop + LIST_H) {
            int maxScroll = maxScroll(visibleEntries());
            // One wheel notch moves one row (24 px); a positive scrollY scrolls up. The result is
            // clamped to 0..maxScroll.
            scrollOffset = Math.max(0, Math.min(scrollOffset - scrollY * ROW_H, maxScroll));
            return true;
        }
        return super.mouseScrolled(mouseX, mouseY, scrollX, scrollY);
    }
}
