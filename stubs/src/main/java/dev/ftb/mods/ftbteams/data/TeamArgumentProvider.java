// Stand-in for FTB Teams' TeamArgumentProvider (what the team command argument parses to): FTB Teams is not
// available here; only what this mod calls.
package dev.ftb.mods.ftbteams.data;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import dev.ftb.mods.ftbteams.api.Team;
import net.minecraft.commands.CommandSourceStack;

@FunctionalInterface
public interface TeamArgumentProvider {
    Team getTeam(CommandSourceStack source) throws CommandSyntaxException;
}
