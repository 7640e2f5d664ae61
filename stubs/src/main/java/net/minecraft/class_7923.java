// Stand-in for Minecraft's Registries: the built-in entity type registry.
package net.minecraft;

public final class class_7923 {
    public static final class_2378<class_1299<?>> field_41177 = class_2378.create();

    private class_7923() {
    }
}
