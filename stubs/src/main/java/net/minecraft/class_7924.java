// Stand-in for Minecraft's RegistryKeys: the structure registry's key.
package net.minecraft;

public final class class_7924 {
    public static final class_5321<class_2378<class_3195>> field_41246 =
            new class_5321<>(new class_2960("minecraft", "root"), new class_2960("minecraft", "worldgen/structure"));

    private class_7924() {
    }
}
