package com.example.datacenter.bank;

import com.example.datacenter.hosting.CustomerClass;
import com.example.datacenter.hosting.HostingReputation;
import com.example.datacenter.mining.MiningEra;
import com.example.datacenter.util.UsdFormat;
import com.example.datacenter.wallet.Wallet;
import com.example.datacenter.wallet.WalletOwners;
import com.example.datacenter.wallet.WalletStore;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.saveddata.SavedData;

/**
 * The player bank.
 *
 * <ul>
 *   <li><b>Credit limit:</b> base $2,000 + $100 per point of the owner's
 *       {@link com.example.datacenter.hosting.HostingReputation}.</li>
 *   <li><b>Interest accrues while you owe</b>, compounded per elapsed in-game day, at a rate
 *       that falls as your unlocked customer class rises (Hobbyists 18% → Finance 5%).</li>
 *   <li><b>Distress:</b> once debt exceeds <b>1.5× the credit limit</b>, no new credit is
 *       granted and each accrued day costs {@link #DISTRESS_REPUTATION_PER_DAY} reputation;
 *       on days divisible by 30 the debtor gets a reminder if online.</li>
 * </ul>
 *
 * <p>Accounts are keyed by {@link WalletOwners#keyFor}.
 */
public class Bank extends SavedData {
    private static final String ID = "datacenter_bank";

    /** Base loan ceiling before reputation scaling. */
    public static final long BASE_LIMIT_CENTS = 200_000L;
    /** Extra ceiling per point of reputation. */
    public static final long LIMIT_PER_REPUTATION_POINT_CENTS = 10_000L;
    /** Debt above this multiple of the credit limit counts as distress. */
    public static final double DISTRESS_FACTOR = 1.5;
    /** Reputation hit per distressed in-game day. */
    public static final double DISTRESS_REPUTATION_PER_DAY = 2.0;

    private final Map<UUID, Account> accounts = new HashMap<>();

    public static Bank get(ServerLevel level) {
        // Always stored in the overworld's data storage, whatever level is passed, so every
        // dimension shares one bank.
        return level.getServer().overworld().getDataStorage()
                .computeIfAbsent(new SavedData.Factory<>(Bank::new, Bank::load), ID);
    }

    /**
     * Creates the account on first lookup and marks the bank dirty so even an empty account is
     * saved.
     */
    public static Account account(ServerLevel level, UUID playerOrTeam) {
        UUID owner = WalletOwners.keyFor(level, playerOrTeam);
        Bank bank = get(level);
        Account account = bank.accounts.get(owner);
        if (account == null) {
            account = new Account(owner);
            // Account methods call bank.setDirty(), so every Account needs this back-reference
            // before use.
            account.bank = bank;
            bank.accounts.put(owner, account);
            bank.setDirty();
        }
        return account;
    }

    public static Account account(Player player) {
        return account((ServerLevel) player.level(), player.getUUID());
    }

    /** The current line of credit: base plus reputation-point scaling. */
    public static long creditLimitCents(ServerLevel level, UUID owner) {
        double points = HostingReputation.get(level, owner).getPoints();
        // Reputation is rounded to whole points first. For example, 12.6 points gives 200,000 + 13
        // × 10,000 = 330,000 cents ($3,300).
        return BASE_LIMIT_CENTS + Math.round(points) * LIMIT_PER_REPUTATION_POINT_CENTS;
    }

    /** Annual interest rate for the unlocked customer class. */
    public static double annualRate(CustomerClass customers) {
        // No default branch, so adding a CustomerClass constant will not compile until it is given
        // a rate here.
        return switch (customers) {
            case HOBBYISTS -> 0.18;
            case SMALL_BUSINESS -> 0.14;
            case MID_MARKET -> 0.10;
            case ENTERPRISE -> 0.07;
            case FINANCE -> 0.05;
        };
    }

    public static final class Account {
        private final UUID owner;
        private Bank bank;
        private long principalCents = 0L;
        /**
         * Long.MIN_VALUE means never accrued. The first accrual only records the day and charges
         * nothing.
         */
        private long lastAccrualEpochDay = Long.MIN_VALUE;
        private long lifetimeInterestCents = 0L;

