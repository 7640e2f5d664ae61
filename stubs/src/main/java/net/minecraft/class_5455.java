// Stand-in for Minecraft's DynamicRegistryManager: a server's registries by registry key.
package net.minecraft;

import java.util.Map;

public interface class_5455 {
    Map<class_5321<?>, class_2378<?>> registries();

    @SuppressWarnings("unchecked")
    default <E> class_2378<E> method_30530(class_5321<? extends class_2378<? extends E>> key) {
        return (class_2378<E>) registries().computeIfAbsent(key, ignored -> class_2378.create());
    }
}
