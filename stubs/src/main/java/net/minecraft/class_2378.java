// Stand-in for Minecraft's Registry: values by id, backed by a map.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;

public interface class_2378<T> {
    Map<class_2960, T> entries();

    static <T> class_2378<T> create() {
        Map<class_2960, T> entries = new LinkedHashMap<>();
        return () -> entries;
    }

    /**
     * A repeated id replaces the earlier value here, while Minecraft's registries refuse a
     * duplicate key.
     */
    default void register(class_2960 id, T value) {
        entries().put(id, value);
    }

    default Optional<T> method_17966(class_2960 id) {
        return Optional.ofNullable(entries().get(id));
    }

    default T method_29107(class_5321<T> key) {
        return entries().get(key.method_29177());
    }
}