        private Account(UUID owner) { this.owner = owner; }

        public long getPrincipalCents() { return principalCents; }
        public long getLifetimeInterestCents() { return lifetimeInterestCents; }

        /** Debt past {@link #DISTRESS_FACTOR} times the credit limit. */
        public boolean isDistressed(ServerLevel level) {
            // Strictly greater. With a 200,000-cent limit, distress starts at 300,001 cents.
            return principalCents > creditLimitCents(level, owner) * DISTRESS_FACTOR;
        }

        public long availableCents(ServerLevel level) {
            if (isDistressed(level)) return 0L;  // no new credit while distressed
            return Math.max(0L, creditLimitCents(level, owner) - principalCents);
        }

        private Wallet wallet(ServerLevel level) { return WalletStore.get(level).wallet(owner); }

        public long borrow(ServerLevel level, long cents) {
            // Negative requests become 0, and the grant is capped by the remaining headroom.
            long granted = Math.min(Math.max(0L, cents), availableCents(level));
            if (granted <= 0L) return 0L;
            principalCents += granted;
            wallet(level).addUsdCents(granted);
            bank.setDirty();
            return granted;
        }

        public long repay(ServerLevel level, long cents) {
            Wallet wallet = wallet(level);
            // Capped by the request, the debt and the wallet balance. Principal drops only after
            // the wallet spend succeeds.
            long repaid = Math.min(Math.min(Math.max(0L, cents), principalCents), wallet.getUsdCents());
            if (repaid <= 0L || !wallet.trySpendUsdCents(repaid)) return 0L;
            principalCents -= repaid;
            bank.setDirty();
            return repaid;
        }

        private void accrue(MinecraftServer server, ServerLevel level, long epochDay) {
            if (lastAccrualEpochDay == Long.MIN_VALUE) {
                lastAccrualEpochDay = epochDay;
                bank.setDirty();
                return;
            }
            long days = epochDay - lastAccrualEpochDay;
            // A same-day call or a backwards date charges nothing and keeps the later stamp, so
            // interest resumes only once the date passes it.
            if (days <= 0L) return;
            // The day is stamped even with no debt, so a later loan is not charged for days it did
            // not exist.
            lastAccrualEpochDay = epochDay;
            if (principalCents > 0L) {
                HostingReputation rep = HostingReputation.get(level, owner);
                double rate = annualRate(rep.getUnlockedClass());
                // Compound daily over the elapsed days.
                long interest = Math.round(principalCents * (Math.pow(1.0 + rate / 365.0, days) - 1.0));
                principalCents += interest;
                lifetimeInterestCents += interest;
                // Checked after the interest is added, so interest alone can tip an account into
                // distress. A 3-day gap costs 6 points.
                if (isDistressed(level)) {
                    // Reputation penalty per elapsed day; reminder on days divisible by 30.
                    rep.penalize(server, DISTRESS_REPUTATION_PER_DAY * days);
                    // Only the accrual date is tested, so a multi-day gap that skips past a
                    // multiple of 30 sends no reminder.
                    if (epochDay % 30L == 0L) {
                        // Looked up by the account key, so the message reaches someone only when
                        // that key is an online player's UUID.
                        ServerPlayer debtor = server.getPlayerList().getPlayer(owner);
                        Component line = Component.translatable("news.prefix")
                                .append(Component.translatable("news.bank.distress",
                                        UsdFormat.format(principalCents)));
                        if (debtor != null) debtor.sendSystemMessage(line);
                    }
                }
            }
            // Marked dirty even when no interest was charged, because the stamp moved.
            bank.setDirty();
        }
    }

    public static void tick(MinecraftServer server) {
        ServerLevel level = server.overworld();
        if (level == null) return;
        Bank bank = get(level);
        if (bank.accounts.isEmpty()) return;
        // Runs every call. Accounts only charge once this date moves past their stamp.
        long epochDay = MiningEra.currentDate(level).toEpochDay();
        for (Account account : bank.accounts.values()) account.accrue(server, level, epochDay);
    }

