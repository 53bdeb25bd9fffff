package com.example.datacenter.staff;

import com.example.datacenter.rack.RoomFinder;
import com.example.datacenter.registry.ModEntities;

import java.util.Collection;
import java.util.EnumSet;
import java.util.Set;
import java.util.function.Consumer;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.DirectionalBlock;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.state.BlockState;

/**
 * A technician hired at a {@link WorkstationBlockEntity}.
 *
 * <p>It looks for machines with work in the room around its workstation,
 * walks to the cell in front of one, works for {@link #WORK_TICKS} and then
 * performs the job. It is removed when its workstation is gone or has hired
 * someone else.
 */
public class TechnicianEntity extends PathfinderMob {

    /**
     * Only the number of skills reaches the client; the skill set itself stays on the server.
     */
    private static final EntityDataAccessor<Integer> DATA_SKILL_COUNT =
            SynchedEntityData.defineId(TechnicianEntity.class, EntityDataSerializers.INT);
    private static final EntityDataAccessor<Boolean> DATA_WORKING =
            SynchedEntityData.defineId(TechnicianEntity.class, EntityDataSerializers.BOOLEAN);

    /** Ticks a job takes once the technician stands in front of the machine. */
    public static final int WORK_TICKS = 60;

    /** How often an idle technician looks for jobs, not every tick. */
    private static final int SCAN_INTERVAL = 40;

    /** Leash range around the workstation. */
    public static final double LEASH_RANGE = 24.0;

    /**
     * An EnumSet iterates in enum order, so skills are saved in a stable order.
     */
    private final Set<TechnicianSkill> skills = EnumSet.noneOf(TechnicianSkill.class);

    /** Where this technician reports for work. */
    @Nullable
    private BlockPos workstation;

    /** The machine being worked on right now, and the floor tile we stand on. */
    @Nullable
    private BlockPos jobMachine;
    @Nullable
    private BlockPos jobStand;
    private int workProgress;
    private long nextScanTick;

    /** Wage multiplier added per known skill. */
    private static final double WAGE_PROGRESSION = 0.25;

    public TechnicianEntity(EntityType<? extends TechnicianEntity> type, Level level) {
        super(type, level);
        // Keeps the technician from despawning. Its life is tied to the workstation instead.
        this.setPersistenceRequired();
    }

    public static AttributeSupplier.Builder createAttributes() {
        return PathfinderMob.createMobAttributes()
                .add(Attributes.MAX_HEALTH, 20.0D)
                .add(Attributes.MOVEMENT_SPEED, 0.5D)
                .add(Attributes.FOLLOW_RANGE, 32.0D);
    }

    @Override
    protected void registerGoals() {
        // Lower numbers run first, so work outranks roaming and looking around.
        this.goalSelector.addGoal(0, new FloatGoal(this));
        this.goalSelector.addGoal(1, new TechnicianWorkGoal(this));
        this.goalSelector.addGoal(5, new TechnicianRoamGoal(this, 0.4D));
        this.goalSelector.addGoal(6, new LookAtPlayerGoal(this, Player.class, 6.0F));
        this.goalSelector.addGoal(7, new RandomLookAroundGoal(this));
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        builder.define(DATA_SKILL_COUNT, 0);
        builder.define(DATA_WORKING, false);
    }

    // --- skills ---------------------------------------------------------------

    public Set<TechnicianSkill> getSkills() {
        // This returns the live set. Changes made here bypass learn and leave DATA_SKILL_COUNT out
        // of step.
        return skills;
    }

    public boolean has(TechnicianSkill skill) {
        return skills.contains(skill);
    }

    public boolean learn(TechnicianSkill skill) {
        if (!skills.add(skill)) {
            return false;
        }
        // Every change to skills must update the synced count. This method and
        // readAdditionalSaveData both do.
        entityData.set(DATA_SKILL_COUNT, skills.size());
        return true;
    }

    public int getSkillCount() {
        return entityData.get(DATA_SKILL_COUNT);
    }

    public boolean isWorking() {
        return entityData.get(DATA_WORKING);
    }

    // --- employer & wages -----------------------------------------------------

    @Nullable
    public BlockPos getWorkstation() {
        return workstation;
    }

    /** The workstation BlockEntity this technician answers to, if loaded. */
    @Nullable
    public WorkstationBlockEntity workstationEntity() {
        if (workstation == null || !(level() instanceof ServerLevel serverLevel)) {
            return null;
        }
        return serverLevel.getBlockEntity(workstation) instanceof WorkstationBlockEntity be ? be : null;
    }

    public void setWorkstation(@Nullable BlockPos workstation) {
        // Stored as an immutable copy, since callers may pass a mutable position that later moves.
        this.workstation = workstation == null ? null : workstation.immutable();
    }

