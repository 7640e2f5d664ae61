// Stand-in for Minecraft's Random: a seeded java.util.Random behind the game's interface.
package net.minecraft;

import java.util.Random;

public interface class_5819 {
    Random random();

    default int method_43048(int bound) {
        return random().nextInt(bound);
    }

    default float method_43057() {
        return random().nextFloat();
    }
}
