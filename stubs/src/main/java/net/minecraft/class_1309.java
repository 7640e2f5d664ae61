// Stand-in for Minecraft's LivingEntity: ticks its movement once each server tick.
package net.minecraft;

public abstract class class_1309 extends class_1297 {
    protected class_1309(class_1299<?> type, class_1937 world) {
        super(type, world);
    }

    public void method_6007() {
        this.field_6012++;
    }

    // The stand-in living entity keeps no data of its own beyond the entity's.
    @Override
    public void method_5652(class_2487 nbt) {
    }

    @Override
    public void method_5749(class_2487 nbt) {
    }
}
