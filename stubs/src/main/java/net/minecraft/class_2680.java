// Stand-in for Minecraft's BlockState: the three blocks of the flat ocean world (air, water, stone).
package net.minecraft;

public final class class_2680 {
    public static final class_2680 AIR = new class_2680(class_265.EMPTY, class_3610.EMPTY);
    public static final class_2680 WATER = new class_2680(class_265.EMPTY, class_3610.WATER);
    public static final class_2680 STONE = new class_2680(class_265.FULL_CUBE, class_3610.EMPTY);
    private final class_265 collisionShape;
    private final class_3610 fluidState;

    private class_2680(class_265 collisionShape, class_3610 fluidState) {
        this.collisionShape = collisionShape;
        this.fluidState = fluidState;
    }

    /**
     * World and position are ignored here, while Minecraft's blocks may compute a shape from them.
     */
    public class_265 method_26220(class_1922 world, class_2338 pos) {
        return this.collisionShape;
    }

    public class_3610 method_26227() {
        return this.fluidState;
    }
}
