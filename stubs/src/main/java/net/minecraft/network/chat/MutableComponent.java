// Stand-in for Minecraft's MutableComponent: the host is not available here; only what this mod calls.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.function.UnaryOperator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import net.minecraft.ChatFormatting;
import net.minecraft.locale.Language;
import org.jetbrains.annotations.Nullable;

public class MutableComponent implements Component {
    /**
     * Unlike the game, which accepts only %s, %n$s and %% in translations and treats other
     * conversions as a format error, this stub also fills %d, %.1f and the other Formatter
     * conversions through String.format.
     */
    private static final Pattern FORMAT = Pattern.compile("%(?:(\\d+)\\$)?([-#+ 0,(]*\\d*(?:\\.\\d+)?[A-Za-z%])");
    @Nullable final String literal;
    @Nullable final String key;
    @Nullable final String fallback;
    final Object[] args;
    private final List<Component> siblings = new ArrayList<>();
    private Style style = Style.EMPTY;

    private MutableComponent(@Nullable String literal, @Nullable String key, @Nullable String fallback, Object[] args) {
        this.literal = literal; this.key = key; this.fallback = fallback; this.args = args;
    }

    static MutableComponent literalOf(String text) { return new MutableComponent(Objects.requireNonNull(text), null, null, new Object[0]); }

    static MutableComponent translatableOf(String key, @Nullable String fallback, Object[] args) {
        Object[] kept = new Object[args.length];
        for (int i = 0; i < args.length; i++) {
            Object a = args[i];
            kept[i] = a instanceof Component || a instanceof Number || a instanceof Boolean || a instanceof String ? a : String.valueOf(a);
        }
        return new MutableComponent(null, key, fallback, kept);
    }

    public MutableComponent setStyle(Style s) { this.style = s; return this; }
    public MutableComponent append(String text) { return append(Component.literal(text)); }
    public MutableComponent append(Component c) { siblings.add(c); return this; }
    public MutableComponent withStyle(UnaryOperator<Style> op) { return setStyle(op.apply(style)); }
    public MutableComponent withStyle(Style s) { return setStyle(s.applyTo(style)); }
    public MutableComponent withStyle(ChatFormatting... fs) { return setStyle(style.applyFormats(fs)); }
    public MutableComponent withStyle(ChatFormatting f) { return setStyle(style.applyFormat(f)); }

    @Override public Style getStyle() { return style; }
    @Override public List<Component> getSiblings() { return siblings; }
    @Override public MutableComponent plainCopy() { return new MutableComponent(literal, key, fallback, args); }

    @Override public String getContentText() {
        if (literal != null) return literal;
        Language lang = Language.getInstance();
        String format = fallback != null ? lang.getOrDefault(key, fallback) : lang.getOrDefault(key);
        return fill(format);
    }

    /** Fills %s, %n$s, %% and the other java.util.Formatter conversions (%d, %.1f ...) with the arguments. */
    private String fill(String format) {
        StringBuilder sb = new StringBuilder();
        Matcher m = FORMAT.matcher(format);
        int last = 0, next = 0;
        try {
            while (m.find()) {
                sb.append(format, last, m.start());
                last = m.end();
                String conv = m.group(2);
                if (conv.equals("%")) { sb.append('%'); continue; }
                int index = m.group(1) != null ? Integer.parseInt(m.group(1)) - 1 : next++;
                Object a = index < args.length ? args[index] : null;
                // An absent argument leaves its place empty here, while the game treats an index
                // past the arguments as a format error.
                if (a == null) continue;
                if (conv.equals("s")) sb.append(a instanceof Component c ? c.getString() : String.valueOf(a));
                else sb.append(String.format(java.util.Locale.ROOT, "%" + conv, a instanceof Component c ? c.getString() : a));
            }
            sb.append(format.substring(last));
            return sb.toString();
        } catch (java.util.IllegalFormatException e) {
            return key;
        }
    }

    @Override public boolean equals(Object o) {
        return this == o || (o instanceof MutableComponent c && Objects.equals(literal, c.literal) && Objects.equals(key, c.key)
                && Objects.equals(fallback, c.fallback) && Arrays.equals(args, c.args) && style.equals(c.style) && siblings.equals(c.siblings));
    }
    @Override public int hashCode() { return Objects.hash(literal, key, fallback, Arrays.hashCode(args), style, siblings); }
    @Override public String toString() {
        return (literal != null ? "literal{" + literal + "}" : "translation{key='" + key + "', args=" + Arrays.toString(args) + "}")
                + (siblings.isEmpty() ? "" : "[siblings=" + siblings + "]");
    }
}
