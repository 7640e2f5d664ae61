// Stand-in for Minecraft's DrawContext: records each text it is asked to draw, so a screen can be printed.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_332 {
    public final List<String> drawn = new ArrayList<>();

    public void method_27534(class_327 renderer, class_2561 text, int centerX, int y, int color) {
        this.drawn.add(text.getString());
    }

    public int method_27535(class_327 renderer, class_2561 text, int x, int y, int color) {
        this.drawn.add(text.getString());
        return x + renderer.getWidth(text);
    }
}
