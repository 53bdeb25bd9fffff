package com.example.datacenter.software;

import com.example.datacenter.Config;
import com.example.datacenter.mining.MiningEra;
import com.example.datacenter.wallet.MachineOwner;
import com.example.datacenter.wallet.Wallet;

import java.time.LocalDate;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

/**
 * The software installed on one machine: its operating system, an in-progress reinstall countdown
 * and the licence bill the OS accrues. Every multiplier here comes from the installed OS alone.
 * Changing the OS is done through {@link #install}, which stalls the machine for
 * {@link #REINSTALL_TICKS}.
 */
public class MachineSoftware {

    /**
     * Dead time for an in-game reinstall (30 seconds at 20 ticks per second).
     */
    public static final int REINSTALL_TICKS = 200 * 3;

    /**
     * 365.25 / 12, so a 365.25-day year of fictional days bills exactly twelve months.
     */
    private static final double DAYS_PER_MONTH = 30.4375;

    private final OperatingSystem.Platform platform;
    private OperatingSystem os;
    // countdown to zero, decremented by tick(); 0 = installed and running
    private int reinstallTicks;
    // licence accrued but not yet paid, in US cents. tick() pays the whole cents it can and keeps
    // the fractional remainder for later ticks.
    private double owedLicenceCents;
    /**
     * Set when an unpaid licence bill reverted the machine to the platform default; cleared by a
     * fresh {@link #install}.
     */
    private boolean lapsed;

    public MachineSoftware(OperatingSystem.Platform platform) {
        this.platform = platform;
        this.os = OperatingSystem.defaultFor(platform);
    }

    public OperatingSystem.Platform platform() {
        return platform;
    }

    public OperatingSystem current() {
        return os;
    }

    /**
     * Whether an in-game reinstall is still stalling the machine.
     */
    public boolean isReinstalling() {
        return reinstallTicks > 0;
    }

    public int reinstallTicksLeft() {
        return reinstallTicks;
    }

    /**
     * Pick an OS for this machine — a fresh install, costing {@link #REINSTALL_TICKS} of dead time.
     * No-op (and no reset) when the choice is null, belongs to another platform, or is already
     * installed. Returns whether a reinstall actually began.
     */
    public boolean install(OperatingSystem next) {
        // Picking the OS already installed returns false, so it cannot reset a running countdown
        // or clear a bill. A different OS picked mid-countdown restarts the countdown at the full
        // REINSTALL_TICKS.
        if (next == null || next.platform() != platform || next == os) {
            return false;
        }

        os = next;
        reinstallTicks = REINSTALL_TICKS;
        // a fresh install clears any outstanding bill and the lapse flag together
        owedLicenceCents = 0;
        lapsed = false;
        return true;
    }

    /**
     * {@link #tick(ServerLevel, MachineOwner, BlockPos)} without a machine position; lapse notices
     * go to players near the world origin.
     */
    public boolean tick(ServerLevel level, MachineOwner owner) {
        return tick(level, owner, BlockPos.ZERO);
    }

    /**
     * Advance the reinstall countdown and accrue one server tick's share of the OS's monthly
     * licence, paying whole cents from the owner's wallet. When there is no wallet or it can't
     * cover the bill, the machine lapses back to the platform's default OS, again costing
     * {@link #REINSTALL_TICKS} of dead time. Returns whether any state changed.
     */
    public boolean tick(ServerLevel level, MachineOwner owner, BlockPos pos) {
        // Feature kill-switch — when disabled, software gates are bypassed (no stall, no
        // licence). The machine keeps its state; flipping the config re-enables it.
        if (!enabled()) {
            return false;
        }

        boolean changed = false;

        // The countdown and the licence are independent, so the bill keeps accruing while the
        // machine is stalled.
        if (reinstallTicks > 0) {
            reinstallTicks--;
            changed = true;
        }

        long perMonth = os.licenceCentsPerMonth();
        // Both platform defaults charge 0, so a machine that has lapsed back to its default stops
        // accruing here.
        if (perMonth > 0L) {
            double fictionalDays = MiningEra.fictionalHoursPerTick() / 24.0;
            // Example: 17500 cents a month adds 17500 / 30.4375 ≈ 574.95 cents per fictional day,
            // spread over the ticks that make up that day.
            owedLicenceCents += perMonth * fictionalDays / DAYS_PER_MONTH;
            // Only whole cents go to the wallet. The fraction stays in owedLicenceCents for the
            // next tick.
            long due = (long) Math.floor(owedLicenceCents);
            if (due >= 1L) {
                Wallet wallet = owner.wallet(level);
                if (wallet != null && wallet.trySpendUsdCents(due)) {
                    owedLicenceCents -= due;
                } else {
                    // A single failed payment lapses at once. There is no grace period, and
                    // lapse() drops the unpaid amount rather than carrying it.
                    lapse(level, pos);
                }
                // the bill changed either way, paid or lapsed
                changed = true;
            }
        }

        return changed;
    }

