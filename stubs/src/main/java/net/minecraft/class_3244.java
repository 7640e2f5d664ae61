// Stand-in for Minecraft's ServerPlayNetworkHandler: the server side of a player's connection; its client
// side is the connected client's handler, or none for a player with no client.
package net.minecraft;

import net.fabricmc.fabric.api.networking.v1.PacketSender;
import net.minecraft.server.MinecraftServer;

public class class_3244 implements PacketSender {
    public final MinecraftServer server;
    public final class_3222 field_14140;
    public class_634 client;

    public class_3244(MinecraftServer server, class_3222 player) {
        this.server = server;
        this.field_14140 = player;
    }
}
