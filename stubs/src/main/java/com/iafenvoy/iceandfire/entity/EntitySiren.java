// Stand-in for Ice and Fire's EntitySiren: a mob that sings, with a hair color and a singing pose, saved with it.
package com.iafenvoy.iceandfire.entity;

import net.minecraft.class_1299;
import net.minecraft.class_1308;
import net.minecraft.class_1937;
import net.minecraft.class_2487;

public class EntitySiren extends class_1308 {
    private boolean singing;
    private int hairColor;
    private int singingPose;

    public EntitySiren(class_1299<? extends EntitySiren> type, class_1937 world) {
        super(type, world);
    }

    public void setSinging(boolean singing) {
        this.singing = singing;
    }

    public boolean isSinging() {
        return this.singing;
    }

    public void setHairColor(int hairColor) {
        this.hairColor = hairColor;
    }

    public void setSingingPose(int singingPose) {
        this.singingPose = singingPose;
    }

    @Override
    public void method_6007() {
        super.method_6007();
    }

    @Override
    public void method_5652(class_2487 nbt) {
        super.method_5652(nbt);
        nbt.method_10556("Singing", this.singing);
        nbt.method_10569("HairColor", this.hairColor);
        nbt.method_10569("SingingPose", this.singingPose);
    }

    @Override
    public void method_5749(class_2487 nbt) {
        super.method_5749(nbt);
        this.singing = nbt.method_10577("Singing");
        this.hairColor = nbt.method_10550("HairColor");
        this.singingPose = nbt.method_10550("SingingPose");
    }
}
