package com.example.datacenter.software;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.minecraft.network.chat.Component;

/**
 * The operating systems a machine can run, separated into {@code SERVER} and {@code MINER}
 * platforms. Each entry has a release date, an optional end-of-life date, a research cost in bytes
 * (zero for the platform defaults), multipliers for output, power, crash rate and rent, a pool fee
 * percentage and a monthly licence price in US cents.
 *
 * <p>
 * Past its end-of-life date an OS grows more crash-prone and earns less rent, see
 * {@link #EOL_CRASH_GROWTH_PER_YEAR} and {@link #EOL_RENT_LOSS_PER_YEAR}.
 */
public enum OperatingSystem {

    // Server operating systems
    LINUX_2_6("linux_2_6", Platform.SERVER, date(2003, 12, 17), date(2016, 2, 11), 0L, 1.00, 1.00, 1.00, 1.00, 0.0, 0L),
    WINDOWS_SERVER_2008("windows_server_2008", Platform.SERVER, date(2009, 10, 22), date(2020, 1, 14), 20_000_000L, 0.94,
            1.03, 0.90, 1.08, 0.0, 17500L),
    LINUX_3("linux_3", Platform.SERVER, date(2011, 7, 21), date(2020, 6, 30), 40_000_000L, 1.05, 0.98, 0.95, 1.00, 0.0, 0L),
    ESXI_5("esxi_5", Platform.SERVER, date(2011, 8, 24), date(2018, 8, 24), 90_000_000L, 0.90, 1.02, 0.80, 1.18, 0.0,
            14500L),
    CONTAINER_LINUX("container_linux", Platform.SERVER, date(2013, 10, 3), date(2020, 5, 26), 150_000_000L, 1.09, 0.97,
            1.20, 1.02, 0.0, 0L),
    LINUX_4("linux_4", Platform.SERVER, date(2015, 4, 12), date(2024, 12, 31), 250_000_000L, 1.10, 0.95, 0.92, 1.00, 0.0,
            0L),
    KUBERNETES("kubernetes", Platform.SERVER, date(2015, 7, 21), null, 400_000_000L, 1.06, 1.04, 1.15, 1.25, 0.0, 0L),
    PROXMOX("proxmox", Platform.SERVER, date(2017, 7, 4), null, 500_000_000L, 0.95, 0.99, 0.85, 1.15, 0.0, 0L),
    LINUX_5("linux_5", Platform.SERVER, date(2019, 3, 3), date(2026, 12, 31), 700_000_000L, 1.14, 0.92, 0.90, 1.00, 0.0, 0L),
    WINDOWS_SERVER_2022("windows_server_2022", Platform.SERVER, date(2021, 8, 18), date(2031, 10, 14), 900_000_000L, 0.96,
            1.01, 0.85, 1.12, 0.0, 21000L),
    LINUX_6("linux_6", Platform.SERVER, date(2022, 10, 2), null, 1_500_000_000L, 1.18, 0.89, 0.88, 1.02, 0.0, 0L),

    // Miner operating systems
    REFERENCE_MINER("reference_miner", Platform.MINER, date(2009, 1, 3), null, 0L, 1.00, 1.00, 1.00, 1.00, 0.0, 0L),
    CGMINER("cgminer", Platform.MINER, date(2011, 5, 30), date(2017, 12, 31), 30_000_000L, 1.06, 1.00, 1.00, 1.00, 0.0, 0L),
    BFGMINER("bfgminer", Platform.MINER, date(2012, 8, 5), date(2020, 12, 31), 70_000_000L, 1.08, 0.99, 0.98, 1.00, 0.0,
            0L),
    CLAYMORE("claymore", Platform.MINER, date(2016, 4, 1), date(2020, 12, 31), 200_000_000L, 1.16, 1.03, 1.05, 1.00, 1.0,
            0L),
    HIVE_OS("hive_os", Platform.MINER, date(2017, 6, 1), null, 350_000_000L, 1.11, 0.96, 0.70, 1.00, 0.0, 300L),
    T_REX("t_rex", Platform.MINER, date(2019, 5, 20), null, 800_000_000L, 1.20, 0.98, 1.00, 1.00, 1.0, 0L);

    /**
     * Public disclosure of Meltdown/Spectre. Server operating systems released before this date lose
     * output from this date on.
     */
    public static final LocalDate SPECULATIVE_EXECUTION_DISCLOSURE = LocalDate.of(2018, 1, 3);

    /**
     * Output multiplier applied to server operating systems released before
     * {@link #SPECULATIVE_EXECUTION_DISCLOSURE}, once that date is reached.
     */
    public static final double SPECULATIVE_EXECUTION_PENALTY = 0.92;

    /**
     * Fractional crash-rate increase per year past end of life.
     */
    public static final double EOL_CRASH_GROWTH_PER_YEAR = 0.35;

    /**
     * Rent multiplier lost per year past end of life.
     */
    public static final double EOL_RENT_LOSS_PER_YEAR = 0.03;

    /**
     * The lowest rent multiplier end-of-life decay can reach.
     */
    public static final double EOL_RENT_FLOOR = 0.85;

    public enum Platform {
        SERVER,
        MINER
    }

    /**
     * Saves and translation keys use the id. Menu button ids, the lab's unlock bit mask and
     * packForSync use the ordinal, so reordering entries changes those numbers. The mask is a
     * long, which caps the enum at 64 entries.
     */
    private final String id;

    private final Platform platform;
    // inclusive
    private final LocalDate release;
    // null = no end of life
    private final LocalDate endOfLife;
    // 0L = the platform default, available without research
    private final long researchCostBytes;
    private final double output;
    private final double power;
    private final double crashRate;
    private final double rent;
    private final double feePercent;
    // US cents per month, pro-rated per tick by MachineSoftware using MiningEra.fictionalHoursPerTick.
    private final long licenceCentsPerMonth;

