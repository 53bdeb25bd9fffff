// Stand-in for Minecraft's Language: the host is not available here; English lines from every
// assets/<namespace>/lang/en_us.json on the class path (read with gson).
package net.minecraft.locale;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public abstract class Language {
    private static volatile Language instance;

    public static Language getInstance() {
        Language l = instance;
        if (l == null) {
            synchronized (Language.class) {
                if (instance == null) instance = loadDefault();
                l = instance;
            }
        }
        return l;
    }

    private static Language loadDefault() {
        Map<String, String> lines = new HashMap<>();
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        if (loader == null) loader = Language.class.getClassLoader();
        for (String resource : standin.ClassPathScan.resources("assets/", "/lang/en_us.json")) {
            try {
                var urls = loader.getResources(resource);
                while (urls.hasMoreElements()) {
                    URL url = urls.nextElement();
                    try (InputStream in = url.openStream()) {
                        // The game also rewrites numeric format specifiers in each line to %s,
                        // while values here are kept as written.
                        for (Map.Entry<String, JsonElement> e : JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject().entrySet())
                            lines.putIfAbsent(e.getKey(), e.getValue().getAsString());
                    }
                }
            } catch (Exception e) {
                // The game logs an unreadable file and goes on, but here it stops the load.
                throw new IllegalStateException("Cannot read " + resource, e);
            }
        }
        return new Language() {
            public String getOrDefault(String key, String fallback) { return lines.getOrDefault(key, fallback); }
        };
    }

    public String getOrDefault(String key) { return getOrDefault(key, key); }

    public abstract String getOrDefault(String key, String fallback);
}
