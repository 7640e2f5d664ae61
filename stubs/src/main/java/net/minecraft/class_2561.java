// Stand-in for Minecraft's Text: a translatable or empty text, shown as a string.
package net.minecraft;

public interface class_2561 {
    String getString();

    static class_5250 method_43471(String key) {
        return new class_5250(key);
    }

    static class_5250 method_43473() {
        return new class_5250(null);
    }
}
