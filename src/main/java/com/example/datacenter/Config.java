/*
 * Declares the mod's settings as one NeoForge config spec. A single static builder receives every
 * definition in declaration order. Each definition pairs a dotted key with a default, a range or
 * type, and the help text written into the config file. The finished spec is built last from that
 * builder, and callers read the typed value holders through their get methods once the spec has
 * been loaded. The holders carry no logic of their own: the behaviour each setting names lives in
 * the code that reads it.
 */
package com.example.datacenter;

import net.neoforged.neoforge.common.ModConfigSpec;

/**
 * The mod's configuration options, collected into {@link #SPEC}.
 */
public final class Config {
    /**
     * Every field below appends to this shared, mutable builder. Java runs these static
     * initializers top to bottom, so each definition lands before SPEC is built at the end; a
     * definition placed after SPEC would never become part of the spec.
     */
    private static final ModConfigSpec.Builder BUILDER = new ModConfigSpec.Builder();

    /**
     * An integer from 1 to 365 under the calendar section. At the default 12, one Minecraft day
     * moves the calendar 12 days, so an in-world year passes in about 365 / 12 ≈ 30.4 Minecraft
     * days; at the upper bound of 365, every Minecraft day is a full year.
     */
    public static final ModConfigSpec.IntValue FICTIONAL_DAYS_PER_MC_DAY = BUILDER
            .comment(
                    "How many days the in-world calendar advances per Minecraft day.",
                    "This drives everything dated: which hardware the Shop will sell, which coins",
                    "exist yet, and how fast real historical prices and mining difficulty move.",
                    "",
                    "WARNING: changing this on a world that is already in progress moves its date",
                    "retroactively, because the date is computed from elapsed Minecraft days rather",
                    "than stored. Halving this value halves the current in-world date, which can",
                    "un-release hardware a player already owns and reprice their whole inventory.",
                    "Safe to set before the first world; think twice afterwards.")
            .defineInRange("calendar.fictionalDaysPerMcDay", 12, 1, 365);

    /**
     * The range is capped at 0.95 rather than 1.0, so it never allows a rate of a full 100% a
     * year.
     */
    public static final ModConfigSpec.DoubleValue ANNUAL_DEPRECIATION = BUILDER
            .comment(
                    "How much of its value hardware loses per year after its real release date.",
                    "Prices are real launch MSRPs; 0.30 = 30% a year, the real second-hand shape.")
            .defineInRange("economy.annualDepreciation", 0.30, 0.0, 0.95);

    /**
     * Whole years from 1 to 30; the lower bound of 1 keeps at least one year of new stock for any
     * component.
     */
    public static final ModConfigSpec.IntValue NEW_STOCK_YEARS = BUILDER
            .comment(
                    "How many years after its real release a component is still sold new.",
                    "After that only the used listing remains, as in reality.")
            .defineInRange("economy.newStockYears", 3, 1, 30);

    /**
     * A fraction of launch price from 0.0 to 1.0; at 0.02, a part launched at $500 never drops
     * below $10 used.
     */
    public static final ModConfigSpec.DoubleValue USED_FLOOR = BUILDER
            .comment("Scrap value: the lowest fraction of launch price a used part ever falls to.")
            .defineInRange("economy.usedFloor", 0.02, 0.0, 1.0);

    /**
     * The range stops at 1.0, so this factor alone can never pay more than today's buy price; at
     * the default 0.8, a part the Shop sells for $1,000 is offered at $800 before its condition is
     * applied.
     */
    public static final ModConfigSpec.DoubleValue SELL_BACK_FACTOR = BUILDER
            .comment(
                    "Fraction of today's buy price paid when selling hardware back to the Shop,",
                    "before the item's own remaining condition is applied. 0.8 is 80%.",
                    "A payout is additionally capped at the item's un-inflated catalog price, so",
                    "raising this above 1.0 will not turn hoarding into a profit.")
            .defineInRange("economy.sellBackFactor", 0.8, 0.0, 1.0);

