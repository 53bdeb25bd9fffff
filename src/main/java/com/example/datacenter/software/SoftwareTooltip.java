/*
 * Builds the hover-text lines for an operating system as chat components, in a fixed order. The
 * order is: name, description, a blank line, the release date and support status, a blank line,
 * then the effect rows, fee, licence cost and an optional security warning. Colour marks each row:
 * grey for neutral facts, green for helpful deltas, red for harmful ones or costs.
 */
package com.example.datacenter.software;

import com.example.datacenter.util.UsdFormat;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;

/**
 * Hover text for operating systems: what it is, its support status, its
 * effects, fees and licence cost.
 */
public final class SoftwareTooltip {

    private SoftwareTooltip() {}

    public static List<Component> build(OperatingSystem os, LocalDate now) {
        List<Component> out = new ArrayList<>();

        out.add(os.displayName().copy().withStyle(ChatFormatting.WHITE));
        out.add(os.description().copy().withStyle(ChatFormatting.GRAY));
        out.add(Component.empty());

        out.add(Component.translatable("gui.datacenter.software.released", os.release().toString())
                .withStyle(ChatFormatting.DARK_GRAY));
        // Computed before the end-of-life check; it is only used in the last branch, where an
        // end-of-life date exists.
        double behind = os.yearsUnsupported(now);
        // Three cases: no end-of-life date means still supported, a date not yet passed (behind <=
        // 0) shows when support ends, and a passed date shows it in red with the years since, to
        // one decimal.
        if (os.endOfLife() == null) {
            out.add(Component.translatable("gui.datacenter.software.supported")
                    .withStyle(ChatFormatting.DARK_GRAY));
        } else if (behind <= 0.0) {
            out.add(Component.translatable("gui.datacenter.software.support_until", os.endOfLife().toString())
                    .withStyle(ChatFormatting.DARK_GRAY));
        } else {
            out.add(Component.translatable("gui.datacenter.software.unsupported_since",
                            os.endOfLife().toString(), String.format("%.1f", behind))
                    .withStyle(ChatFormatting.RED));
        }
        out.add(Component.empty());

        // Only output and server rent count as better when higher; for power draw and crash rate a
        // rise is shown in red.
        addDelta(out, "gui.datacenter.software.effect.output", os.outputMultiplier(now), true);
        addDelta(out, "gui.datacenter.software.effect.power", os.powerMultiplier(), false);
        addDelta(out, "gui.datacenter.software.effect.crashes", os.crashRate(now), false);

        if (os.platform() == OperatingSystem.Platform.SERVER) {
            addDelta(out, "gui.datacenter.software.effect.rent", os.rentMultiplier(now), true);
        }

        // The fee is shown rounded to a whole percent, so 2.5 prints as "3" in the default locale.
        if (os.feePercent() > 0.0) {
            out.add(Component.translatable("gui.datacenter.software.effect.fee",
                            String.format("%.0f", os.feePercent()))
                    .withStyle(ChatFormatting.RED));
        }
        if (os.licenceCentsPerMonth() > 0) {
            out.add(Component.translatable("gui.datacenter.software.effect.licence",
                            UsdFormat.format(os.licenceCentsPerMonth()))
                    .withStyle(ChatFormatting.RED));
        }

        // The warning needs three things: a server OS, released strictly before the disclosure
        // date, and a current date on or after it.
        if (os.platform() == OperatingSystem.Platform.SERVER
                && os.release().isBefore(OperatingSystem.SPECULATIVE_EXECUTION_DISCLOSURE)
                && !now.isBefore(OperatingSystem.SPECULATIVE_EXECUTION_DISCLOSURE)) {
            out.add(Component.empty());
            out.add(Component.translatable("gui.datacenter.software.spectre")
                    .withStyle(ChatFormatting.RED));
        }

        return out;
    }

    /**
     * @param higherIsBetter whether a bigger multiplier helps for this stat —
     *                       output does, power and crash rate do not.
     */
    private static void addDelta(List<Component> out, String key, double multiplier, boolean higherIsBetter) {
        // Deltas that round to 0% are not shown.
        long percent = Math.round((multiplier - 1.0) * 100.0);
        // Example: 1.004 gives 0.4, which rounds to 0 and is skipped; 0.954 gives -4.6, which
        // rounds to -5.
        if (percent == 0) {
            return;
        }
        // Good when the direction of the change matches the stat's preference; -5% on output is
        // false here, so it is shown red.
        boolean good = (higherIsBetter == percent > 0);
        // Negative values already carry their minus sign from the number itself, so only positives
        // get an explicit "+".
        String sign = percent > 0 ? "+" : "";
        out.add(Component.translatable(key, sign + percent + "%")
                .withStyle(good ? ChatFormatting.GREEN : ChatFormatting.RED));
    }
}
