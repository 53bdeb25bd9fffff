// Stand-in for Minecraft's Advancement: the host is not available here; only what this mod calls.
// Read from data/<namespace>/advancement/<path>.json: display title and frame, criteria names, requirements.
package net.minecraft.advancements;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

public record Advancement(Optional<ResourceLocation> parent, Optional<Component> title, String frame,
        boolean announceChat, List<List<String>> requirements) {

    public static Advancement fromJson(JsonObject json) {
        Optional<ResourceLocation> parent = json.has("parent")
                ? Optional.of(ResourceLocation.parse(json.get("parent").getAsString())) : Optional.empty();
        Optional<Component> title = Optional.empty();
        String frame = "task";
        boolean announce = false;
        if (json.has("display")) {
            JsonObject display = json.getAsJsonObject("display");
            if (display.has("title")) title = Optional.of(text(display.get("title")));
            if (display.has("frame")) frame = display.get("frame").getAsString();
            announce = !display.has("announce_to_chat") || display.get("announce_to_chat").getAsBoolean();
        }
        List<List<String>> requirements = new ArrayList<>();
        if (json.has("requirements")) {
            for (JsonElement group : json.getAsJsonArray("requirements")) {
                List<String> any = new ArrayList<>();
                for (JsonElement name : (JsonArray) group) any.add(name.getAsString());
                requirements.add(any);
            }
        } else if (json.has("criteria")) {
            for (String name : json.getAsJsonObject("criteria").keySet()) requirements.add(List.of(name));
        }
        return new Advancement(parent, title, frame, announce, requirements);
    }

    /**
     * Unlike the game's component codec, only a plain string, a bare translate key or a text field
     * is read here; arguments, styles, extra siblings and array titles are not handled.
     */
    private static Component text(JsonElement element) {
        if (element.isJsonPrimitive()) return Component.literal(element.getAsString());
        JsonObject o = element.getAsJsonObject();
        if (o.has("translate")) return Component.translatable(o.get("translate").getAsString());
        return Component.literal(o.has("text") ? o.get("text").getAsString() : "");
    }
}