    private void lapse(ServerLevel level, BlockPos pos) {
        // Read before os is replaced, so the notice names the OS that lapsed rather than the
        // default.
        Component name = os.displayName();
        os = OperatingSystem.defaultFor(platform);
        owedLicenceCents = 0;
        reinstallTicks = REINSTALL_TICKS;
        lapsed = true;

        Component line = Component.translatable("news.prefix")
                .append(Component.translatable("news.software.licence_lapsed", name));
        for (ServerPlayer p : level.players()) {
            // Only players within 32 blocks of pos receive the notice.
            if (p.blockPosition().closerThan(pos, 32.0)) {
                p.sendSystemMessage(line);
            }
        }
    }

    private static boolean enabled() {
        return Config.SOFTWARE_ENABLED.get();
    }

    /* ---- the levers the engine reads ---- */

    public double outputMultiplier(LocalDate date) {
        if (!enabled()) {
            return 1.0;
        }

        // A reinstalling machine produces nothing and earns no rent. Power, payout and crash rate
        // still follow the newly installed OS during the countdown.
        return reinstallTicks > 0 ? 0.0 : os.outputMultiplier(date);
    }

    public double powerMultiplier() {
        return enabled() ? os.powerMultiplier() : 1.0;
    }

    public double rentMultiplier(LocalDate date) {
        if (!enabled()) {
            return 1.0;
        }
        return reinstallTicks > 0 ? 0.0 : os.rentMultiplier(date);
    }

    public double payoutFraction() {
        // Example: feePercent 1.0 leaves 0.99 of the payout.
        return enabled() ? 1.0 - os.feePercent() / 100.0 : 1.0;
    }

    public double crashRate(LocalDate date) {
        return enabled() ? os.crashRate(date) : 0;
    }

    /* ---- wire format, for the server ↔ client menu sync ---- */

    /**
     * Packs the OS, the catalogue size and the reinstall countdown into one int for menu sync. The
     * OS ordinal takes the low byte, the catalogue size the next 5 bits (capped at 31), and the
     * reinstall countdown everything from bit 13 up (capped at 65535).
     */
    public int packForSync(int choiceCount) {
        // Example: ordinal 9, 11 choices and 600 ticks left give 9 | 2816 | 4915200 = 4918025. The
        // 65535 cap keeps the top field at or below bit 28, so the int stays non-negative and >>>
        // reads it back whole. A choice count above 31 reads back as 31.
        return (os.ordinal() & 0xFF) | ((Math.min(choiceCount, 31) & 0x1F) << 8)
                | ((Math.min(reinstallTicks, 65535)) << 13);
    }

    public static OperatingSystem unpackOs(int packed) {
        OperatingSystem[] all = OperatingSystem.values();
        int i = packed & 0xFF;
        // The mask already keeps i non-negative. An ordinal past the end of the enum falls back to
        // the first entry.
        return i >= 0 && i < all.length ? all[i] : all[0];
    }

    public static int unpackChoiceCount(int packed) {
        return (packed >>> 8) & 0x1F;
    }

    public static int unpackReinstallTicks(int packed) {
        return packed >>> 13;
    }

    /* ---- persistence ---- */

    public void save(CompoundTag tag) {
        tag.putString("os", os.id());
        tag.putInt("reinstallTicks", reinstallTicks);
        tag.putDouble("owedLicenceCents", owedLicenceCents);
        tag.putBoolean("licenceLapsed", lapsed);
    }

    public void load(CompoundTag tag) {
        OperatingSystem stored = OperatingSystem.byId(tag.getString("os"));
        // an unknown OS id, or one from the other platform, degrades to the platform default rather
        // than leaving a null in place. a save without an "owedLicenceCents" key just reads 0.
        os = stored != null && stored.platform() == platform ? stored : OperatingSystem.defaultFor(platform);
        // A missing countdown or lapse flag also reads as 0 or false, so such a save loads with no
        // stall.
        reinstallTicks = tag.getInt("reinstallTicks");
        owedLicenceCents = tag.getDouble("owedLicenceCents");
        lapsed = tag.getBoolean("licenceLapsed");
    }
}