    /**
     * The quoted total follows from the halving curve: the falling part is 1 - 0.10 = 90% of the
     * opening price, and a curve that halves every 2000 dollars of sales pays 0.9 × 2000 / ln 2 ≈
     * 2,597 dollars before flattening out. The lower bound of 1 keeps the half-life above zero.
     */
    public static final ModConfigSpec.DoubleValue TIMBER_HALF_LIFE_USD = BUILDER
            .comment(
                    "The Log Buyer's demand: every dollar of wood sold (at opening prices) pushes its prices",
                    "down, permanently, towards the floor below. This is how many dollars of sales halve",
                    "the distance to that floor. 2000 means the falling part pays about $2,600 in total and",
                    "the floor is reached after roughly 3,000 logs.")
            .defineInRange("economy.timberHalfLifeUsd", 2000.0, 1.0, 1_000_000.0);

    /**
     * Read together with timberHalfLifeUsd: 0.0 lets prices fall toward nothing, while 1.0 leaves
     * no falling part at all, so sales never move the price.
     */
    public static final ModConfigSpec.DoubleValue TIMBER_DEMAND_FLOOR = BUILDER
            .comment(
                    "Where the Log Buyer's demand settles, as a fraction of its opening prices.",
                    "0.10 leaves a $5 log at 50 cents for the rest of the world's life.")
            .defineInRange("economy.timberDemandFloor", 0.10, 0.0, 1.0);

    /**
     * Percent, not a fraction: 2.0 means a 100-coin pool payout arrives as 98, and the range caps
     * the fee at half a payout.
     */
    public static final ModConfigSpec.DoubleValue POOL_FEE_PERCENT = BUILDER
            .comment(
                    "Mining pool fee in percent, taken off every pool payout. 2 is what Slush's Pool",
                    "charged in 2010 and what the big pools charge today. Solo mining pays no fee.")
            .defineInRange("economy.poolFeePercent", 2.0, 0.0, 50.0);

    /**
     * Unlike the income multipliers, the lower bound is 0.001 rather than 0, so prices can shrink
     * a thousandfold but never reach zero; the upper bound is 100.
     */
    public static final ModConfigSpec.DoubleValue PRICE_MULTIPLIER = BUILDER
            .comment(
                    "Scales every price in the Shop - what you pay to buy and, through the same",
                    "figure, what you are paid to sell back, so the two never drift apart.",
                    "1.0 is the real launch price of the real hardware. Lower it for a faster game;",
                    "note that lowering prices and raising incomes multiply together, so moving both",
                    "by 3 is a factor of 9, not 6.")
            .defineInRange("economy.priceMultiplier", 1.0, 0.001, 100.0);

    /**
     * 0 is allowed and means mining pays nothing; 1000 is the ceiling. Since the two multiply,
     * prices at 0.5 and income at 2.0 make hardware pay for itself four times as fast.
     */
    public static final ModConfigSpec.DoubleValue MINING_INCOME_MULTIPLIER = BUILDER
            .comment(
                    "Scales what mining pays out, every coin and every machine alike - the Mining",
                    "Rig, the ASIC miners and the Mining Container. 1.0 is the real share of the real",
                    "network at the real block reward. Hashrate itself is untouched, so the Mining",
                    "Records ladder still asks for the same real hashrate (see endgame.milestoneScale",
                    "for that side).")
            .defineInRange("economy.miningIncomeMultiplier", 1.0, 0.0, 1000.0);

    /**
     * Same 0 to 100 range as the grid price multiplier; 0 leaves Hosting Racks earning nothing.
     */
    public static final ModConfigSpec.DoubleValue HOSTING_INCOME_MULTIPLIER = BUILDER
            .comment(
                    "Scales what a Hosting Rack earns. 1.0 is the default balance.",
                    "The one income source with no real-world dataset behind it, so it is the",
                    "sensible knob for a server that wants a faster or slower economy.")
            .defineInRange("economy.hostingIncomeMultiplier", 1.0, 0.0, 100.0);

    /**
     * The upper bound is 1.0, so this setting can only shrink targets below the real figures,
     * never raise them; the lower bound of 0.001 turns 13,000 GPUs into about 13.
     */
    public static final ModConfigSpec.DoubleValue MILESTONE_SCALE = BUILDER
            .comment(
                    "How much of a real machine's (or network's) performance the Hall of Fame and the",
                    "Mining Records ask for. 1.0 = the real thing: Frontier is ~13,000 flagship GPUs,",
                    "the 2024 Bitcoin network needs ~900,000 hydro ASICs and ten gigawatts. That is the",
                    "default on purpose - this is an expert mod and energy is meant to be the wall.",
                    "Lower it for a shorter game: 0.05 puts Frontier at ~670 GPUs, eleven racks.")
            .defineInRange("endgame.milestoneScale", 1.0, 0.001, 1.0);

