// Stand-in for Minecraft's ClickableWidget: a widget's place, message and active flag; it draws its message.
package net.minecraft;

public abstract class class_339 {
    public boolean field_22763 = true;
    protected final int x;
    protected final int y;
    private class_2561 message;

    protected class_339(int x, int y, class_2561 message) {
        this.x = x;
        this.y = y;
        this.message = message;
    }

    public void method_25355(class_2561 message) {
        this.message = message;
    }

    public class_2561 method_25369() {
        return this.message;
    }

    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        context.method_27535(class_310.method_1551().field_1772, this.message, this.x, this.y, 0xFFFFFF);
    }
}
