// Stand-in for Minecraft's MobEntity: a target, a position target, and plain movement: each tick a step straight
// toward the move control's point, else the navigation's, at speed x 0.25 blocks (no collisions).
package net.minecraft;

public abstract class class_1308 extends class_1309 {
    private final class_1335 moveControl = new class_1335();
    private final class_1408 navigation = new class_1408();
    private class_1309 target;
    private class_2338 positionTarget;
    private int positionTargetRange = -1;

    protected class_1308(class_1299<?> type, class_1937 world) {
        super(type, world);
    }

    public class_1309 method_5968() {
        return this.target;
    }

    public void method_5980(class_1309 target) {
        this.target = target;
    }

    public class_1408 method_5942() {
        return this.navigation;
    }

    public class_1335 method_5962() {
        return this.moveControl;
    }

    public void method_18408(class_2338 target, int range) {
        this.positionTarget = target;
        this.positionTargetRange = range;
    }

    public void method_35055() {
        this.positionTargetRange = -1;
    }

    @Override
    public void method_6007() {
        super.method_6007();
        if (this.moveControl.moving) {
            this.moveControl.moving = false;
            stepToward(this.moveControl);
        } else if (!this.navigation.method_6357()) {
            class_1335 target = this.navigation.target;
            stepToward(target);
            if (method_5649(target.targetX, target.targetY, target.targetZ) <= 1.0D) {
                this.navigation.method_6340();
            }
        }
    }

    private void stepToward(class_1335 target) {
        double distance = Math.sqrt(method_5649(target.targetX, target.targetY, target.targetZ));
        // The mob moves speed x 0.25 blocks, clamped so it never overshoots: speed 1.0 at distance
        // 4 gives a fraction of 0.0625, a 0.25-block step. Minecraft's movement uses the mob's
        // speed attribute and collisions.
        double step = Math.min(1.0D, target.speed * 0.25D / Math.max(distance, 1.0E-6D));
        method_5808(method_23317() + (target.targetX - method_23317()) * step, method_23318() + (target.targetY - method_23318()) * step,
                method_23321() + (target.targetZ - method_23321()) * step, method_36454(), method_36455());
    }
}
