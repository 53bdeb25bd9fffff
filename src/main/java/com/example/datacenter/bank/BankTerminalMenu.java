/*
 * Server-side menu for the bank terminal that mirrors one owner's loan standing to the client and
 * turns button clicks into borrow and repay calls. Each sync, the data-slot suppliers read the
 * Bank account, credit limit, wallet and reputation class, and the client-side setters copy them
 * into the client fields the getters expose. On the server the owner key comes from WalletOwners,
 * so a team shares one account, limit and rate. Clicks reach clickMenuButton on the server, which
 * picks an amount and calls Bank.Account.
 */
package com.example.datacenter.bank;

import com.example.datacenter.hosting.HostingReputation;
import com.example.datacenter.registry.ModBlocks;
import com.example.datacenter.registry.ModMenuTypes;
import com.example.datacenter.util.ChunkedContainerData;
import com.example.datacenter.wallet.Wallet;
import com.example.datacenter.wallet.WalletOwners;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;

/**
 * Syncs the account standing (principal / limit / wallet / lifetime interest / class rate /
 * class / distress flag) and handles eight buttons, id-encoded as {@code (borrow ? 0 : 4) + size}
 * with size 0..3 = {@code [$100, $1,000, $10,000, max]}.
 */
public class BankTerminalMenu extends AbstractContainerMenu {
    /**
     * Button amounts in cents, indexed by id % 4; Long.MAX_VALUE marks "max" and is swapped for a
     * real amount before Bank is called.
     */
    private static final long[] AMOUNTS = {10_000L, 100_000L, 1_000_000L, Long.MAX_VALUE};

    private final BankTerminalBlockEntity blockEntity;
    private final ContainerLevelAccess access;
    private final Player player;

    /**
     * Client-side mirrors, written only by the data-slot setters and read by the screen through
     * the getters below.
     */
    private long clientPrincipal, clientLimit, clientUsd, clientInterest;
    /**
     * The rate is stored in basis points, so a 7% rate becomes 700; the class is the CustomerClass
     * ordinal, and the distress flag is 1 or 0.
     */
    private int clientRateBps, clientClass, clientDistressed;

    public BankTerminalMenu(int containerId, Inventory playerInventory, BankTerminalBlockEntity blockEntity) {
        super(ModMenuTypes.BANK_TERMINAL.get(), containerId);
        this.blockEntity = blockEntity;
        // With no level there is no position to check, so the NULL access is used instead.
        this.access = blockEntity.getLevel() != null
                ? ContainerLevelAccess.create(blockEntity.getLevel(), blockEntity.getBlockPos())
                : ContainerLevelAccess.NULL;
        this.player = playerInventory.player;

        // Values are read on the server only; the client receives them through the data slots.
        // Long values are chunked since cent amounts can exceed the int range of plain slots.
        ContainerData data = ChunkedContainerData.builder()
                .addLong(() -> server() == null ? 0L : Bank.account(player).getPrincipalCents(),
                        v -> clientPrincipal = v)
                .addLong(() -> server() == null ? 0L
                        : Bank.creditLimitCents(server(), com.example.datacenter.wallet.WalletOwners.keyFor(server(), player.getUUID())),
                        v -> clientLimit = v)
                .addLong(() -> server() == null ? 0L : Wallet.of(player).getUsdCents(),
                        v -> clientUsd = v)
                .addLong(() -> server() == null ? 0L : Bank.account(player).getLifetimeInterestCents(),
                        v -> clientInterest = v)
                .addPlain(() -> server() == null ? 0
                                : (int) Math.round(Bank.annualRate(HostingReputation
                                        .get(server(), com.example.datacenter.wallet.WalletOwners.keyFor(server(), player.getUUID()))
                                        .getUnlockedClass()) * 10_000),
                        v -> clientRateBps = v)
                .addPlain(() -> server() == null ? 0
                                : HostingReputation.get(server(), com.example.datacenter.wallet.WalletOwners.keyFor(server(), player.getUUID())).getUnlockedClass().ordinal(),
                        v -> clientClass = v)
                .addPlain(() -> server() != null
                                && Bank.account(player).isDistressed(server()) ? 1 : 0,
                        v -> clientDistressed = v)
                .build();
        addDataSlots(data);
    }

    /**
     * Client-side constructor that reads the block position the server wrote into the open-menu
     * buffer.
     */
    public BankTerminalMenu(int containerId, Inventory playerInventory, RegistryFriendlyByteBuf data) {
        this(containerId, playerInventory, resolve(playerInventory, data.readBlockPos()));
    }

    private static BankTerminalBlockEntity resolve(Inventory inv, BlockPos pos) {
        BlockEntity be = inv.player.level().getBlockEntity(pos);
        if (be instanceof BankTerminalBlockEntity bank) return bank;
        // Fails the menu open if the block entity at that position is gone or of another type.
        throw new IllegalStateException("No BankTerminalBlockEntity at " + pos);
    }

    public BankTerminalBlockEntity getBlockEntity() { return blockEntity; }
    /**
     * Returns null on the client, which is why every supplier falls back to 0 there.
     */
    private ServerLevel server() { return player.level() instanceof ServerLevel s ? s : null; }

    public long getClientPrincipal() { return clientPrincipal; }
    public long getClientLimit() { return clientLimit; }
    public long getClientUsd() { return clientUsd; }
    public long getClientInterest() { return clientInterest; }
    public int getClientRateBps() { return clientRateBps; }
    public int getClientClass() { return clientClass; }
    public boolean isClientDistressed() { return clientDistressed != 0; }

    @Override
    public boolean clickMenuButton(Player player, int id) {
        // The client does nothing but still reports the click as handled; the work happens on the
        // server.
        if (!(player.level() instanceof ServerLevel level)) return true;
        // Ids outside 0..7 are rejected before they can index AMOUNTS.
        if (id < 0 || id > 7) return false;
        Bank.Account account = Bank.account(level, player.getUUID());
        // For example, id 6 picks AMOUNTS[2] = 1,000,000 cents ($10,000) and, being 4 or more,
        // repays.
        long amount = AMOUNTS[id % 4];
        if (id < 4) {
            // Borrowing "max" asks for the available credit, which is 0 while distressed, so
            // nothing is granted.
            account.borrow(level, amount == Long.MAX_VALUE ? account.availableCents(level) : amount);
        } else {
            // Repay clamps to the wallet balance, so "max" pays the smaller of principal and
            // wallet.
            account.repay(level, amount == Long.MAX_VALUE
                    ? account.getPrincipalCents() : amount);
        }
        return true;
    }

    /**
     * The menu has no item slots, so shift-click moves nothing.
     */
    @Override
    public ItemStack quickMoveStack(Player player, int index) { return ItemStack.EMPTY; }

    /**
     * The player must stay near a bank terminal block at the stored position.
     */
    @Override
    public boolean stillValid(Player player) { return stillValid(access, player, ModBlocks.BANK_TERMINAL.get()); }
}
