/*
 * Registers the /datacenter command tree when NeoForge fires the command-registration event. The
 * policy subcommand prints the Politics summary under a header. The bare date subcommand reports
 * the date that MiningEra derives from the level's day time, along with the pace. The date
 * argument, limited to permission level 2, turns a target date back into a day time and shifts the
 * clock of every server level by the same number of ticks. Text that is not a date, or a date that
 * is not after today, raises a command error before any clock is touched.
 */
package com.example.datacenter.mining;

import com.example.datacenter.politics.Politics;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;

import java.time.LocalDate;
import java.time.format.DateTimeParseException;
import java.time.temporal.ChronoUnit;

import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.RegisterCommandsEvent;

/**
 * {@code /datacenter policy}, {@code /datacenter date} and {@code /datacenter date <yyyy-mm-dd>}:
 * shows the policy summary, shows the in-game calendar, and lets operators move the calendar
 * forwards.
 */
@EventBusSubscriber(modid = "datacenter")
public final class DateCommand {

    /**
     * Thrown when LocalDate.parse rejects the argument; the word argument type already ends the
     * input at the first space.
     */
    private static final SimpleCommandExceptionType BAD_FORMAT = new SimpleCommandExceptionType(
            Component.literal("Expected a date as YYYY-MM-DD"));
    private static final SimpleCommandExceptionType IN_THE_PAST = new SimpleCommandExceptionType(
            Component.literal("The calendar only runs forwards - the News, reputations, warranties and "
                    + "the timber market have already seen the dates in between"));

    private DateCommand() {}

    @SubscribeEvent
    public static void onRegisterCommands(RegisterCommandsEvent event) {
        register(event.getDispatcher());
    }

    private static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(Commands.literal("datacenter")
                .then(Commands.literal("policy").executes(ctx -> {
                    ServerLevel level = ctx.getSource().getLevel();
                    Politics politics = Politics.get(level);
                            ctx.getSource().sendSuccess(
                                    () -> Component.translatable("policy.datacenter.header"), false);
                    for (Component line : politics.summary()) {
                        ctx.getSource().sendSuccess(() -> line, false);
                    }
                    return 1;
                }))
                .then(Commands.literal("date")
                .executes(ctx -> show(ctx.getSource()))
                .then(Commands.argument("date", StringArgumentType.word())
                        // Only operators may move the calendar; reading it is open to everyone.
                        .requires(source -> source.hasPermission(2))
                        .executes(ctx -> jump(ctx.getSource(), StringArgumentType.getString(ctx, "date"))))));
    }

    private static int show(CommandSourceStack source) {
        ServerLevel level = source.getLevel();
        LocalDate today = MiningEra.currentDate(level);
        int pace = MiningEra.fictionalDaysPerMcDay();
        // A Minecraft day is 24000 ticks, so the ticks per fictional day are 24000 divided by the
        // pace. For example, pace 4 gives 6000 ticks, which is shown as 300 s at 20 ticks per
        // second.
        double ticksPerFictionalDay = 24000.0 / pace;
        source.sendSuccess(() -> Component.literal("In-world date: ")
                .append(Component.literal(today.toString()).withStyle(ChatFormatting.AQUA)), false);
        source.sendSuccess(() -> Component.literal(String.format(
                        "%d fictional days per Minecraft day - one day every %.0f ticks (%.0f s)",
                        pace, ticksPerFictionalDay, ticksPerFictionalDay / 20))
                .withStyle(ChatFormatting.GRAY), false);
        source.sendSuccess(() -> Component.literal("World clock: " + level.getDayTime() + " ticks")
                .withStyle(ChatFormatting.DARK_GRAY), false);
        return 1;
    }

    private static int jump(CommandSourceStack source, String raw) throws CommandSyntaxException {
        LocalDate target;
        try {
            target = LocalDate.parse(raw);
        } catch (DateTimeParseException e) {
            throw BAD_FORMAT.create();
        }
        ServerLevel level = source.getLevel();
        LocalDate today = MiningEra.currentDate(level);
        // isAfter is strict, so today's date is rejected along with earlier ones.
        if (!target.isAfter(today)) throw IN_THE_PAST.create();

        // Convert the target date into a world day time, then shift every level's clock by the same
        // amount so all dimensions stay in step.
        long wantedFictionalDays = ChronoUnit.DAYS.between(MiningEra.START_DATE, target);
        // Fictional days since START_DATE are scaled back into ticks, and then 6000 ticks are
        // subtracted. For example, with pace 4, a target 10 days after START_DATE gives round(10 ×
        // 24000 / 4) − 6000 = 54000.
        long wantedDayTime = Math.round(wantedFictionalDays * 24000.0 / MiningEra.fictionalDaysPerMcDay()) - 6000L;
        // The change is measured against the calling level only. Each dimension then gets the same
        // change rather than the same absolute time, so the gaps between their clocks stay as they
        // were.
        long moved = wantedDayTime - level.getDayTime();
        for (ServerLevel dimension : level.getServer().getAllLevels()) {
            dimension.setDayTime(dimension.getDayTime() + moved);
        }
        // The date is read again from the updated clock, so the message shows the date the level
        // now reports after rounding, not the raw argument.
        LocalDate now = MiningEra.currentDate(level);
        // The true flag also broadcasts the change to other operators.
        source.sendSuccess(() -> Component.literal("Calendar moved to ")
                .append(Component.literal(now.toString()).withStyle(ChatFormatting.AQUA))
                .append(Component.literal(String.format(" (world clock +%,d ticks)", moved))
                        .withStyle(ChatFormatting.GRAY)), true);
        return 1;
    }
}
