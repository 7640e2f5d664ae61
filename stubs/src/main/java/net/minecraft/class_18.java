// Stand-in for Minecraft's PersistentState: world data saved under a name, written only when marked dirty.
package net.minecraft;

public abstract class class_18 {
    private boolean dirty;

    public abstract class_2487 method_75(class_2487 nbt);

    public void method_80() {
        this.dirty = true;
    }

    public boolean method_79() {
        return this.dirty;
    }

    public void method_78(boolean dirty) {
        this.dirty = dirty;
    }
}
