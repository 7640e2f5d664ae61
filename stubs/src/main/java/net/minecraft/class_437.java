// Stand-in for Minecraft's Screen: a title, its client and size, and its widgets; init runs the first time it
// is shown; rendering draws the widgets.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public abstract class class_437 {
    protected final class_2561 field_22785;
    protected class_310 field_22787;
    public int field_22789;
    public int field_22790;
    protected class_327 field_22793;
    private final List<class_339> children = new ArrayList<>();
    private boolean initialized;

    protected class_437(class_2561 title) {
        this.field_22785 = title;
    }

    public final void method_25423(class_310 client, int width, int height) {
        this.field_22787 = client;
        this.field_22793 = client.field_1772;
        this.field_22789 = width;
        this.field_22790 = height;
        if (!this.initialized) {
            method_25426();
        }
        this.initialized = true;
    }

    protected void method_25426() {
    }

    public List<class_339> method_25396() {
        return this.children;
    }

    protected <T extends class_339> T method_37063(T child) {
        this.children.add(child);
        return child;
    }

    public void method_25419() {
        this.field_22787.method_1507(null);
    }

    // The stand-in draws no background: its DrawContext keeps texts only.
    public void method_25420(class_332 context) {
    }

    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        this.children.forEach(child -> child.method_25394(context, mouseX, mouseY, delta));
    }
}
