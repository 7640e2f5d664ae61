// Stand-in for Minecraft's EntityNavigation: a straight path to a target (no pathfinding).
package net.minecraft;

public class class_1408 {
    double targetX;
    double targetY;
    double targetZ;
    double speed;
    boolean moving;

    public boolean method_6337(double x, double y, double z, double speed) {
        this.targetX = x;
        this.targetY = y;
        this.targetZ = z;
        this.speed = speed;
        this.moving = true;
        return true;
    }

    public void method_6340() {
        this.moving = false;
    }

    public boolean method_6357() {
        return !this.moving;
    }
}
