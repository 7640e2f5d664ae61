// Stand-in for Minecraft's ClientPlayNetworkHandler: the client side of the connection to a server's handler.
package net.minecraft;

import net.fabricmc.fabric.api.networking.v1.PacketSender;

public class class_634 implements PacketSender {
    public final class_310 client;
    public final class_3244 server;

    public class_634(class_310 client, class_3244 server) {
        this.client = client;
        this.server = server;
    }
}