    /**
     * A plain boolean under machines. With the default true, each passing machine holds back 25%
     * of its own buffer, so one with a 100,000 FE buffer keeps 25,000 FE before feeding the block
     * beneath.
     */
    public static final ModConfigSpec.BooleanValue PASS_ENERGY_DOWN = BUILDER
            .comment(
                    "Racks, rigs, hosting racks and ASIC miners hand the power they do not need",
                    "to the block directly below them, so a stack can be fed by one cable at the top.",
                    "Each machine keeps a quarter of its own buffer before passing anything on.")
            .define("machines.passEnergyDown", true);

    /**
     * A switch rather than a scale: there is no setting here for a milder thermal model, only on
     * or off.
     */
    public static final ModConfigSpec.BooleanValue HEAT_ENABLED = BUILDER
            .comment(
                    "The whole thermal model: machine temperature, throttling, thermal crashes, room",
                    "heating, air conditioning, water cooling and the heat side of wear.",
                    "Turn it off and every machine runs at a fixed comfortable temperature forever -",
                    "cooling hardware still places and still draws power, it simply has nothing left",
                    "to do, and the Certification Terminal's temperature and airflow criteria always",
                    "pass. Also measurably cheaper to tick, since the room lookups stop happening.",
                    "This is the single biggest lever for a lighter game; it removes a whole layer.")
            .define("machines.heatEnabled", true);

    /**
     * It sits under machines beside heatEnabled, but the two are separate entries in the file,
     * each switched on its own.
     */
    public static final ModConfigSpec.BooleanValue DUST_ENABLED = BUILDER
            .comment(
                    "Dust: machines accumulating it over time, losing cooling capacity and wearing",
                    "faster, and needing an Air Duster or a Dust Filter. Off means no machine ever",
                    "collects any. The filter criterion of a Tier II certification then always passes.")
            .define("machines.dustEnabled", true);

    /**
     * A multiplier on the dated US rate, so 2.0 turns the 2025 figure of 8.5 cents into 17 cents
     * per kWh, and 0 makes grid power free of charge.
     */
    public static final ModConfigSpec.DoubleValue GRID_PRICE_MULTIPLIER = BUILDER
            .comment(
                    "Scales the Grid Connection's electricity price. 1.0 is the real US industrial",
                    "rate for the in-world date (about 7 cents/kWh in 2009, 8.5 in 2025).",
                    "A German industrial customer pays roughly 2.0-2.5 times that.")
            .defineInRange("grid.priceMultiplier", 1.0, 0.0, 100.0);

    /**
     * Using the 1 kW = 1,000 FE/t rule of the next setting, the default 10,000 kW is 10,000,000
     * FE/t for the whole world. 0 removes the limit, and any positive value up to 100,000,000 caps
     * it.
     */
    public static final ModConfigSpec.IntValue GRID_SITE_CAPACITY_KW = BUILDER
            .comment(
                    "The whole world's grid interconnect in kW, shared by every Grid Connection.",
                    "10,000 (10 MW) is a serious commercial site; the exaflop machines need 20 MW to",
                    "over 1 GW and must generate their own. 0 = unlimited.")
            .defineInRange("grid.siteCapacityKw", 10_000, 0, 100_000_000);

    /**
     * This applies per hookup, unlike the site figure above. With 500 here (500 kW = 500,000 FE/t
     * per connection) and a 10,000 kW site, twenty connections running flat out would reach the
     * site limit.
     */
    public static final ModConfigSpec.IntValue GRID_CONNECTION_KW = BUILDER
            .comment(
                    "Contracted capacity of one Grid Connection in kW (1 kW = 1,000 FE/t).",
                    "0 (the default) is unlimited: the grid delivers whatever is drawn and bills it.",
                    "Set a figure for a server that wants sites to buy several hookups.")
            .defineInRange("grid.connectionKw", 0, 0, 1_000_000);

