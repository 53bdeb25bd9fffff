package com.example.datacenter.software;

import com.example.datacenter.mining.MiningEra;
import com.example.datacenter.wallet.MachineOwner;

import java.time.LocalDate;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/**
 * Switches the operating system installed on a machine.
 */
public final class SoftwareSwitch {

    /** Button ids sent by the software switchers on the GUIs. */
    public static final int SOFTWARE_PREV_BUTTON = 210;
    /**
     * Ids must stay distinct from the other button ids on the same menus. handleButton returns
     * false for every other id so callers can try their own handlers.
     */
    public static final int SOFTWARE_NEXT_BUTTON = 211;

    private SoftwareSwitch() {}

    /** What this machine could install right now: the available operating systems,
     *  with the current one first if it is not among them. Only the current one
     *  when there is no research data. */
    public static List<OperatingSystem> choices(Level level, BlockPos livePos, MachineSoftware software) {
        LocalDate now = MiningEra.currentDate(level);
        SoftwareResearch research = SoftwareResearch.of(level, livePos);
        if (research == null) {
            // No research data: only the installed OS is listed.
            return List.of(software.current());
        }
        List<OperatingSystem> result = research.available(software.platform(), now);
        if (!result.contains(software.current())) {
            // Keep the installed OS listed even when it is no longer available.
            result.add(0, software.current());
        }
        return result;
    }

    /** Moves to the next or previous installable OS. Returns true if it changed. */
    public static boolean step(ServerLevel level, BlockPos livePos, MachineSoftware software, int direction) {
        List<OperatingSystem> choices = choices(level, livePos, software);
        // With zero or one choice there is nothing to cycle to.
        if (choices.size() < 2) {
            return false;
        }
        int index = choices.indexOf(software.current());
        // Wraps at both ends. For example, index 0, direction -1 and 3 choices give 2. The index
        // is never -1 because choices() always contains the current OS.
        int next = Math.floorMod(index + direction, choices.size());
        return software.install(choices.get(next));
    }

    /**
     * Handles a switcher button.
     *
     * @return true if the button was a software switcher.
     */
    public static boolean handleButton(ServerLevel level, BlockPos livePos, MachineSoftware software,
                                       MachineOwner owner, Player player, int buttonId) {
        if (buttonId != SOFTWARE_PREV_BUTTON && buttonId != SOFTWARE_NEXT_BUTTON) {
            return false;
        }
        // Claimed before stepping, so the choices are read from the claiming player's unlocks.
        if (owner != null && player != null) {
            owner.claimIfUnowned(player);
        }
        // The button counts as handled even when nothing changed.
        step(level, livePos, software, buttonId == SOFTWARE_NEXT_BUTTON ? 1 : -1);
        return true;
    }

}
