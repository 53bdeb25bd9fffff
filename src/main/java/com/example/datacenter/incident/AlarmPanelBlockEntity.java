package com.example.datacenter.incident;

import com.example.datacenter.registry.ModBlockEntities;
import com.example.datacenter.wallet.OwnerMessages;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.Connection;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/**
 * The alarm panel as a client-visible maintenance terminal, not just a blinking light. It mirrors this
 * owner's open incidents (re-derived from the owner-scoped server {@link IncidentManager} on a slow
 * tick), so every nearby player in the level - not only the owner - can read the live faults and
 * acknowledge them. Owner isolation of the <i>data</i> is preserved: a panel only ever mirrors its own
 * owner's incidents.
 *
 * <p>Acknowledgement is a purely local dismissal of the mirror - it never touches the backend incident,
 * which the backend resolves on its own. A <i>new</i> fault (not in the acknowledged set) re-raises the
 * panel so an earlier dismissal can't hide it.
 */
public class AlarmPanelBlockEntity extends BlockEntity implements MenuProvider {
    private static final int CHECK_INTERVAL = 10; // server-side incident re-scan cadence, ticks
    private static final int BEEP_INTERVAL = 60;  // re-beep cadence while an unacknowledged alarm burns

    /** Mirrored open incidents for the panel's owner (client + server), synced to the level. */
    private final List<Incident> mirrored = new ArrayList<>();
    /** {@code true} once the mirrored set has been acknowledged; cleared when a new fault appears. */
    private boolean acknowledged = false;

    /**
     * Compared with the signature of each fresh scan, so an unchanged incident set causes no save
     * or client sync.
     */
    private String lastSignature = "";
    private long nextCheckTick = 0; // first scan fires immediately after load
    /**
     * Zero lets the first beep sound as soon as an unacknowledged alarm exists.
     */
    private long nextBeepTick = 0;

