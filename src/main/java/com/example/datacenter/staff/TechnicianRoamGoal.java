package com.example.datacenter.staff;

import com.example.datacenter.rack.RoomFinder;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.ai.goal.Goal;

/**
 * Idle wandering for a technician without a job: keeps him inside the sealed room around his
 * workstation, or near the workstation on an open site, and now and then moves him to a new spot.
 */
public class TechnicianRoamGoal extends Goal {
    /** How far the technician is allowed to go from his workstation when there is no room. */
    private static final int OPEN_SITE_LEASH = 8;
    /**
     * The room is looked up again at most every 60 ticks, 3 seconds at 20 ticks per second.
     */
    private static final int RECHECK_TICKS = 60;

    private final TechnicianEntity technician;
    private final double speed;
    private final List<BlockPos> room = new ArrayList<>();
    /**
     * Starts at the minimum so the first canUse always looks the room up.
     */
    private long nextRoomCheck = Long.MIN_VALUE;
    private BlockPos target;

    public TechnicianRoamGoal(TechnicianEntity technician, double speed) {
        this.technician = technician;
        this.speed = speed;
        setFlags(EnumSet.of(Flag.MOVE));
    }

    @Override
    public boolean canUse() {
        if (technician.hasJob()) return false;
        if (!(technician.level() instanceof ServerLevel level)) return false;
        BlockPos workstation = technician.getWorkstation();
        if (workstation == null) return false;

        refreshRoom(level, workstation);
        BlockPos here = technician.blockPosition();

        // Outside the room or off the leash: head back to the workstation.
        if (isOutside(here, workstation)) {
            target = workstation.above();
            return true;
        }
        // Most of the time it stays put; now and then it picks somewhere new.
        if (technician.getRandom().nextInt(80) != 0) return false;
        target = pickInside(workstation);
        // A target on his own block would be a move to nowhere.
        return target != null && !target.equals(here);
    }

    @Override
    public boolean canContinueToUse() {
        // Ends as soon as the technician has a job, as well as on arrival.
        return target != null && !technician.getNavigation().isDone() && !technician.hasJob();
    }

    @Override
    public void start() {
        if (target != null) {
            technician.getNavigation().moveTo(target.getX() + 0.5, target.getY(),
                    target.getZ() + 0.5, speed);
        }
    }

    @Override
    public void stop() {
        target = null;
        technician.getNavigation().stop();
    }

    private void refreshRoom(ServerLevel level, BlockPos workstation) {
        long now = level.getGameTime();
        if (now < nextRoomCheck) return;
        nextRoomCheck = now + RECHECK_TICKS;
        // Cleared first: a room that is no longer sealed leaves the list empty, which switches to
        // the open-site leash.
        room.clear();
        RoomFinder.Result r = RoomFinder.find(level, workstation.above());
        if (r.kind() == RoomFinder.Kind.SEALED && r.cells() != null) {
            room.addAll(r.cells());
        }
    }

    private boolean isOutside(BlockPos here, BlockPos workstation) {
        if (room.isEmpty()) return !here.closerThan(workstation, OPEN_SITE_LEASH);
        // Inside if either this block or the one above it is a room cell.
        return !room.contains(here) && !room.contains(here.above());
    }

    private BlockPos pickInside(BlockPos workstation) {
        if (room.isEmpty()) {
            // Open site: wander near the workstation.
            BlockPos p = workstation.offset(
                    technician.getRandom().nextInt(9) - 4, 0,
                    technician.getRandom().nextInt(9) - 4);
            // Offsets run -4 to 4 on x and z, at the workstation's own height.
            return p.closerThan(workstation, OPEN_SITE_LEASH) ? p : workstation.above();
        }
        // Pick a random cell of the room.
        int idx = technician.getRandom().nextInt(room.size());
        for (BlockPos cell : room) {
            if (idx-- <= 0) return cell;
        }
        return workstation.above();
    }
}
