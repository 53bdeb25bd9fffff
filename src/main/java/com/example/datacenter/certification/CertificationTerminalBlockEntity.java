/*
 * Runs a room audit on the server every five seconds and keeps the results in server-side fields.
 * The terminal audits the block it faces. It then overrides the UPTIME bit from its own
 * accumulator, works out the tier again, publishes that tier under the room anchor and reacts when
 * the tier changes. A separate set of client mirror fields is filled only by the ContainerData
 * sync, and the client getters read only those mirrors. Only the mask, the tier and the uptime are
 * saved.
 */
package com.example.datacenter.certification;

import com.example.datacenter.registry.ModAdvancements;
import com.example.datacenter.registry.ModBlockEntities;
import com.example.datacenter.util.ChunkedContainerData;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Every {@link #AUDIT_INTERVAL_TICKS} the terminal runs {@link CertificationAudit#evaluate},
 * publishes the verdict to the {@link CertificationRegistry}, and lets the uptime accumulator run —
 * it grows only while all of Tier III holds, so breaking anything resets it to zero. The mask,
 * tier, uptime and the room's vitals sync to the open menu through the ContainerData.
 */
public class CertificationTerminalBlockEntity extends BlockEntity implements MenuProvider {

    /**
     * 100 ticks is five seconds at 20 ticks per second. Each passing audit adds this same amount
     * to the uptime, so 12,000 ticks takes 120 passing audits in a row.
     */
    public static final int AUDIT_INTERVAL_TICKS = 100;
    /** Ten continuous minutes of Tier III for the UPTIME criterion. */
    public static final int UPTIME_REQUIRED_TICKS = 12_000;

    // Audit results (server-authoritative).
    private int criteriaMask = 0;
    private int tierLevel = 0;
    private long uptimeTicks = 0L;
    /**
     * Tenths of a degree, kept as an int so it fits in the synced data. For example, 23.47 °C is
     * stored as 235.
     */
    private int roomTempDeciC = 200; // 20.0 °C until the first audit lands
    private int machines;
    private int coolingUnits;
    private int refrigerationUnits;
    private int upsUnits;

    /**
     * Not saved, and zero makes the first tick after a load or placement audit at once.
     */
    private long nextAuditTick = 0L;

    // Client-side mirror, refreshed through the ContainerData.
    private int clientCriteriaMask;
    private int clientTierLevel;
    private int clientUptimeSeconds;
    private int clientRoomTempDeciC;
    private int clientMachines;
    private int clientCoolingUnits;
    private int clientRefrigerationUnits;
    private int clientUpsUnits;

    /**
     * Each entry pairs a getter for a server field with a setter for its client mirror. Uptime
     * goes out as seconds (ticks / 20), capped so the long-to-int cast cannot overflow.
     */
    private final ContainerData dataAccess = ChunkedContainerData.builder()
            .addInt(() -> this.criteriaMask, value -> this.clientCriteriaMask = value)
            .addPlain(() -> this.tierLevel, value -> this.clientTierLevel = value)
            .addInt(() -> (int) Math.min(Integer.MAX_VALUE, this.uptimeTicks / 20L),
                    value -> this.clientUptimeSeconds = value)
            .addPlain(() -> this.roomTempDeciC, value -> this.clientRoomTempDeciC = value)
            .addPlain(() -> this.machines, value -> this.clientMachines = value)
            .addPlain(() -> this.coolingUnits, value -> this.clientCoolingUnits = value)
            .addPlain(() -> this.refrigerationUnits, value -> this.clientRefrigerationUnits = value)
            .addPlain(() -> this.upsUnits, value -> this.clientUpsUnits = value)
            .build();

    public CertificationTerminalBlockEntity(final BlockPos pos, final BlockState state) {
        super(ModBlockEntities.CERTIFICATION_TERMINAL.get(), pos, state);
    }

    public ContainerData getDataAccess() {
        return this.dataAccess;
    }

    public int getClientCriteriaMask() {
        return this.clientCriteriaMask;
    }

    public int getClientTierLevel() {
        return this.clientTierLevel;
    }

    public int getClientUptimeSeconds() {
        return this.clientUptimeSeconds;
    }

    /**
     * Undoes the tenths encoding, so 235 is shown as 23.5.
     */
    public float getClientRoomTempC() {
        return this.clientRoomTempDeciC / 10.0F;
    }

    public int getClientMachines() {
        return this.clientMachines;
    }

    public int getClientCoolingUnits() {
        return this.clientCoolingUnits;
    }

    public int getClientRefrigerationUnits() {
        return this.clientRefrigerationUnits;
    }

    public int getClientUpsUnits() {
        return this.clientUpsUnits;
    }

    /** The next audit happens on the next tick instead of in five seconds. */
    public void invalidate() {
        // Because serverTick skips only while now is below nextAuditTick, zero lets the very next
        // tick through.
        this.nextAuditTick = 0L;
    }

    public static void tick(final Level level, final BlockPos pos, final BlockState state,
                            final CertificationTerminalBlockEntity be) {
        // On the client this does nothing; the client only sees values through the menu sync.
        if (level instanceof final ServerLevel serverLevel) {
            be.serverTick(serverLevel, pos, state);
        }
    }

    private void serverTick(final ServerLevel level, final BlockPos pos, final BlockState state) {
        final long now = level.getGameTime();
        if (now < this.nextAuditTick) {
            return;
        }
        // The next audit is scheduled before evaluating, so ticks in between return early and cost
        // nothing.
        this.nextAuditTick = now + AUDIT_INTERVAL_TICKS;

        final Direction facing = state.getValue(HorizontalDirectionalBlock.FACING);
        final BlockPos probe = pos.relative(facing);
        // Last audit's accumulator decides this audit's UPTIME bit.
        final boolean uptimeHeld = this.uptimeTicks >= UPTIME_REQUIRED_TICKS;
        // The audit is given the accumulator as it stood before this audit adds to it.
        final CertificationAudit.Result result = CertificationAudit.evaluate(level, probe, uptimeHeld);

        // Accumulate or reset: only a continuous Tier III run counts.
        if (result.tierIiiConditionsHeld()) {
            // Grows by one interval, because one interval has passed since the last audit that
            // held.
            this.uptimeTicks += AUDIT_INTERVAL_TICKS;
        } else {
            this.uptimeTicks = 0L;
        }

        // The UPTIME bit is taken again from the updated accumulator. At 11,900 ticks, a passing
        // audit raises it to 12,000, so the bit is set now even though evaluate was passed false.
        // When Tier III breaks, uptime drops to 0 and the bit is cleared.
        int mask = result.criteriaMask();
        if (this.uptimeTicks >= UPTIME_REQUIRED_TICKS) {
            mask |= 1 << CertificationAudit.UPTIME;
        } else {
            mask &= ~(1 << CertificationAudit.UPTIME);
        }
        // Worked out from the adjusted mask, not taken from result.tier(), which used the uptime
        // flag from before this audit.
        final CertificationTier tier = CertificationAudit.tierFor(mask);

        this.criteriaMask = mask;
        this.roomTempDeciC = Math.round(result.roomTempC() * 10.0F);
        this.machines = result.machines();
        this.coolingUnits = result.coolingUnits();
        this.refrigerationUnits = result.refrigerationUnits();
        this.upsUnits = result.upsUnits();

        // A null anchor means no sealed room, so nothing is published. Any earlier entry for that
        // room is dropped once its TTL runs out.
        if (result.roomAnchor() != null) {
            CertificationRegistry.publish(level, result.roomAnchor(), tier);
        }

        // Acts only on a change. A gain awards advancements up to the new level and plays a higher
        // bell; a loss plays a lower bass.
        if (tier.level != this.tierLevel) {
            final boolean gained = tier.level > this.tierLevel;
            if (gained) {
                ModAdvancements.awardCertificationUpTo(level, this.worldPosition, tier.level);
            }
            this.tierLevel = tier.level;
            level.playSound(null, pos,
                    gained ? SoundEvents.NOTE_BLOCK_BELL.value() : SoundEvents.NOTE_BLOCK_BASS.value(),
                    SoundSource.BLOCKS, 0.6F, gained ? 1.2F : 0.6F);
            if (state.hasProperty(CertificationTerminalBlock.TIER)
                    && state.getValue(CertificationTerminalBlock.TIER) != this.tierLevel) {
                // Flag 3 updates neighbours and sends the change to clients, so the block's look
                // follows the tier.
                level.setBlock(pos, state.setValue(CertificationTerminalBlock.TIER, this.tierLevel), 3);
            }
        }
        // Marked on every audit because the mask and the uptime can change even when the tier does
        // not.
        this.setChanged();
    }

    @Override
    protected void saveAdditional(final CompoundTag tag, final HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        // The room figures are not saved, so after a load the menu shows 20.0 °C and zero counts
        // until the first audit, which runs on the first tick.
        tag.putInt("criteria", this.criteriaMask);
        tag.putInt("tier", this.tierLevel);
        tag.putLong("uptime", this.uptimeTicks);
    }

    @Override
    protected void loadAdditional(final CompoundTag tag, final HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        // Missing keys read as 0, so a terminal with no saved data starts at NONE with no uptime.
        this.criteriaMask = tag.getInt("criteria");
        this.tierLevel = tag.getInt("tier");
        this.uptimeTicks = tag.getLong("uptime");
    }

    // -- MenuProvider -------------------------------------------------------------------------------------------------------

    @Override
    public Component getDisplayName() {
        return Component.translatable("block.datacenter.certification_terminal");
    }

    @Override
    public AbstractContainerMenu createMenu(final int containerId, final Inventory playerInventory, final Player player) {
        return new CertificationTerminalMenu(containerId, playerInventory, this);
    }
}