    /**
     * The current wage: a base of 300 cents plus the skills' wage weights,
     * scaled up by 25 % for each known skill.
     */
    public long wageCents() {
        return wageForSkillSet(skills.size(), skillWeightCents(skills));
    }

    /** What the wage would be if this technician also knew {@code skill}. */
    public long wageIfLearned(TechnicianSkill skill) {
        if (has(skill)) {
            return wageCents();
        }
        // One more skill raises the multiplier on every known skill, not only the new one. This is
        // why the increase can exceed the skill's own weight.
        return wageForSkillSet(skills.size() + 1, skillWeightCents(skills) + skill.wageIncreaseCents());
    }

    /** The extra wage that the skill costs on top of the current wage. */
    public long wageIncreaseIfLearned(TechnicianSkill skill) {
        // Floored at zero, so the result is never a negative cost.
        return Math.max(0L, wageIfLearned(skill) - wageCents());
    }

    /**
     * Example: two skills weighing 100 and 200 cents give 300 x (1 + 0.25 x 2) = 450, for a wage
     * of 750. With no skills the wage is a flat 300, whatever the weight.
     */
    private static long wageForSkillSet(int skillCount, long weightCents) {
        if (skillCount <= 0) {
            return 300L;
        }
        double scaled = weightCents * (1.0 + WAGE_PROGRESSION * skillCount);
        return 300L + Math.round(scaled);
    }

    private static long skillWeightCents(Collection<TechnicianSkill> skillSet) {
        long weight = 0L;
        for (TechnicianSkill skill : skillSet) {
            weight += skill.wageIncreaseCents();
        }
        return weight;
    }

    /** The training cost of {@code skill}; with a teacher on site it costs 60 %, at least one cent. */
    public long trainingCostFor(TechnicianSkill skill, boolean teacherOnSite) {
        long base = skill.trainingCostCents();
        // Example: a 999-cent course costs 599 with a teacher (599.4 rounded). A zero-cost skill
        // costs one cent with a teacher.
        return teacherOnSite ? Math.max(1L, Math.round(base * 0.6)) : base;
    }

    // --- jobs -----------------------------------------------------------------

    /** Where to stand to reach the job (the tile the machine faces). */
    @Nullable
    BlockPos getJobStand() {
        return jobStand;
    }

    boolean hasJob() {
        return jobMachine != null && jobStand != null;
    }

    /** Advances the current job; performs it once {@link #WORK_TICKS} have passed. */
    void tickWork() {
        // Jobs run only on the server. Without a target machine nothing advances.
        if (!(level() instanceof ServerLevel serverLevel) || jobMachine == null) {
            return;
        }
        entityData.set(DATA_WORKING, true);
        getLookControl().setLookAt(jobMachine.getX() + 0.5, jobMachine.getY() + 0.5, jobMachine.getZ() + 0.5);
        workProgress++;
        if (workProgress < WORK_TICKS) {
            // Plays at ticks 20 and 40. Tick 60 performs the job instead.
            if (workProgress % 20 == 0) {
                serverLevel.playSound(null, blockPosition(), SoundEvents.ANVIL_USE, SoundSource.NEUTRAL, 0.25F, 1.7F);
            }
            return;
        }
        // The job is cleared right after it is performed, which resets progress and the working
        // flag.
        TechnicianJobs.perform(serverLevel, this, jobMachine);
        clearJob();
    }

    /** Abandons the current job. */
    void clearJob() {
        this.jobMachine = null;
        this.jobStand = null;
        this.workProgress = 0;
        entityData.set(DATA_WORKING, false);
    }