    /**
     * Arguments follow the table columns: the output, power, crashRate and rent multipliers, then
     * feePercent as a percentage (1.0 = 1%) and licence cents per month.
     */
    OperatingSystem(String id, Platform platform, LocalDate release, LocalDate endOfLife, long researchCostBytes,
            double output, double power, double crashRate, double rent, double feePercent, long licenceCentsPerMonth) {
        this.id = id;
        this.platform = platform;
        this.release = release;
        this.endOfLife = endOfLife;
        this.researchCostBytes = researchCostBytes;
        this.output = output;
        this.power = power;
        this.crashRate = crashRate;
        this.rent = rent;
        this.feePercent = feePercent;
        this.licenceCentsPerMonth = licenceCentsPerMonth;
    }

    private static LocalDate date(int year, int month, int day) {
        return LocalDate.of(year, month, day);
    }

    public String id() {
        return id;
    }

    public Platform platform() {
        return platform;
    }

    public LocalDate release() {
        return release;
    }

    public LocalDate endOfLife() {
        return endOfLife;
    }

    public long researchCostBytes() {
        return researchCostBytes;
    }

    /**
     * A zero research cost doubles as the default marker. LINUX_2_6 and REFERENCE_MINER are the
     * only zero-cost entries, and they are the ones defaultFor returns.
     */
    public boolean isDefault() {
        return researchCostBytes == 0L;
    }

    public double baseOutput() {
        return output;
    }

    public double powerMultiplier() {
        return power;
    }

    public double baseCrashRate() {
        return crashRate;
    }

    public double baseRent() {
        return rent;
    }

    public double feePercent() {
        return feePercent;
    }

    public long licenceCentsPerMonth() {
        return licenceCentsPerMonth;
    }

    public boolean releasedOn(LocalDate date) {
        // Inclusive: an OS counts as released on its own release date.
        return !date.isBefore(release);
    }

    /**
     * Years elapsed past {@link #endOfLife}; zero while still supported, or for an OS with no EOL.
     * The shared measure both {@link #crashRate} and {@link #rentMultiplier} degrade on.
     */
    public double yearsUnsupported(LocalDate date) {
        if (endOfLife != null && date.isAfter(endOfLife)) {
            // Calendar days divided by 365.25. Example: LINUX_2_6, with end of life on 2016-02-11,
            // is 731 days or about 2.001 years past it on 2018-02-11. On the end-of-life date
            // itself this is still 0.
            return ChronoUnit.DAYS.between(endOfLife, date) / 365.25;
        }

        return 0.0;
    }

    /**
     * {@link #baseOutput}, reduced by {@link #SPECULATIVE_EXECUTION_PENALTY} for a server OS released
     * before {@link #SPECULATIVE_EXECUTION_DISCLOSURE} once that date has been reached.
     */
    public double outputMultiplier(LocalDate date) {
        // The penalty starts on the disclosure date itself. LINUX_4 (released 2015) is penalised;
        // LINUX_5 (released 2019) is not. Example: LINUX_3 drops from 1.05 to 0.966.
        if (platform != Platform.SERVER || !release.isBefore(SPECULATIVE_EXECUTION_DISCLOSURE) || date.isBefore(SPECULATIVE_EXECUTION_DISCLOSURE)) {
            return output;
        }

        return output * SPECULATIVE_EXECUTION_PENALTY;
    }

    /**
     * {@link #baseCrashRate}, climbed with years of neglect. See {@link #EOL_CRASH_GROWTH_PER_YEAR}.
     */
    public double crashRate(LocalDate date) {
        // Growth is linear, not compounding. Example: LINUX_2_6 two years past end of life gives
        // 1.00 × (1 + 0.35 × 2.001) ≈ 1.70.
        return crashRate * (1.0 + EOL_CRASH_GROWTH_PER_YEAR * yearsUnsupported(date));
    }

    /**
     * {@link #baseRent}, reduced by {@link #EOL_RENT_LOSS_PER_YEAR} for each year past
     * {@link #endOfLife}, but never below {@link #EOL_RENT_FLOOR}.
     */
    public double rentMultiplier(LocalDate date) {
        double decayed = rent - EOL_RENT_LOSS_PER_YEAR * yearsUnsupported(date);
        // Example: a base rent of 1.00 reaches the 0.85 floor after 5 years past end of life, and
        // ESXI_5's 1.18 takes 11 years. The floor applies even with no decay, but every base rent
        // in the table is at least 1.00.
        return Math.max(EOL_RENT_FLOOR, decayed);
    }

    public Component displayName() {
        return Component.translatable("software.datacenter." + id);
    }

    public Component description() {
        return Component.translatable("software.datacenter." + id + ".desc");
    }

    /**
     * The OSes selectable on {@code platform}, in release order.
     */
    public static List<OperatingSystem> forPlatform(Platform platform) {
        List<OperatingSystem> list = new ArrayList<>();
        for (OperatingSystem os : values()) {
            if (os.platform == platform) {
                list.add(os);
            }
        }

        // List.sort is stable, so entries sharing a release date keep their declaration order.
        list.sort(Comparator.comparing(OperatingSystem::release));
        return list;
    }

    public static OperatingSystem defaultFor(Platform platform) {
        // Any platform other than MINER gets LINUX_2_6.
        return platform == Platform.MINER ? REFERENCE_MINER : LINUX_2_6;
    }

    public static OperatingSystem byId(String id) {
        for (OperatingSystem os : values()) {
            if (os.id.equals(id)) {
                return os;
            }
        }

        // Callers must handle null for an unknown id. Both load paths shown do.
        return null;
    }
}
