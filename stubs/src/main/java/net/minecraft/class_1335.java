// Stand-in for Minecraft's MoveControl: the point a mob steps toward on its next tick.
package net.minecraft;

public class class_1335 {
    double targetX;
    double targetY;
    double targetZ;
    double speed;
    boolean moving;

    public void method_6239(double x, double y, double z, double speed) {
        this.targetX = x;
        this.targetY = y;
        this.targetZ = z;
        this.speed = speed;
        this.moving = true;
    }
}
