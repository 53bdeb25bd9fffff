package com.example.datacenter.staff;

import java.util.EnumSet;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.ai.goal.Goal;

/**
 * The technician's work loop: take a job, walk to the tile in front of the machine, work there
 * until the job is done. A job is dropped when its tile is off the leash or cannot be reached.
 */
public class TechnicianWorkGoal extends Goal {
    /** Give up on a job the technician has not reached in this many ticks. */
    private static final int GIVE_UP_TICKS = 400;

    private final TechnicianEntity technician;
    private int walkingTicks;

    public TechnicianWorkGoal(TechnicianEntity technician) {
        this.technician = technician;
        setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    @Override
    public boolean canUse() {
        return technician.hasJob() || technician.findJob();
    }

    @Override
    public boolean canContinueToUse() {
        return technician.hasJob();
    }

    @Override
    public void start() {
        walkingTicks = 0;
    }

    @Override
    public void stop() {
        technician.getNavigation().stop();
    }

    @Override
    public boolean requiresUpdateEveryTick() {
        return true;
    }

    @Override
    public void tick() {
        BlockPos stand = technician.getJobStand();
        BlockPos workstation = technician.getWorkstation();
        if (stand == null) return;
        if (workstation == null || !stand.closerThan(workstation, TechnicianEntity.LEASH_RANGE)) {
            technician.clearJob();
            return;
        }
        if (technician.distanceToSqr(stand.getX() + 0.5, stand.getY(), stand.getZ() + 0.5) < 1.0) {
            technician.getNavigation().stop();
            technician.tickWork();
            return;
        }
        if (++walkingTicks > GIVE_UP_TICKS) {
            technician.clearJob();
        } else if (technician.getNavigation().isDone()
                && !technician.getNavigation().moveTo(stand.getX() + 0.5, stand.getY(), stand.getZ() + 0.5, 0.5D)) {
            technician.clearJob(); // no path
        }
    }
}
