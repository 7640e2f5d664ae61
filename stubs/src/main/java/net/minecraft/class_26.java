// Stand-in for Minecraft's PersistentStateManager: world data by name, loaded from the saved NBT or created, and
// saved back (the dirty ones) when the world is saved.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;

public class class_26 {
    private final Map<String, class_18> loaded = new LinkedHashMap<>();
    private final class_2487 saved;

    public class_26(class_2487 saved) {
        this.saved = saved;
    }

    @SuppressWarnings("unchecked")
    public <T extends class_18> T method_17924(Function<class_2487, T> fromNbt, Supplier<T> supplier, String name) {
        return (T) this.loaded.computeIfAbsent(name, ignored -> this.saved.method_10545(name) ? fromNbt.apply(this.saved.method_10562(name)) : supplier.get());
    }

    public class_2487 method_125() {
        this.loaded.forEach((name, state) -> {
            if (state.method_79()) {
                this.saved.method_10566(name, state.method_75(new class_2487()));
                state.method_78(false);
            }
        });
        return this.saved;
    }
}
