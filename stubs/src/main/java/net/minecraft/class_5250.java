// Stand-in for Minecraft's MutableText: a translation key resolved through the en_us.json of Minecraft and of
// each loaded mod; an unknown key shows as itself.
package net.minecraft;

import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.fabricmc.loader.impl.FabricLoaderImpl;

public class class_5250 implements class_2561 {
    private static Map<String, String> language;
    private final String key;

    class_5250(String key) {
        this.key = key;
    }

    @Override
    public String getString() {
        if (this.key == null) {
            return "";
        }
        return language().getOrDefault(this.key, this.key);
    }

    /**
     * Only en_us files are read, once per JVM, while Minecraft uses the selected language over an
     * en_us fallback and reloads with resources.
     */
    private static synchronized Map<String, String> language() {
        if (language == null) {
            language = new HashMap<>();
            List<String> namespaces = new ArrayList<>(FabricLoaderImpl.INSTANCE.modIds());
            namespaces.add(0, "minecraft");
            for (String namespace : namespaces) {
                try (InputStream input = ClassLoader.getSystemResourceAsStream("assets/" + namespace + "/lang/en_us.json")) {
                    if (input != null) {
                        JsonParser.parseReader(new InputStreamReader(input, StandardCharsets.UTF_8)).getAsJsonObject()
                                .entrySet().forEach(entry -> language.put(entry.getKey(), entry.getValue().getAsString()));
                    }
                } catch (java.io.IOException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        return language;
    }
}
