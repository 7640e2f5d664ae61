// Stand-in for Minecraft's EntityDimensions: an entity type's width and height.
package net.minecraft;

public record class_4048(float width, float height) {
    public class_238 method_30231(double x, double y, double z) {
        double half = this.width / 2.0D;
        return new class_238(x - half, y, z - half, x + half, y + this.height, z + half);
    }
}
