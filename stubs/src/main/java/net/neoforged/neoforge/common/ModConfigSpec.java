// Stand-in for NeoForge's ModConfigSpec: the host is not available here. It keeps every value's path, comment,
// default and allowed range; once the spec is loaded from its TOML file (night-config, as NeoForge uses), values
// answer what the file says or what set() stored. Reading a value before its config is loaded fails, as in the game.
package net.neoforged.neoforge.common;

import com.electronwill.nightconfig.core.CommentedConfig;
import com.electronwill.nightconfig.core.file.FileNotFoundAction;
import com.electronwill.nightconfig.core.io.WritingMode;
import com.electronwill.nightconfig.toml.TomlFormat;
import com.electronwill.nightconfig.toml.TomlParser;
import com.electronwill.nightconfig.toml.TomlWriter;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.function.Supplier;
import net.neoforged.fml.config.IConfigSpec;
import org.jetbrains.annotations.Nullable;

public class ModConfigSpec implements IConfigSpec {
    private final Map<List<String>, ConfigValue<?>> values;
    private boolean loaded;

    private ModConfigSpec(Map<List<String>, ConfigValue<?>> values) { this.values = values; }

    @Override public boolean isLoaded() { return loaded; }

    /**
     * Reads each value from the file; one that is missing or not allowed takes its default. A missing file is
     * written with every value at its default, with its comment and range.
     */
    @Override public void load(Path file) {
        boolean exists = Files.exists(file);
        CommentedConfig toml = exists ? new TomlParser().parse(file, FileNotFoundAction.THROW_ERROR) : TomlFormat.newConfig(LinkedHashMap::new);
        for (ConfigValue<?> v : values.values()) {
            v.read(toml.get(v.path));
            // An existing file is never rewritten here, so missing or invalid entries stay as they
            // are on disk; NeoForge corrects such a file and saves it.
            if (exists) continue;
            Object value = v.getDefault();
            toml.set(v.path, value instanceof Enum<?> e ? e.name() : value);
            List<String> comment = new ArrayList<>(Arrays.asList(v.comment));
            if (v.validator instanceof Range<?> range) comment.add(range.toString());
            if (value instanceof Enum<?> e) comment.add("Allowed Values: " + String.join(", ", Arrays.stream(e.getDeclaringClass().getEnumConstants()).map(Enum::name).toList()));
            toml.setComment(v.path, String.join("\n", comment));
        }
        if (!exists) new TomlWriter().write(toml, file, WritingMode.REPLACE);
        loaded = true;
    }

    public static class Builder {
        private final Map<List<String>, ConfigValue<?>> values = new LinkedHashMap<>();
        private final List<String> prefix = new ArrayList<>();
        private final List<ConfigValue<?>> built = new ArrayList<>();
        private String[] comment = new String[0];
        @Nullable private String translation;

        public Builder comment(String comment) { this.comment = new String[]{comment}; return this; }
        public Builder comment(String... comment) { this.comment = comment; return this; }

        private static List<String> split(String path) { return Arrays.asList(path.split("\\.")); }

        private <T, V extends ConfigValue<T>> V add(String path, V value) {
            List<String> full = new ArrayList<>(prefix);
            full.addAll(split(path));
            if (values.containsKey(full)) throw new IllegalArgumentException("Duplicate config value " + String.join(".", full));
            value.path = List.copyOf(full);
            value.comment = comment;
            value.translation = translation;
            comment = new String[0];
            translation = null;
            values.put(value.path, value);
            built.add(value);
            return value;
        }

        public <T> ConfigValue<T> define(String path, T defaultValue) { return add(path, new ConfigValue<>(() -> defaultValue, v -> v != null && defaultValue.getClass().isInstance(v))); }
        public BooleanValue define(String path, boolean defaultValue) { return add(path, new BooleanValue(() -> defaultValue)); }
        public IntValue defineInRange(String path, int defaultValue, int min, int max) { return add(path, new IntValue(() -> defaultValue, new Range<>(Integer.class, min, max))); }
        public LongValue defineInRange(String path, long defaultValue, long min, long max) { return add(path, new LongValue(() -> defaultValue, new Range<>(Long.class, min, max))); }
        public DoubleValue defineInRange(String path, double defaultValue, double min, double max) { return add(path, new DoubleValue(() -> defaultValue, new Range<>(Double.class, min, max))); }
        public <E extends Enum<E>> EnumValue<E> defineEnum(String path, E defaultValue) {
            return add(path, new EnumValue<>(() -> defaultValue, v -> v != null && defaultValue.getDeclaringClass().isInstance(v)));
        }

