// Stand-in for Minecraft's Component: the host is not available here; only what this mod calls.
package net.minecraft.network.chat;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import java.util.List;
import net.minecraft.core.HolderLookup;
import org.jetbrains.annotations.Nullable;

public interface Component extends com.mojang.brigadier.Message {
    Style getStyle();

    List<Component> getSiblings();

    /** This component's own text (translated, arguments filled in), without its siblings. */
    String getContentText();

    /** The whole text: own text, then every sibling's. */
    @Override
    default String getString() {
        StringBuilder sb = new StringBuilder(getContentText());
        for (Component c : getSiblings()) sb.append(c.getString());
        return sb.toString();
    }

    MutableComponent plainCopy();

    default MutableComponent copy() {
        MutableComponent c = plainCopy().setStyle(getStyle());
        // Copies each sibling deeply, while the game's copy shares the sibling components in a new
        // list.
        for (Component s : getSiblings()) c.append(s.copy());
        return c;
    }

    static MutableComponent literal(String text) { return MutableComponent.literalOf(text); }

    static MutableComponent empty() { return literal(""); }

    static MutableComponent translatable(String key) { return MutableComponent.translatableOf(key, null, new Object[0]); }

    static MutableComponent translatable(String key, Object... args) { return MutableComponent.translatableOf(key, null, args); }

    static MutableComponent translatableWithFallback(String key, @Nullable String fallback) { return MutableComponent.translatableOf(key, fallback, new Object[0]); }

    static MutableComponent translatableWithFallback(String key, @Nullable String fallback, Object... args) { return MutableComponent.translatableOf(key, fallback, args); }

    /** The game's JSON text format. */
    class Serializer {
        /**
         * Ignores registries and always writes an object. The game writes an unstyled literal with
         * no siblings as a bare JSON string.
         */
        public static String toJson(Component c, HolderLookup.Provider registries) { return toJsonTree(c).toString(); }

        static JsonElement toJsonTree(Component c) {
            JsonObject o = new JsonObject();
            if (c instanceof MutableComponent m && m.key != null) {
                o.addProperty("translate", m.key);
                if (m.fallback != null) o.addProperty("fallback", m.fallback);
                if (m.args.length > 0) {
                    JsonArray with = new JsonArray();
                    for (Object a : m.args) with.add(a instanceof Component ac ? toJsonTree(ac)
                            : a instanceof Number n ? new JsonPrimitive(n) : a instanceof Boolean b ? new JsonPrimitive(b) : new JsonPrimitive(String.valueOf(a)));
                    o.add("with", with);
                }
            } else {
                o.addProperty("text", c.getContentText());
            }
            Style s = c.getStyle();
            if (s.color != null) o.addProperty("color", s.color.serialize());
            if (s.bold != null) o.addProperty("bold", s.bold);
            if (s.italic != null) o.addProperty("italic", s.italic);
            if (s.underlined != null) o.addProperty("underlined", s.underlined);
            if (s.strikethrough != null) o.addProperty("strikethrough", s.strikethrough);
            if (s.obfuscated != null) o.addProperty("obfuscated", s.obfuscated);
            if (s.insertion != null) o.addProperty("insertion", s.insertion);
            if (s.clickEvent != null) {
                JsonObject e = new JsonObject();
                e.addProperty("action", s.clickEvent.getAction().getSerializedName());
                e.addProperty("value", s.clickEvent.getValue());
                o.add("clickEvent", e);
            }
            // Only show_text hover events are written. The game also writes item and entity
            // hovers, which are dropped here.
            if (s.hoverEvent != null && s.hoverEvent.getValue(HoverEvent.Action.SHOW_TEXT) != null) {
                JsonObject e = new JsonObject();
                e.addProperty("action", "show_text");
                e.add("contents", toJsonTree(s.hoverEvent.getValue(HoverEvent.Action.SHOW_TEXT)));
                o.add("hoverEvent", e);
            }
            if (!c.getSiblings().isEmpty()) {
                JsonArray extra = new JsonArray();
                for (Component sib : c.getSiblings()) extra.add(toJsonTree(sib));
                o.add("extra", extra);
            }
            return o;
        }

        private Serializer() {}
    }
}
