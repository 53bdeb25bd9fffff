// Stand-in for Minecraft's ComponentSerialization: the host is not available here. The codec keeps a component as
// its JSON text (Component.Serializer) and reads that JSON back.
package net.minecraft.network.chat;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import net.minecraft.ChatFormatting;

public final class ComponentSerialization {
    public static final Codec<Component> CODEC = new Codec<>() {
        public <T> DataResult<T> encodeStart(DynamicOps<T> ops, Component input) {
            // Every component is encoded as one string holding its JSON text, whereas Minecraft's
            // codec writes the component's structure (a plain string for simple text, otherwise a
            // map or list).
            return DataResult.success(ops.createString(Component.Serializer.toJsonTree(input).toString()));
        }

        public <T> DataResult<Component> parse(DynamicOps<T> ops, T input) {
            return ops.getStringValue(input).flatMap(s -> {
                try {
                    return DataResult.success(fromJson(JsonParser.parseString(s)));
                } catch (RuntimeException e) {
                    return DataResult.error(() -> "Not a text component: " + s);
                }
            });
        }
    };

    static MutableComponent fromJson(JsonElement e) {
        if (e.isJsonPrimitive()) return Component.literal(e.getAsString());
        if (e.isJsonArray()) {
            MutableComponent c = null;
            for (JsonElement x : e.getAsJsonArray()) { MutableComponent p = fromJson(x); if (c == null) c = p; else c.append(p); }
            return c == null ? Component.empty() : c;
        }
        JsonObject o = e.getAsJsonObject();
        MutableComponent c;
        if (o.has("translate")) {
            Object[] args = new Object[0];
            if (o.has("with")) {
                var with = o.getAsJsonArray("with");
                args = new Object[with.size()];
                for (int i = 0; i < args.length; i++) {
                    JsonElement a = with.get(i);
                    args[i] = a.isJsonPrimitive() && a.getAsJsonPrimitive().isNumber() ? number(a.getAsString())
                            : a.isJsonPrimitive() && a.getAsJsonPrimitive().isBoolean() ? (Object) a.getAsBoolean()
                            : a.isJsonPrimitive() ? a.getAsString() : fromJson(a);
                }
            }
            c = Component.translatableWithFallback(o.get("translate").getAsString(), o.has("fallback") ? o.get("fallback").getAsString() : null, args);
        } else {
            // Any object without translate becomes literal text here, so score, selector, keybind
            // and nbt contents, which the game reads, come out as plain or empty text.
            c = Component.literal(o.has("text") ? o.get("text").getAsString() : "");
        }
        Style s = Style.EMPTY;
        if (o.has("color")) {
            String col = o.get("color").getAsString();
            ChatFormatting f = ChatFormatting.getByName(col);
            s = s.withColor(f != null ? TextColor.fromLegacyFormat(f) : TextColor.fromRgb(Integer.parseInt(col.substring(1), 16)));
        }
        if (o.has("bold")) s = s.withBold(o.get("bold").getAsBoolean());
        if (o.has("italic")) s = s.withItalic(o.get("italic").getAsBoolean());
        if (o.has("underlined")) s = s.withUnderlined(o.get("underlined").getAsBoolean());
        if (o.has("strikethrough")) s = s.withStrikethrough(o.get("strikethrough").getAsBoolean());
        if (o.has("obfuscated")) s = s.withObfuscated(o.get("obfuscated").getAsBoolean());
        if (o.has("insertion")) s = s.withInsertion(o.get("insertion").getAsString());
        if (o.has("clickEvent")) {
            JsonObject ce = o.getAsJsonObject("clickEvent");
            s = s.withClickEvent(new ClickEvent(ClickEvent.Action.valueOf(ce.get("action").getAsString().toUpperCase(java.util.Locale.ROOT)), ce.get("value").getAsString()));
        }
        if (o.has("hoverEvent")) {
            JsonObject he = o.getAsJsonObject("hoverEvent");
            // Only show_text hover events are read in this stub; the game also reads show_item and
            // show_entity, which are dropped here.
            if ("show_text".equals(he.get("action").getAsString()))
                s = s.withHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, fromJson(he.get("contents"))));
        }
        c.setStyle(s);
        if (o.has("extra")) for (JsonElement x : o.getAsJsonArray("extra")) c.append(fromJson(x));
        return c;
    }

    private static Number number(String s) {
        try {
            long l = Long.parseLong(s);
            return l == (int) l ? (Number) (int) l : (Number) l;
        } catch (NumberFormatException e) {
            return Double.parseDouble(s);
        }
    }

    private ComponentSerialization() {}
}
