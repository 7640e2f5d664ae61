// Stand-in for Minecraft's EntityNavigation: a straight path to a target (no pathfinding), kept as the point
// the mob steps toward until it is within a block of it or stopped.
package net.minecraft;

public class class_1408 {
    final class_1335 target = new class_1335();

    public boolean method_6337(double x, double y, double z, double speed) {
        this.target.method_6239(x, y, z, speed);
        return true;
    }

    public void method_6340() {
        this.target.moving = false;
    }

    public boolean method_6357() {
        return !this.target.moving;
    }
}
