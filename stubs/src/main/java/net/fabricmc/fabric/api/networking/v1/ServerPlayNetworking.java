// Stand-in for Fabric API's ServerPlayNetworking: server receivers by channel; a packet to a player reaches the
// connected client's receiver for that channel, as a copy of the bytes.
package net.fabricmc.fabric.api.networking.v1;

import java.util.HashMap;
import java.util.Map;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_3244;
import net.minecraft.class_634;
import net.minecraft.server.MinecraftServer;

public final class ServerPlayNetworking {
    public static final Map<class_2960, PlayChannelHandler> RECEIVERS = new HashMap<>();

    private ServerPlayNetworking() {
    }

    public static boolean registerGlobalReceiver(class_2960 channel, PlayChannelHandler handler) {
        return RECEIVERS.putIfAbsent(channel, handler) == null;
    }

    public static boolean canSend(class_3222 player, class_2960 channel) {
        return player.field_13987.client != null && ClientPlayNetworking.RECEIVERS.containsKey(channel);
    }

    public static void send(class_3222 player, class_2960 channel, class_2540 buf) {
        class_634 client = player.field_13987.client;
        if (client != null && ClientPlayNetworking.RECEIVERS.containsKey(channel)) {
            // Runs the client receiver at once on this thread with a copied buffer and drops the
            // packet when none is registered; Fabric API sends it over the connection.
            ClientPlayNetworking.RECEIVERS.get(channel).receive(client.client, client, buf.copy(), client);
        }
    }

    @FunctionalInterface
    public interface PlayChannelHandler {
        void receive(MinecraftServer server, class_3222 player, class_3244 handler, class_2540 buf, PacketSender responseSender);
    }
}
