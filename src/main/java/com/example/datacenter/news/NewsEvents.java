/*
 * Builds the full list of dated announcements once and caches it, then sorts it by date. Its
 * sources are coin genesis dates, non-default operating systems, two fixed tables of market and
 * hype entries, the start and end of every shortage, and new shop products. Each event gets a
 * string id with a source prefix such as "coin:", "software:", "shortage:" or "shop:". The tracker
 * stores that id to stop repeats. Callers get the same unmodifiable list on every call.
 */
package com.example.datacenter.news;

import com.example.datacenter.mining.ChiaBlockReward;
import com.example.datacenter.mining.DogecoinBlockReward;
import com.example.datacenter.mining.EthereumBlockReward;
import com.example.datacenter.mining.KaspaBlockReward;
import com.example.datacenter.mining.LitecoinBlockReward;
import com.example.datacenter.mining.MiningPolicy;
import com.example.datacenter.mining.MoneroBlockReward;
import com.example.datacenter.shop.Scarcity;
import com.example.datacenter.shop.ShopCatalog;
import com.example.datacenter.shop.ShopCategory;
import com.example.datacenter.shop.ShopEntry;
import com.example.datacenter.software.OperatingSystem;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

/**
 * The catalogue of dated events that {@link NewsBroadcaster} announces in chat: coin launches, software
 * releases, market and hype events, shortages and new shop products. Dates come from the same tables
 * that drive gameplay — mining rewards, {@link MiningPolicy}, the OS registry, the scarcity registry and
 * the shop's release dates.
 */
public final class NewsEvents {
	/**
	 * Launch date for the coin:btc event; the other coin dates come from the reward classes'
	 * constants.
	 */
	private static final LocalDate BTC_GENESIS = LocalDate.of(2009, 1, 3);

	/**
	 * Only static members are used, so no instances are made.
	 */
	private NewsEvents() {
	}

	/** One dated market entry: when it hits and which translation key narrates it. */
	private record MarketEvent(String id, LocalDate date, String translationKey) {
	}

	/** Market events. */
	private static final List<MarketEvent> MARKET_EVENTS = List.of(
			new MarketEvent("market:pools_2010", MiningPolicy.POOLS_SINCE, "news.market.pools_2010"),
			new MarketEvent("market:mtgox_2011", LocalDate.of(2011, 6, 19), "news.market.mtgox_2011"),
			new MarketEvent("market:bubble_2013", LocalDate.of(2013, 4, 10), "news.market.bubble_2013"),
			new MarketEvent("market:silkroad", LocalDate.of(2013, 10, 1), "news.market.silkroad"),
			new MarketEvent("market:mtgox_collapse", LocalDate.of(2014, 2, 28), "news.market.mtgox_collapse"),
			new MarketEvent("market:dao_hack", LocalDate.of(2016, 6, 17), "news.market.dao_hack"),
			new MarketEvent("market:bitfinex_hack", LocalDate.of(2016, 8, 2), "news.market.bitfinex_hack"),
			new MarketEvent("market:coincheck_hack", LocalDate.of(2018, 1, 26), "news.market.coincheck_hack"),
			new MarketEvent("market:black_thursday", LocalDate.of(2020, 3, 12), "news.market.black_thursday"),
			new MarketEvent("market:musk_china_crash", LocalDate.of(2021, 5, 19), "news.market.musk_china_crash"),
			new MarketEvent("market:china_mining_ban", LocalDate.of(2021, 5, 21), "news.market.china_mining_ban"),
			new MarketEvent("market:terra_luna_collapse", LocalDate.of(2022, 5, 12), "news.market.terra_luna_collapse"),
			new MarketEvent("market:celsius_freeze", LocalDate.of(2022, 6, 12), "news.market.celsius_freeze"),
			new MarketEvent("market:ftx_collapse", LocalDate.of(2022, 11, 11), "news.market.ftx_collapse"),
			new MarketEvent("market:parity_freeze", LocalDate.of(2017, 11, 6), "news.market.parity_freeze"),
			new MarketEvent("market:eth_merge", LocalDate.of(2022, 9, 15), "news.market.eth_merge"),
			new MarketEvent("market:chia_crash", LocalDate.of(2021, 5, 6), "news.market.chia_crash"),
			new MarketEvent("market:kaspa_flash_crash", LocalDate.of(2025, 2, 10), "news.market.kaspa_flash_crash"),
			new MarketEvent("market:bybit_hack", LocalDate.of(2025, 2, 21), "news.market.bybit_hack"));

	/** Positive hype events. */
	private static final List<MarketEvent> HYPE_EVENTS = List.of(
			new MarketEvent("hype:tesla_btc", LocalDate.of(2021, 2, 8), "news.hype.tesla_btc"),
			new MarketEvent("hype:el_salvador", LocalDate.of(2021, 9, 7), "news.hype.el_salvador"),
			new MarketEvent("hype:btc_ath_2021", LocalDate.of(2021, 11, 10), "news.hype.btc_ath_2021"),
			new MarketEvent("hype:btc_etf", LocalDate.of(2024, 1, 10), "news.hype.btc_etf"),
			new MarketEvent("hype:btc_100k", LocalDate.of(2024, 12, 5), "news.hype.btc_100k"));