    public AlarmPanelBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.ALARM_PANEL.get(), pos, state);
    }

    /**
     * Returns the live list that serverTick and readIncidents clear and refill, not a copy.
     */
    public List<Incident> getIncidents() {
        return mirrored;
    }

    public boolean isAcknowledged() {
        return acknowledged;
    }

    /**
     * Dismiss the current set of faults on the panel. This only marks the mirror as acknowledged; the panel
     * stays in steady (non-flashing) red until the backend resolves the incident or a new fault occurs.
     */
    public void acknowledge() {
        // A no-op when already acknowledged or empty, so repeated clicks cause no extra save or
        // block update and an empty panel never holds the acknowledged flag.
        if (acknowledged || mirrored.isEmpty()) return;
        acknowledged = true;
        setChanged();
        pushState();
    }

    public static void tick(Level level, BlockPos pos, BlockState state, AlarmPanelBlockEntity be) {
        // Only the server scans and beeps; clients change their mirror only through the synced
        // update tag or packet.
        if (level instanceof ServerLevel sl) be.serverTick(sl);
    }

    /** Server only: keep the mirror in sync with this panel's owner's open incidents and drive the audible
     *  cue while an unacknowledged alarm is burning. */
    private void serverTick(ServerLevel level) {
        long now = level.getGameTime();

        if (now >= nextCheckTick) {
            // Rescheduled before the scan, so the cadence holds whether or not anything changed.
            nextCheckTick = now + CHECK_INTERVAL;
            List<Incident> open = IncidentManager.get(level).openIncidentsFor(level.getServer(),
                    OwnerMessages.ownerOf(level, worldPosition));
            String signature = signatureOf(open);
            // The signature is the ordered list of fault keys without timers: a reorder counts as
            // a change, a change in timers alone does not.
            if (!signature.equals(lastSignature)) {
                // Only a fault that is NOT already known re-raises a previously-acknowledged set.
                boolean arrived = false;
                // Must run against the old mirror, before clear() below replaces it.
                for (Incident i : open) {
                    if (!containsFault(mirrored, i)) { arrived = true; break; }
                }
                lastSignature = signature;
                mirrored.clear();
                mirrored.addAll(open);
                // Faults that only disappear keep the acknowledgement; an empty set clears it so
                // the next fault flashes again.
                if (open.isEmpty() || arrived) acknowledged = false;
                setChanged();
                pushState();
            }
        }

        // Audible cue at the panel, heard by nearby players, while the alarm is unacknowledged.
        if (!mirrored.isEmpty() && !acknowledged && now >= nextBeepTick) {
            nextBeepTick = now + BEEP_INTERVAL;
            // A null player sends the sound to every nearby player.
            level.playSound(null, worldPosition, SoundEvents.NOTE_BLOCK_PLING.value(), SoundSource.BLOCKS, 0.5f, 0.6f);
        }
    }

    /** The lamp state the panel should show: 0 nominal, 1 flashing alarm, 2 steady (acknowledged). */
    private int visualState() {
        if (mirrored.isEmpty()) return 0;
        return acknowledged ? 2 : 1;
    }

    /** Mirror the visual state into the block state and broadcast the block-entity update so clients
     *  repaint the incident set. */
    private void pushState() {
        if (level == null) return;
        BlockState state = getBlockState();
        int v = visualState();
        // Written only when the lamp value differs, avoiding a redundant block update; flag 3
        // notifies neighbours and clients.
        if (state.hasProperty(AlarmPanelBlock.STATE) && state.getValue(AlarmPanelBlock.STATE) != v) {
            level.setBlock(worldPosition, state.setValue(AlarmPanelBlock.STATE, v), 3);
        }
        // Sent even when the lamp is unchanged, because the incident list travels in the
        // block-entity update, not in the block state.
        level.sendBlockUpdated(worldPosition, state, getBlockState(), 3);
    }

    /** Same logical fault (type + scope + detail) ignoring the timers - so tracking survives re-syncs. */
    private static boolean containsFault(List<Incident> list, Incident candidate) {
        for (Incident e : list) {
            // Passing the owner keeps two owners' site incidents, which share type and detail -1,
            // from matching each other.
            if (e.sameFaultAs(candidate.type(), candidate.dimension(), candidate.pos(), candidate.detail(),
                    candidate.owner())) {
                return true;
            }
        }
        return false;
    }

    private static String signatureOf(List<Incident> open) {
        StringBuilder sb = new StringBuilder();
        for (Incident i : open) sb.append(i.key()).append(';');
        return sb.toString();
    }

    // ===== persistence + client sync =====

    private void writeIncidents(CompoundTag tag) {
        ListTag list = new ListTag();
        for (Incident i : mirrored) list.add(i.save());
        tag.put("mirrored", list);
        tag.putBoolean("ack", acknowledged);
    }

    private void readIncidents(CompoundTag tag) {
        mirrored.clear();
        // 10 is the NBT compound tag type; getList yields an empty list if the stored list holds
        // another type.
        ListTag list = tag.getList("mirrored", 10);
        for (int i = 0; i < list.size(); i++) {
            Incident incident = Incident.load(list.getCompound(i));
            // Incidents whose type id is no longer known are dropped rather than kept as nulls.
            if (incident != null) mirrored.add(incident);
        }
        acknowledged = tag.getBoolean("ack");
        // Recomputed so the first server scan after load does not treat the restored mirror as a
        // change and clear its acknowledgement.
        lastSignature = signatureOf(mirrored);
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        writeIncidents(tag);
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        readIncidents(tag);
    }

    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider registries) {
        CompoundTag tag = super.getUpdateTag(registries);
        writeIncidents(tag);
        return tag;
    }

    @Override
    public void handleUpdateTag(CompoundTag tag, HolderLookup.Provider registries) {
        super.handleUpdateTag(tag, registries);
        readIncidents(tag);
    }

    @Override
    public Packet<ClientGamePacketListener> getUpdatePacket() {
        return ClientboundBlockEntityDataPacket.create(this);
    }

    @Override
    public void onDataPacket(Connection net, ClientboundBlockEntityDataPacket pkt, HolderLookup.Provider registries) {
        super.onDataPacket(net, pkt, registries);
        // The packet may carry no tag; the mirror is then left as it was.
        if (pkt.getTag() != null) readIncidents(pkt.getTag());
    }

    // ===== menu =====

    @Override
    public Component getDisplayName() {
        return Component.translatable("block.datacenter.alarm_panel");
    }

    @Override
    public AbstractContainerMenu createMenu(int id, Inventory inv, Player player) {
        return new AlarmPanelMenu(id, inv, this);
    }
}
