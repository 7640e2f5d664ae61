// Stand-in for Minecraft's TextFieldWidget: its text, cut to the maximum length, typed into only while editable.
package net.minecraft;

public class class_342 extends class_339 {
    private String text = "";
    private int maxLength = 32;
    private boolean editable = true;

    public class_342(class_327 renderer, int x, int y, int width, int height, class_2561 message) {
        super(x, y, message);
    }

    public void method_1880(int maxLength) {
        this.maxLength = maxLength;
        method_1852(this.text);
    }

    public void method_1852(String text) {
        this.text = text.length() > this.maxLength ? text.substring(0, this.maxLength) : text;
    }

    public String method_1882() {
        return this.text;
    }

    public void method_1888(boolean editable) {
        this.editable = editable;
    }

    /** Replaces the text as a user typing into the field would; false when the field is not editable. */
    public boolean type(String text) {
        if (!this.editable) {
            return false;
        }
        method_1852(text);
        return true;
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        context.drawn.add(this.text);
    }

    @Override
    public String toString() {
        return "field [" + this.text + "]" + (this.editable ? "" : " locked");
    }
}
