// Stand-in for Minecraft's World: a flat ocean (stone below y=50, water from 50 to 62, air above) with placed
// blocks kept in a map, a time and a seeded random; space is empty when no block collides with a box.
package net.minecraft;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.function.Predicate;

public abstract class class_1937 implements class_1922 {
    public static final class_5321<class_1937> field_25179 =
            new class_5321<>(new class_2960("minecraft", "dimension"), new class_2960("minecraft", "overworld"));
    protected Map<Long, class_2680> blocks = new HashMap<>();
    protected long time;
    private final class_5819 random;

    protected class_1937(long seed) {
        Random random = new Random(seed);
        this.random = () -> random;
    }

    public long method_8510() {
        return this.time;
    }

    public class_5321<class_1937> method_27983() {
        return field_25179;
    }

    public class_5819 method_8409() {
        return this.random;
    }

    public abstract class_5455 method_30349();

    public abstract List<class_1297> method_8333(class_1297 except, class_238 box, Predicate<? super class_1297> predicate);

    @Override
    public class_2680 method_8320(class_2338 pos) {
        class_2680 placed = this.blocks.get(pos.method_10063());
        if (placed != null) {
            return placed;
        }
        return pos.method_10264() < 50 ? class_2680.STONE : pos.method_10264() <= 62 ? class_2680.WATER : class_2680.AIR;
    }

    @Override
    public class_3610 method_8316(class_2338 pos) {
        return method_8320(pos).method_26227();
    }

    /**
     * Always stores the state and returns true, while Minecraft returns false when the block
     * cannot be set or is unchanged.
     */
    public boolean method_8501(class_2338 pos, class_2680 state) {
        this.blocks.put(pos.method_10063(), state);
        return true;
    }

    public boolean method_17892(class_1297 entity) {
        return method_8587(entity, entity.method_5829());
    }

    public boolean method_18026(class_238 box) {
        return method_8587(null, box);
    }

    /**
     * Only blocks are tested here, not other entities or the world border as in Minecraft.
     */
    public boolean method_8587(class_1297 entity, class_238 box) {
        for (int x = (int) Math.floor(box.minX()); x < Math.ceil(box.maxX()); x++) {
            for (int y = (int) Math.floor(box.minY()); y < Math.ceil(box.maxY()); y++) {
                for (int z = (int) Math.floor(box.minZ()); z < Math.ceil(box.maxZ()); z++) {
                    class_2338 pos = new class_2338(x, y, z);
                    if (!method_8320(pos).method_26220(this, pos).method_1110()) {
                        return false;
                    }
                }
            }
        }
        return true;
    }
}
