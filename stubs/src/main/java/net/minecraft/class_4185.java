// Stand-in for Minecraft's ButtonWidget: built with its message and press action; a press runs the action.
package net.minecraft;

public class class_4185 extends class_339 {
    private final class_4241 onPress;

    protected class_4185(int x, int y, class_2561 message, class_4241 onPress) {
        super(x, y, message);
        this.onPress = onPress;
    }

    public static class_7840 method_46430(class_2561 message, class_4241 onPress) {
        return new class_7840(message, onPress);
    }

    public void method_25306() {
        this.onPress.onPress(this);
    }

    @Override
    public String toString() {
        return "button [" + method_25369().getString() + "]" + (this.field_22763 ? "" : " inactive");
    }

    public interface class_4241 {
        void onPress(class_4185 button);
    }

    public static class class_7840 {
        private final class_2561 message;
        private final class_4241 onPress;
        private int x;
        private int y;

        /**
         * Width and height are ignored in this stub; Minecraft's builder keeps them.
         */
        public class_7840(class_2561 message, class_4241 onPress) {
            this.message = message;
            this.onPress = onPress;
        }

        public class_7840 method_46434(int x, int y, int width, int height) {
            this.x = x;
            this.y = y;
            return this;
        }

        public class_4185 method_46431() {
            return new class_4185(this.x, this.y, this.message, this.onPress);
        }
    }
}
