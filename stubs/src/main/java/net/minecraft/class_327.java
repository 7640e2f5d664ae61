// Stand-in for Minecraft's TextRenderer: text widths in a 6-pixel monospace font (nothing is rendered).
package net.minecraft;

public class class_327 {
    public int getWidth(class_2561 text) {
        return text.getString().length() * 6;
    }
}
