// Stand-in for Minecraft's BlockBox: an inclusive box of block coordinates.
package net.minecraft;

public record class_3341(int method_35415, int method_35416, int method_35417, int method_35418, int method_35419, int method_35420) {
    public class_2338 method_22874() {
        return new class_2338(this.method_35415 + (this.method_35418 - this.method_35415 + 1) / 2,
                this.method_35416 + (this.method_35419 - this.method_35416 + 1) / 2,
                this.method_35417 + (this.method_35420 - this.method_35417 + 1) / 2);
    }

    public boolean contains(class_2338 pos) {
        return pos.method_10263() >= this.method_35415 && pos.method_10263() <= this.method_35418
                && pos.method_10264() >= this.method_35416 && pos.method_10264() <= this.method_35419
                && pos.method_10260() >= this.method_35417 && pos.method_10260() <= this.method_35420;
    }
}
