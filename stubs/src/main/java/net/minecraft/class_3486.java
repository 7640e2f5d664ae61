// Stand-in for Minecraft's FluidTags: the water tag.
package net.minecraft;

public final class class_3486 {
    public static final class_6862 field_15517 = new class_6862(new class_2960("minecraft", "water"));

    private class_3486() {
    }
}