    /**
     * The key lives under economy although it is declared among the grid settings; the dotted
     * path, not the position here, decides its section in the config file. The 8% is the ceiling,
     * reached only at full self-supply.
     */
    public static final ModConfigSpec.BooleanValue GREEN_PREMIUM_ENABLED = BUILDER
            .comment(
                    "Customers pay a premium for a site that runs on its own generation rather than",
                    "the utility grid - up to 8% on hosting income at a fully self-supplied site.",
                    "The mod cannot see what a foreign mod's generator burns, so this measures",
                    "self-supply against utility supply rather than carbon; see power.SitePower.")
            .define("economy.greenPremium", true);

    /**
     * Both curves share one shape: at 18:00 rent is 15% above average while each kWh costs 25%
     * more, and at 06:00 both sit at their lows. Rent that is $100 at average therefore swings
     * between $85 and $115.
     */
    public static final ModConfigSpec.BooleanValue LOAD_CURVE_ENABLED = BUILDER
            .comment(
                    "Hosting demand and the electricity tariff both follow the time of day: rent",
                    "swings +/-15% and the price per kWh +/-25%, both peaking at 18:00 and troughing",
                    "at 06:00, as real interactive load and real time-of-use pricing do. The hours",
                    "you earn most are the hours you pay most. See hosting.LoadCurve.")
            .define("economy.loadCurve", true);

    /**
     * Filed under machines like the other thermal switches. At 1.8 litres per kWh, a wet exchanger
     * rejecting 1,000 kWh of heat evaporates about 1,800 litres.
     */
    public static final ModConfigSpec.BooleanValue EVAPORATIVE_COOLING_ENABLED = BUILDER
            .comment(
                    "Lets a Heat Exchanger run wet: far more heat rejected for the same fans, paid",
                    "for in evaporated water at the industry's real ~1.8 litres per kWh. Turn it off",
                    "and every exchanger stays a dry cooler. See cooling.Evaporative.")
            .define("machines.evaporativeCooling", true);

    /**
     * One boolean covers research, the per-machine choice, licences and software crashes together;
     * there is no per-feature switch.
     */
    public static final ModConfigSpec.BooleanValue SOFTWARE_ENABLED = BUILDER
            .comment(
                    "The software layer: researching operating systems at a Software Lab and choosing",
                    "one per Rack, Hosting Rack and Mining Rig. Each is a real system with its real",
                    "release date, and each is a trade - throughput, power, stability, hosting income,",
                    "a developer fee or a monthly licence. Turned off, every machine runs the free",
                    "default with no effects, no licences and no software crashes; the Software Lab",
                    "still places and opens, it simply has nothing to do.")
            .define("software.enabled", true);

    /**
     * The master switch: politics.frequency below scales the rate while this stays true, and a
     * frequency of 0 has the same effect as false.
     */
    public static final ModConfigSpec.BooleanValue POLITICS_ENABLED = BUILDER
            .comment(
                    "Politics: the state of the renewable subsidy, a carbon levy on grid power, a",
                    "moratorium on new grid connections, mining regulation, water restrictions and a",
                    "local-hosting mandate. Each is a state that changes at random times and never",
                    "twice to the same thing running - see politics.Politics.")
            .define("politics.enabled", true);

    /**
     * At 1.0, that is one change per two fictional years per area. With the default 12 calendar
     * days per Minecraft day, that comes to 730 / 12 ≈ 61 Minecraft days, and 2.0 halves it to
     * about 30.
     */
    public static final ModConfigSpec.DoubleValue POLITICS_FREQUENCY = BUILDER
            .comment(
                    "Scales how often policy changes. 1.0 means about one change every two",
                    "fictional years per area; 2.0 doubles that, 0 is the same as turning it off.")
            .defineInRange("politics.frequency", 1.0, 0.0, 100.0);

    /**
     * Setting this to false or incidents.frequency to 0 stops incidents; both must allow them for
     * any to happen.
     */
    public static final ModConfigSpec.BooleanValue INCIDENTS_ENABLED = BUILDER
            .comment(
                    "Things going wrong on their own: grid outages, DDoS attacks, seized fans,",
                    "coolant leaks and tripped power supplies. An incident costs uptime, income and",
                    "hosting reputation until it is dealt with, and never damages a component.",
                    "Turn it off for a purely constructive game.")
            .define("incidents.enabled", true);

