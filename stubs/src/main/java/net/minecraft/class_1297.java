// Stand-in for Minecraft's Entity: type, world, UUID, position, rotation, velocity and age; saved as NBT with
// its id, UUID and position around the entity's own data.
package net.minecraft;

import java.util.UUID;

public abstract class class_1297 {
    public int field_6012;
    private final class_1299<?> type;
    private final class_1937 world;
    private UUID uuid = UUID.randomUUID();
    private double x;
    private double y;
    private double z;
    private float yaw;
    private float pitch;
    private class_243 velocity = class_243.field_1353;
    private boolean removed;

    protected class_1297(class_1299<?> type, class_1937 world) {
        this.type = type;
        this.world = world;
    }

    public class_1299<?> method_5864() {
        return this.type;
    }

    public class_1937 method_37908() {
        return this.world;
    }

    public UUID method_5667() {
        return this.uuid;
    }

    public double method_23317() {
        return this.x;
    }

    public double method_23318() {
        return this.y;
    }

    public double method_23321() {
        return this.z;
    }

    public float method_36454() {
        return this.yaw;
    }

    public float method_36455() {
        return this.pitch;
    }

    public class_2338 method_24515() {
        return class_2338.ofFloored(this.x, this.y, this.z);
    }

    public class_1923 method_31476() {
        return new class_1923((int) Math.floor(this.x) >> 4, (int) Math.floor(this.z) >> 4);
    }

    public class_238 method_5829() {
        return this.type.method_18386().method_30231(this.x, this.y, this.z);
    }

    public double method_5649(double x, double y, double z) {
        return (this.x - x) * (this.x - x) + (this.y - y) * (this.y - y) + (this.z - z) * (this.z - z);
    }

    public void method_5808(double x, double y, double z, float yaw, float pitch) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.yaw = yaw;
        this.pitch = pitch;
    }

    public void method_18799(class_243 velocity) {
        this.velocity = velocity;
    }

    /**
     * Only the block at the entity's feet is checked here, while Minecraft counts water touching
     * any part of the entity's box.
     */
    public boolean method_5799() {
        return method_37908().method_8316(method_24515()).method_15767(class_3486.field_15517);
    }

    public boolean method_5757() {
        class_2338 eyes = class_2338.ofFloored(this.x, this.y + this.type.method_18386().height() * 0.85D, this.z);
        return !method_37908().method_8320(eyes).method_26220(method_37908(), eyes).method_1110();
    }

    public boolean method_5805() {
        return !this.removed;
    }

    public void method_31472() {
        this.removed = true;
    }

    public class_2487 writeNbt(class_2487 nbt) {
        nbt.method_10582("id", this.type.id().toString());
        nbt.method_10582("UUID", this.uuid.toString());
        nbt.method_10549("X", this.x);
        nbt.method_10549("Y", this.y);
        nbt.method_10549("Z", this.z);
        method_5652(nbt);
        return nbt;
    }

    /**
     * Rotation and velocity are neither saved nor restored here, so a loaded entity faces yaw and
     * pitch zero; Minecraft saves both.
     */
    public void readNbt(class_2487 nbt) {
        this.uuid = UUID.fromString(nbt.method_10558("UUID"));
        method_5808(nbt.method_10574("X"), nbt.method_10574("Y"), nbt.method_10574("Z"), 0.0F, 0.0F);
        method_5749(nbt);
    }

    protected abstract void method_5652(class_2487 nbt);

    protected abstract void method_5749(class_2487 nbt);
}
