// Stand-in for Minecraft's EntityType: its id, its dimensions and how it creates an entity.
package net.minecraft;

import java.util.function.BiFunction;

public class class_1299<T extends class_1297> {
    /**
     * The player type has no factory here, so creating one through method_5883 throws, while
     * Minecraft's returns null.
     */
    public static final class_1299<class_3222> field_6097 = new class_1299<>(new class_2960("minecraft", "player"), null, 0.6F, 1.8F);
    private final class_2960 id;
    private final BiFunction<class_1299<T>, class_1937, T> factory;
    private final class_4048 dimensions;

    public class_1299(class_2960 id, BiFunction<class_1299<T>, class_1937, T> factory, float width, float height) {
        this.id = id;
        this.factory = factory;
        this.dimensions = new class_4048(width, height);
    }

    public class_2960 id() {
        return this.id;
    }

    public T method_5883(class_1937 world) {
        return this.factory.apply(this, world);
    }

    public class_4048 method_18386() {
        return this.dimensions;
    }
}
