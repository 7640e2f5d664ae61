// Stand-in for Fabric API's ClientPlayNetworking: client receivers by channel; a packet from the connected client
// reaches the server's receiver for that channel, as a copy of the bytes.
package net.fabricmc.fabric.api.client.networking.v1;

import java.util.HashMap;
import java.util.Map;

import net.fabricmc.fabric.api.networking.v1.PacketSender;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3244;
import net.minecraft.class_634;

public final class ClientPlayNetworking {
    public static final Map<class_2960, PlayChannelHandler> RECEIVERS = new HashMap<>();

    private ClientPlayNetworking() {
    }

    public static boolean registerGlobalReceiver(class_2960 channel, PlayChannelHandler handler) {
        return RECEIVERS.putIfAbsent(channel, handler) == null;
    }

    public static boolean canSend(class_2960 channel) {
        return class_310.method_1551().method_1562() != null && ServerPlayNetworking.RECEIVERS.containsKey(channel);
    }

    public static void send(class_2960 channel, class_2540 buf) {
        class_634 handler = class_310.method_1551().method_1562();
        if (handler != null && ServerPlayNetworking.RECEIVERS.containsKey(channel)) {
            class_3244 server = handler.server;
            // Runs the server receiver at once on this thread with a copied buffer and drops the
            // packet when none is registered; Fabric API sends it over the connection instead.
            ServerPlayNetworking.RECEIVERS.get(channel).receive(server.server, server.field_14140, server, buf.copy(), server);
        }
    }

    @FunctionalInterface
    public interface PlayChannelHandler {
        void receive(class_310 client, class_634 handler, class_2540 buf, PacketSender responseSender);
    }
}