        public ModConfigSpec build() {
            ModConfigSpec spec = new ModConfigSpec(new LinkedHashMap<>(values));
            for (ConfigValue<?> v : built) v.spec = spec;
            return spec;
        }
    }

    public static final class Range<V extends Comparable<? super V>> implements Predicate<Object> {
        private final Class<V> clazz;
        private final V min;
        private final V max;

        Range(Class<V> clazz, V min, V max) {
            if (min.compareTo(max) > 0) throw new IllegalArgumentException("Range min must be less then max.");
            this.clazz = clazz; this.min = min; this.max = max;
        }

        @Override public boolean test(Object t) { return clazz.isInstance(t) && min.compareTo(clazz.cast(t)) <= 0 && max.compareTo(clazz.cast(t)) >= 0; }
        @Override public String toString() { return "Range: " + min + " ~ " + max; }
    }

    public static class ConfigValue<T> implements Supplier<T> {
        private final Supplier<T> defaultSupplier;
        final Predicate<Object> validator;
        List<String> path = List.of();
        String[] comment = new String[0];
        @Nullable String translation;
        @Nullable ModConfigSpec spec;
        @Nullable private T value;

        ConfigValue(Supplier<T> defaultSupplier, Predicate<Object> validator) { this.defaultSupplier = defaultSupplier; this.validator = validator; }

        public T getDefault() { return defaultSupplier.get(); }

        /** The file's value in this value's type, where it can be read as one. */
        Object fromToml(Object raw) { return raw; }

        @SuppressWarnings("unchecked")
        void read(@Nullable Object raw) {
            Object v = raw == null ? null : fromToml(raw);
            value = validator.test(v) ? (T) v : getDefault();
        }

        @Override public T get() {
            if (spec == null) throw new NullPointerException("Cannot get config value before spec is built");
            if (!spec.isLoaded()) throw new IllegalStateException("Cannot get config value before config is loaded.");
            return value;
        }

        public void set(T v) {
            // Here the value is only kept in memory; NeoForge also writes it into the loaded
            // config object, so a later save puts it in the file.
            if (spec == null || !spec.isLoaded()) throw new IllegalStateException("Cannot set config value before config is loaded.");
            value = v;
        }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        /**
         * Only a TOML boolean is accepted here; NeoForge also accepts the strings true and false
         * in any case.
         */
        BooleanValue(Supplier<Boolean> d) { super(d, v -> v instanceof Boolean); }
    }

    public static class IntValue extends ConfigValue<Integer> {
        IntValue(Supplier<Integer> d, Range<Integer> r) { super(d, r); }
        @Override Object fromToml(Object raw) { return raw instanceof Long l && l == l.intValue() ? l.intValue() : raw; }
    }

    public static class LongValue extends ConfigValue<Long> {
        LongValue(Supplier<Long> d, Range<Long> r) { super(d, r); }
        @Override Object fromToml(Object raw) { return raw instanceof Integer i ? i.longValue() : raw; }
    }

    public static class DoubleValue extends ConfigValue<Double> {
        DoubleValue(Supplier<Double> d, Range<Double> r) { super(d, r); }
        @Override Object fromToml(Object raw) { return raw instanceof Number n ? n.doubleValue() : raw; }
    }

    public static class EnumValue<E extends Enum<E>> extends ConfigValue<E> {
        EnumValue(Supplier<E> d, Predicate<Object> validator) { super(d, validator); }
        @Override Object fromToml(Object raw) {
            for (E e : getDefault().getDeclaringClass().getEnumConstants()) if (e.name().equalsIgnoreCase(String.valueOf(raw))) return e;
            return raw;
        }
    }
}
