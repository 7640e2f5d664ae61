// Stand-in for Minecraft's NbtCompound: named NBT values, kept in a map (no disk format).
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

public class class_2487 implements class_2520 {
    private final Map<String, Object> values = new LinkedHashMap<>();

    public void method_10569(String key, int value) {
        this.values.put(key, value);
    }

    public void method_10544(String key, long value) {
        this.values.put(key, value);
    }

    public void method_10549(String key, double value) {
        this.values.put(key, value);
    }

    public void method_10582(String key, String value) {
        this.values.put(key, value);
    }

    public void method_10556(String key, boolean value) {
        this.values.put(key, value);
    }

    public class_2520 method_10566(String key, class_2520 value) {
        this.values.put(key, value);
        // Returns the value just stored, whereas Minecraft returns the value it replaced, or null.
        return value;
    }

    public int method_10550(String key) {
        return this.values.get(key) instanceof Number n ? n.intValue() : 0;
    }

    public long method_10537(String key) {
        return this.values.get(key) instanceof Number n ? n.longValue() : 0L;
    }

    public double method_10574(String key) {
        return this.values.get(key) instanceof Number n ? n.doubleValue() : 0.0D;
    }

    public String method_10558(String key) {
        return this.values.get(key) instanceof String s ? s : "";
    }

    public boolean method_10577(String key) {
        return this.values.get(key) instanceof Boolean b && b;
    }

    public class_2487 method_10562(String key) {
        return this.values.get(key) instanceof class_2487 c ? c : new class_2487();
    }

    public boolean method_10545(String key) {
        return this.values.containsKey(key);
    }

    // Only lists of the given element type are returned; 10 is the compound type.
    public class_2499 method_10554(String key, int type) {
        // For any type but 10, a stored list is returned whatever its elements.
        if (this.values.get(key) instanceof class_2499 list && (type != 10 || list.stream().allMatch(e -> e instanceof class_2487))) {
            return list;
        }
        return new class_2499();
    }

    @Override
    public String toString() {
        return this.values.toString();
    }
}
