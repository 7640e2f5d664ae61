// Stand-in for Minecraft's StructureAccessor: the structure starts placed in a world, listed in each chunk their box reaches.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

public class class_5138 {
    public final List<class_3449> starts = new ArrayList<>();
    private final class_5455 registries;

    public class_5138(class_5455 registries) {
        this.registries = registries;
    }

    public List<class_3449> method_41035(class_1923 chunk, Predicate<class_3195> predicate) {
        List<class_3449> found = new ArrayList<>();
        // Every placed start is tested against the chunk's coordinates, where Minecraft looks up
        // the structure references stored in the chunk.
        for (class_3449 start : this.starts) {
            class_3341 box = start.method_14969();
            if (box.method_35415() >> 4 <= chunk.field_9181 && box.method_35418() >> 4 >= chunk.field_9181
                    && box.method_35417() >> 4 <= chunk.field_9180 && box.method_35420() >> 4 >= chunk.field_9180
                    && predicate.test(start.method_16656())) {
                found.add(start);
            }
        }
        return found;
    }

    public class_3449 method_41034(class_2338 pos, class_5321<class_3195> key) {
        class_3195 structure = this.registries.method_30530(class_7924.field_41246).method_29107(key);
        for (class_3449 start : this.starts) {
            if (start.method_16656() == structure && start.method_14969().contains(pos)) {
                return start;
            }
        }
        return class_3449.field_16713;
    }
}
