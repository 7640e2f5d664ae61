// Stand-in for Minecraft's BlockPos: integer block coordinates, packed into a long as the game packs them.
package net.minecraft;

public class class_2338 {
    private final int x;
    private final int y;
    private final int z;

    public class_2338(int x, int y, int z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public static class_2338 ofFloored(double x, double y, double z) {
        return new class_2338((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
    }

    public int method_10263() {
        return this.x;
    }

    public int method_10264() {
        return this.y;
    }

    public int method_10260() {
        return this.z;
    }

    public class_2338 method_10069(int dx, int dy, int dz) {
        return new class_2338(this.x + dx, this.y + dy, this.z + dz);
    }

    public class_2338 method_10074() {
        return method_10069(0, -1, 0);
    }

    public String method_23854() {
        return this.x + ", " + this.y + ", " + this.z;
    }

    // 26 bits of x, 26 bits of z, 12 bits of y.
    public long method_10063() {
        return ((long) this.x & 0x3FFFFFFL) << 38 | ((long) this.z & 0x3FFFFFFL) << 12 | ((long) this.y & 0xFFFL);
    }

    public static class_2338 method_10092(long packed) {
        return new class_2338((int) (packed >> 38), (int) (packed << 52 >> 52), (int) (packed << 26 >> 38));
    }

    /**
     * Equality here goes by the packed long, so y values 4096 apart compare equal, unlike
     * Minecraft, which compares each coordinate.
     */
    @Override
    public boolean equals(Object other) {
        return other instanceof class_2338 pos && pos.method_10063() == method_10063();
    }

    @Override
    public int hashCode() {
        return Long.hashCode(method_10063());
    }

    @Override
    public String toString() {
        return method_23854();
    }
}