    // --- Persistence ---
    private static Bank load(CompoundTag tag, HolderLookup.Provider registries) {
        Bank bank = new Bank();
        // 10 is the NBT compound tag type.
        ListTag list = tag.getList("accounts", 10);
        for (int i = 0; i < list.size(); i++) {
            CompoundTag entry = list.getCompound(i);
            // Entries with no owner are dropped.
            if (!entry.hasUUID("owner")) continue;
            Account account = new Account(entry.getUUID("owner"));
            account.bank = bank;
            account.principalCents = entry.getLong("principal");
            // A missing day falls back to the sentinel, so the first tick stamps instead of
            // charging.
            account.lastAccrualEpochDay = entry.contains("lastDay") ? entry.getLong("lastDay") : Long.MIN_VALUE;
            account.lifetimeInterestCents = entry.getLong("interest");
            bank.accounts.put(account.owner, account);
        }
        // Legacy single-loan format (no owner recorded): held until adoptLegacyDebt assigns it.
        if (tag.contains("principal")) {
            bank.legacyPrincipal = tag.getLong("principal");
            bank.legacyLastDay = tag.contains("lastDay") ? tag.getLong("lastDay") : Long.MIN_VALUE;
            bank.legacyInterest = tag.getLong("interest");
        }
        return bank;
    }

    private long legacyPrincipal = 0L;
    private long legacyLastDay = Long.MIN_VALUE;
    private long legacyInterest = 0L;

    /** Adopt any unowned legacy debt into the given account. */
    public static void adoptLegacyDebt(ServerLevel level, UUID owner) {
        Bank bank = get(level);
        // legacyLastDay is not cleared here. It only matters while principal or interest remain.
        if (bank.legacyPrincipal == 0L && bank.legacyInterest == 0L) return;
        Account account = account(level, owner);
        account.principalCents += bank.legacyPrincipal;
        account.lifetimeInterestCents += bank.legacyInterest;
        // The target keeps its own accrual day if it already has one.
        if (account.lastAccrualEpochDay == Long.MIN_VALUE) account.lastAccrualEpochDay = bank.legacyLastDay;
        bank.legacyPrincipal = 0L;
        bank.legacyInterest = 0L;
        bank.setDirty();
    }

    /**
     * Moves whatever the account under {@code from} owes over to the account for {@code to}
     * and removes the old account. The target keeps its own accrual day if it has one.
     * Returns the principal moved (0 if there was nothing to move).
     */
    public static long transferDebt(ServerLevel level, UUID from, UUID to) {
        // Without this guard the account would be credited its own debt and then deleted.
        if (from.equals(to)) return 0L;
        Bank bank = get(level);
        Account source = bank.accounts.get(from);
        // A zero-principal source is left in place, and its lifetime interest is not moved.
        if (source == null || source.principalCents == 0L) return 0L;
        long moved = source.principalCents;
        Account target = account(level, to);
        target.principalCents += moved;
        target.lifetimeInterestCents += source.lifetimeInterestCents;
        if (target.lastAccrualEpochDay == Long.MIN_VALUE) target.lastAccrualEpochDay = source.lastAccrualEpochDay;
        bank.accounts.remove(from);
        bank.setDirty();
        return moved;
    }

    @Override
    public CompoundTag save(CompoundTag tag, HolderLookup.Provider registries) {
        ListTag list = new ListTag();
        for (Account account : accounts.values()) {
            CompoundTag entry = new CompoundTag();
            entry.putUUID("owner", account.owner);
            entry.putLong("principal", account.principalCents);
            // The sentinel is written as is and reads back as "never accrued".
            entry.putLong("lastDay", account.lastAccrualEpochDay);
            entry.putLong("interest", account.lifetimeInterestCents);
            list.add(entry);
        }
        tag.put("accounts", list);
        // Top-level legacy keys are written only while unadopted, so they disappear from the save
        // once adopted.
        if (legacyPrincipal != 0L || legacyInterest != 0L) {
            tag.putLong("principal", legacyPrincipal);
            tag.putLong("lastDay", legacyLastDay);
            tag.putLong("interest", legacyInterest);
        }
        return tag;
    }
}