	/**
	 * Null until the first all() call, then reused for every later call.
	 */
	private static List<NewsEvent> cached;

	/** All news events, sorted oldest-first. */
	public static List<NewsEvent> all() {
		// Built only on the first call, so changes to the source tables after that are not
		// reflected in the cached list.
		if (cached == null)
			cached = build();
		// Returns the same instance each time; the wrapper from build() rejects changes by
		// callers.
		return cached;
	}

	/**
	 * Collects entries source by source, then sorts by date, so the insertion order only acts as a
	 * tiebreak.
	 */
	private static List<NewsEvent> build() {
		List<NewsEvent> events = new ArrayList<>();

		// Coin launch events use the "coin:" prefix plus a short ticker, each dated from its
		// reward class's genesis constant.
		events.add(new NewsEvent("coin:btc", BTC_GENESIS, Component.translatable("news.coin.btc")));
		events.add(new NewsEvent("coin:eth", EthereumBlockReward.FRONTIER, Component.translatable("news.coin.eth")));
		events.add(new NewsEvent("coin:kas", KaspaBlockReward.GENESIS, Component.translatable("news.coin.kas")));
		events.add(new NewsEvent("coin:xch", ChiaBlockReward.GENESIS, Component.translatable("news.coin.xch")));
		events.add(new NewsEvent("coin:xmr", MoneroBlockReward.GENESIS, Component.translatable("news.coin.xmr")));
		events.add(new NewsEvent("coin:ltc", LitecoinBlockReward.GENESIS, Component.translatable("news.coin.ltc")));
		events.add(new NewsEvent("coin:doge", DogecoinBlockReward.GENESIS, Component.translatable("news.coin.doge")));
		// The merge-mining start date gets its own event outside the coin: prefix.
		events.add(new NewsEvent("doge:merge_mining", DogecoinBlockReward.MERGE_MINING_WITH_LITECOIN_START,
				Component.translatable("news.doge.merge_mining")));

		// Software releases come straight from the OS registry. Default systems have no release news.
		for (OperatingSystem os : OperatingSystem.values()) {
			if (os.isDefault())
				continue;
			// The id is "software:" plus the OS id, dated at its release; the display name is the
			// translation argument, so one key serves every system.
			events.add(new NewsEvent("software:" + os.id(), os.release(),
					Component.translatable("news.software.released", os.displayName())));
		}

		// Market entries map one to one, with id, date and key copied unchanged from the table.
		for (MarketEvent market : MARKET_EVENTS)
			events.add(new NewsEvent(market.id(), market.date(), Component.translatable(market.translationKey())));
		// Hype entries are handled the same way; only the source table differs, which is why both
		// share MarketEvent.
		for (MarketEvent hype : HYPE_EVENTS)
			events.add(new NewsEvent(hype.id(), hype.date(), Component.translatable(hype.translationKey())));

		// Each shortage from the scarcity registry announces both its start and its end.
		for (Scarcity.Shortage shortage : Scarcity.SHORTAGES) {
			// A shortage yields two ids: a shortage with id x gives "shortage:x:start" and
			// "shortage:x:end", so the tracker records each half separately.
			events.add(new NewsEvent("shortage:" + shortage.id() + ":start", shortage.start(),
					Component.translatable(shortage.startNewsKey())));
			// If the end date has already passed on the first broadcast pass, both halves are only
			// marked, not announced.
			events.add(new NewsEvent("shortage:" + shortage.id() + ":end", shortage.end(),
					Component.translatable(shortage.endNewsKey())));
		}

		// New shop products become news on their release date. USED and PREBUILT stock aren't new
		// products, so skip them.
		for (ShopEntry shopEntry : ShopCatalog.entries()) {
			if (shopEntry.category() == ShopCategory.USED || shopEntry.category() == ShopCategory.PREBUILT)
				continue;
			// The stack is created only to read its item for the id and its hover name for the
			// message.
			ItemStack stack = shopEntry.createStack();
			// The id comes from the item's registry key, so two catalog entries for the same item
			// share one id, and once the earlier is marked the later counts as announced.
			String id = "shop:" + BuiltInRegistries.ITEM.getKey(stack.getItem());
			// Dated at the entry's release date, with the stack's hover name as the argument to
			// the shared key.
			events.add(new NewsEvent(id, shopEntry.releaseDate(),
					Component.translatable("news.component.new", stack.getHoverName())));
		}

		// The tables are not in date order (the market list has a 2017 entry after 2022 ones), so
		// this sort puts everything oldest-first; List.sort is stable, so same-day events keep the
		// order coins, software, market, hype, shortages, shop.
		events.sort(Comparator.comparing(NewsEvent::date));
		// Read-only so the cached list cannot be changed through all().
		return Collections.unmodifiableList(events);
	}
}
