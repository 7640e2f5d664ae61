// Stand-in for Minecraft's StructureStart: a placed structure, its start chunk and its bounding box.
package net.minecraft;

public final class class_3449 {
    public static final class_3449 field_16713 = new class_3449(null, new class_1923(0, 0), null);
    private final class_3195 structure;
    private final class_1923 pos;
    private final class_3341 box;

    public class_3449(class_3195 structure, class_1923 pos, class_3341 box) {
        this.structure = structure;
        this.pos = pos;
        this.box = box;
    }

    public class_3195 method_16656() {
        return this.structure;
    }

    /**
     * A start counts as present when it has a box, where Minecraft checks that it has pieces.
     */
    public boolean method_16657() {
        return this.box != null;
    }

    public class_1923 method_34000() {
        return this.pos;
    }

    public class_3341 method_14969() {
        return this.box;
    }
}
