// Stand-in for Minecraft's PacketByteBuf: the game's VarInts over a netty ByteBuf (netty does the byte work).
package net.minecraft;

import io.netty.buffer.ByteBuf;

public class class_2540 {
    private final ByteBuf buf;

    public class_2540(ByteBuf buf) {
        this.buf = buf;
    }

    public class_2540 copy() {
        return new class_2540(this.buf.copy());
    }

    public class_2540 method_10804(int value) {
        while ((value & ~0x7F) != 0) {
            this.buf.writeByte(value & 0x7F | 0x80);
            value >>>= 7;
        }
        this.buf.writeByte(value);
        return this;
    }

    public int method_10816() {
        int value = 0;
        int shift = 0;
        byte b;
        do {
            b = this.buf.readByte();
            value |= (b & 0x7F) << shift;
            shift += 7;
            if (shift > 35) {
                throw new IllegalStateException("VarInt too big");
            }
        } while ((b & 0x80) != 0);
        return value;
    }

    public double readDouble() {
        return this.buf.readDouble();
    }

    public boolean readBoolean() {
        return this.buf.readBoolean();
    }

    public ByteBuf writeDouble(double value) {
        return this.buf.writeDouble(value);
    }

    public ByteBuf writeBoolean(boolean value) {
        return this.buf.writeBoolean(value);
    }
}