    /**
     * Looks for a machine with work whose front faces a floor cell of the
     * workstation's room (or of a box around the workstation if the room is
     * not sealed). Scans at most every {@link #SCAN_INTERVAL} ticks.
     *
     * @return {@code true} if a job was found
     */
    boolean findJob() {
        if (!(level() instanceof ServerLevel serverLevel) || workstation == null) {
            return false;
        }
        // nextScanTick is not saved, so a reloaded technician scans on its first try.
        long now = serverLevel.getGameTime();
        if (now < nextScanTick) {
            return false;
        }
        // The next scan is booked before the payroll check, so an unpaid station is also only
        // polled every SCAN_INTERVAL ticks.
        nextScanTick = now + SCAN_INTERVAL;
        if (!(serverLevel.getBlockEntity(workstation) instanceof WorkstationBlockEntity station)
                || station.isUnpaid()) {
            return false; // no payroll, no labour
        }
        // The room is searched from the cell above the workstation.
        RoomFinder.Result room = RoomFinder.find(serverLevel, workstation.above());
        // Outside a sealed room, search a box around the workstation instead.
        Iterable<BlockPos> cells = room.kind() == RoomFinder.Kind.SEALED && !room.cells().isEmpty()
                ? room.cells()
                : BlockPos.betweenClosed(workstation.offset(-8, -3, -8), workstation.offset(8, 3, 8));
        for (BlockPos cell : cells) {
            for (Direction dir : Direction.Plane.HORIZONTAL) {
                // The machine is a horizontal neighbour of the floor cell. It counts only if its
                // front points back at that cell.
                BlockPos machine = cell.relative(dir);
                if (!TechnicianJobs.hasWork(serverLevel, this, machine)) {
                    continue;
                }
                BlockState state = serverLevel.getBlockState(machine);
                // Room fans face any of six ways (DirectionalBlock), the rest four.
                Direction front = state.hasProperty(HorizontalDirectionalBlock.FACING) ? state.getValue(HorizontalDirectionalBlock.FACING)
                        : state.hasProperty(DirectionalBlock.FACING) ? state.getValue(DirectionalBlock.FACING) : null;
                // Blocks with no facing property are never chosen, even when they have work.
                if (front == null || !machine.relative(front).equals(cell)) {
                    continue; // only machines whose front faces this cell
                }
                this.jobMachine = machine.immutable();
                this.jobStand = cell.immutable();
                this.workProgress = 0;
                return true;
            }
        }
        return false;
    }

    // --- interaction ----------------------------------------------------------

    @Override
    protected InteractionResult mobInteract(Player player, InteractionHand hand) {
        // The client only acknowledges the click. The server opens the menu.
        if (level().isClientSide) {
            return InteractionResult.SUCCESS;
        }
        if (player instanceof ServerPlayer serverPlayer) {
            // The entity id is written so the client-side menu can find this technician.
            serverPlayer.openMenu(new TechnicianMenuProvider(this),
                    (Consumer<RegistryFriendlyByteBuf>) buf -> buf.writeVarInt(getId()));
        }
        return InteractionResult.CONSUME;
    }

    // --- periodic -------------------------------------------------------------

    @Override
    public void tick() {
        super.tick();
        // Employment is checked every 100 ticks, not every tick.
        if (level().isClientSide || tickCount % 100 != 0) {
            return;
        }
        // Discard when the workstation is gone or no longer employs this technician.
        if (workstation == null
                || !(level().getBlockEntity(workstation) instanceof WorkstationBlockEntity station)
                || !getUUID().equals(station.getTechnicianId())) {
            discard();
        }
    }

    @Override
    public void die(DamageSource cause) {
        super.die(cause);
        // Only death notifies the station. A discard from tick does not.
        if (level() instanceof ServerLevel serverLevel
                && workstation != null
                && serverLevel.getBlockEntity(workstation) instanceof WorkstationBlockEntity station) {
            station.onTechnicianLost();
        }
    }

    @Override
    public Component getName() {
        return Component.translatable("entity.datacenter.technician");
    }

    // --- persistence ----------------------------------------------------------

    @Override
    public void addAdditionalSaveData(CompoundTag tag) {
        super.addAdditionalSaveData(tag);
        ListTag skillList = new ListTag();
        for (TechnicianSkill skill : skills) {
            skillList.add(StringTag.valueOf(skill.id()));
        }
        tag.put("skills", skillList);
        // With no workstation saved, loading gives null, and the next employment check discards
        // the technician.
        if (workstation != null) {
            tag.putLong("workstation", workstation.asLong());
        }
    }

    @Override
    public void readAdditionalSaveData(CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        // Unknown skill ids are dropped.
        skills.clear();
        ListTag skillList = tag.getList("skills", Tag.TAG_STRING);
        for (int i = 0; i < skillList.size(); i++) {
            TechnicianSkill skill = TechnicianSkill.byId(skillList.getString(i));
            if (skill != null) {
                skills.add(skill);
            }
        }
        // The synced count is refreshed after loading, because the set was rebuilt directly.
        entityData.set(DATA_SKILL_COUNT, skills.size());
        this.workstation = tag.contains("workstation") ? BlockPos.of(tag.getLong("workstation")) : null;
    }

    /** Creates a technician linked to {@code workstation}, placed at {@code pos} with a random yaw. */
    public static TechnicianEntity create(ServerLevel level, BlockPos workstation, BlockPos pos) {
        TechnicianEntity entity = new TechnicianEntity(ModEntities.TECHNICIAN.get(), level);
        entity.setWorkstation(workstation);
        entity.moveTo(pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5, level.random.nextFloat() * 360f, 0f);
        return entity;
    }

    private record TechnicianMenuProvider(TechnicianEntity technician) implements MenuProvider {
        @Override
        public Component getDisplayName() {
            return technician.getName();
        }

        @Override
        public AbstractContainerMenu createMenu(int id, Inventory inv, Player player) {
            return new TechnicianMenu(id, inv, technician);
        }
    }
}