    /**
     * Working from the rates given, a machine running 10 K hotter sees a seized fan at roughly 60%
     * a year instead of 30%, and 20 K hotter at roughly 120%. The ceiling of 20 multiplies every
     * rate twentyfold.
     */
    public static final ModConfigSpec.DoubleValue INCIDENT_FREQUENCY = BUILDER
            .comment(
                    "Scales how often incidents happen. 1.0 is the real rate: 1.3 utility",
                    "interruptions a year (the US SAIFI average), four DDoS attacks, and per running",
                    "machine roughly 30% a year for a seized fan (real fan MTBF at 40 C), 15% for a",
                    "tripped supply and 10% for a coolant leak - all of them doubling for every 10 K",
                    "the machine runs hotter. A site of ten machines sees something every couple of",
                    "hours. 0 disables incidents entirely, as does incidents.enabled = false.")
            .defineInRange("incidents.frequency", 1.0, 0.0, 20.0);

    /**
     * A gift on first login, so a change affects only players who have not logged in yet.
     */
    public static final ModConfigSpec.BooleanValue GIVE_STARTER_KIT = BUILDER
            .comment(
                    "Give each player a Rack, Mining Rig, Hosting Rack, two assembled Servers,",
                    "cabling and a solar panel on their first login.",
                    "On a SkyBlock world this is load-bearing rather than generous: without a",
                    "working Mining Rig there is no legitimate path to the first dollar, and the",
                    "whole Shop economy is unreachable. Turn it off for a normal world, or when",
                    "the pack hands out its own starting gear.")
            .define("startup.giveStarterKit", true);

    /**
     * Both this flag and an empty overworld are needed; true alone never builds anything on a
     * normal world.
     */
    public static final ModConfigSpec.BooleanValue PLACE_SKYBLOCK_ISLAND = BUILDER
            .comment(
                    "Build the starting island once, on the first login, in a world whose overworld",
                    "is genuinely empty - the Data Center Sky world type, or any hand-made void world.",
                    "Never fires in a normal world whatever this is set to. A 9x9 slab with a low run",
                    "of Server Room Panels, soil and a sapling for the Log Buyer, a water basin and a",
                    "chest with lava, ice and spare soil.")
            .define("startup.placeSkyblockIsland", true);

    /**
     * Also gated on a void world, so on a normal world true and false behave the same.
     */
    public static final ModConfigSpec.BooleanValue ISLAND_COMMANDS = BUILDER
            .comment(
                    "Offer /island on a void world: every player - or every FTB Teams party - gets an",
                    "island of their own with /island create, and /island home, /island visit <player>",
                    "and /island spawn get them around. The spawn island stays the shared hub. Does",
                    "nothing on a normal world whatever this is set to.")
            .define("skyblock.islandCommands", true);

    /**
     * Enum constants are written to the config file by name, so renaming one leaves existing files
     * holding a value the spec no longer accepts.
     */
    public enum ZoneProtection { AUTO, ALWAYS, NEVER }

    /**
     * AUTO splits by environment: a dedicated server protects zones, while singleplayer and LAN
     * leave them open. The same choice decides whether the leaderboards below appear.
     */
    public static final ModConfigSpec.EnumValue<ZoneProtection> ZONE_PROTECTION = BUILDER
            .comment(
                    "Whether players can only act inside their own island's zone (spawn, the space",
                    "around it and other zones untouchable). AUTO: on a dedicated server yes, in",
                    "singleplayer and LAN no - there the spawn island is simply your home, as before",
                    "1.6.2. ALWAYS / NEVER force it either way.")
            .defineEnum("skyblock.zoneProtection", ZoneProtection.AUTO);

    /**
     * The four boards come from two groupings times two measures: Teams and Solo, each ranked by
     * Compute and by dollars per Minecraft day.
     */
    public static final ModConfigSpec.BooleanValue LEADERBOARDS = BUILDER
            .comment(
                    "Four boards over a server's spawn island: Teams and Solo players, each by Compute",
                    "and by mining income in dollars per Minecraft day, top five right now. Only where the",
                    "zone rules apply (a dedicated server by default).")
            .define("skyblock.leaderboards", true);

    /**
     * Rounded up as ceil(1000 / 16) = ceil(62.5) = 63 chunks, and 63 × 16 = 1008 blocks; the
     * smallest allowed value, 16, is exactly one chunk.
     */
    public static final ModConfigSpec.IntValue ISLAND_ZONE_RADIUS = BUILDER
            .comment(
                    "How far an island's zone reaches from its centre, in blocks, rounded up to whole",
                    "chunks (1000 -> 63 chunks = 1008 blocks). Every chunk in that square belongs to the",
                    "island's player or team - the only place in the overworld they can build.",
                    "Only islands created after a change are affected; change it before the first one.")
            .defineInRange("skyblock.zoneRadius", 1000, 16, 50_000);

    /**
     * By the same rounding, the default 500 becomes ceil(500 / 16) = 32 chunks, or 512 blocks; 0
     * puts zones edge to edge.
     */
    public static final ModConfigSpec.IntValue ISLAND_ZONE_GAP = BUILDER
            .comment(
                    "No-man's land between two zones, in blocks, rounded up to whole chunks. Nobody can",
                    "do anything there.")
            .defineInRange("skyblock.zoneGap", 500, 0, 50_000);

    /**
     * Measured in blocks from 0 0; 0 lets zones begin right beside the spawn.
     */
    public static final ModConfigSpec.IntValue SPAWN_CLEAR_RADIUS = BUILDER
            .comment(
                    "Around the spawn island nothing but the spawn: no zone reaches closer to 0 0 than",
                    "this many blocks. Nobody can do anything in it either.")
            .defineInRange("skyblock.spawnClearRadius", 3000, 0, 100_000);

    /**
     * Starts at 8 blocks, not 0, so a deleted island always has at least its immediate
     * surroundings cleared. The island's own cell bounds it from above, so a wipe radius larger
     * than the cell clears no more than the cell.
     */
    public static final ModConfigSpec.IntValue ISLAND_WIPE_RADIUS = BUILDER
            .comment(
                    "How far out from its centre a deleted island is cleared, in blocks - when a player",
                    "with an island joins a team that has one. Never beyond the island's own cell, so a",
                    "neighbour is never touched; anything built further out than this stays, unowned.")
            .defineInRange("skyblock.islandWipeRadius", 160, 8, 50_000);

    /**
     * Unlike the other startup switches, this one defaults to false; a pack built on the sky world
     * type sets it to true.
     */
    public static final ModConfigSpec.BooleanValue DEFAULT_TO_SKY_WORLD_TYPE = BUILDER
            .comment(
                    "Preselect the Data Center in the Sky world type on the world-creation screen,",
                    "so a pack built around it does not rely on every player finding the World Type",
                    "button. Off by default: installed on its own this mod has no business changing",
                    "what happens when somebody makes a world. It only ever moves the selection away",
                    "from vanilla's default - a choice you made yourself is never overridden, and a",
                    "normal world can still be created at any time.")
            .define("startup.defaultToSkyWorldType", false);

    /**
     * Defaults to false; true only shows and sells entries that already exist, so turning it back
     * off hides them without removing them.
     */
    public static final ModConfigSpec.BooleanValue ARCADE_CATALOG = BUILDER
            .comment(
                    "Sell the Arcade catalog in the Shop: every Solar Flux panel tier including the",
                    "top three, and every Mekanism transport tier - cables, pipes, tubes, transporters",
                    "and conductors, basic through ultimate. Off by default, because a bought solar",
                    "field of the top tier beats building a reactor at all, which is the wrong shape",
                    "for the expert game and exactly right for a lighter one.",
                    "The entries exist either way; this only decides whether they can be seen and bought.")
            .define("shop.arcadeCatalog", false);

    /**
     * Built last, after every definition above has been appended; it is package-private, so only
     * code in com.example.datacenter can reach the finished spec.
     */
    static final ModConfigSpec SPEC = BUILDER.build();

    /**
     * Every member is static, so the private constructor keeps the class from ever being
     * instantiated.
     */
    private Config() {}
}
