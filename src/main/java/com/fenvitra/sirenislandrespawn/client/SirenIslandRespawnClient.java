/*
 * Client side of the config sync. It tracks whether the connected server lets this player edit
 * settings, applies values the server pushes into the shared CONFIG, and packs edits into an
 * update packet. The permission flag is reset to false on every join and disconnect, and only a
 * sync packet can set it true. Disconnecting also reloads the local file, so screens stop showing
 * the server's values.
 */
package com.fenvitra.sirenislandrespawn.client;

import com.fenvitra.sirenislandrespawn.ConfigNetworking;
import com.fenvitra.sirenislandrespawn.SirenIslandRespawnMod;
import com.fenvitra.sirenislandrespawn.config.ModConfig;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.PacketByteBufs;
import net.minecraft.class_2540;

public final class SirenIslandRespawnClient implements ClientModInitializer {
    /**
     * Read by the config screen; false means a remote server's settings must be shown read-only.
     */
    private static boolean canEditServerConfig;

    @Override
    public void onInitializeClient() {
        ClientPlayConnectionEvents.JOIN.register((handler, sender, client) -> canEditServerConfig = false);
        ClientPlayConnectionEvents.DISCONNECT.register((handler, client) -> {
            canEditServerConfig = false;
            // Return GUIs to the locally saved config when leaving a server.
            SirenIslandRespawnMod.CONFIG = ModConfig.load();
        });

        ClientPlayNetworking.registerGlobalReceiver(ConfigNetworking.SYNC_CONFIG, (client, handler, buf, responseSender) -> {
            // Fields are read in a fixed order that must match the sender: four ints and a double
            // in config order, then the adopt flag, then the edit permission.
            int respawnMinutes = buf.method_10816();
            int returnDelaySeconds = buf.method_10816();
            int activationRangeBlocks = buf.method_10816();
            double returnSpeed = buf.readDouble();
            int arrivalDistanceBlocks = buf.method_10816();
            boolean adoptExisting = buf.readBoolean();
            boolean canEdit = buf.readBoolean();

            // The buffer is read on the calling thread, but CONFIG and the flag are only changed
            // inside client.execute. apply clamps the incoming values to the config's ranges.
            client.execute(() -> {
                SirenIslandRespawnMod.CONFIG.apply(respawnMinutes, returnDelaySeconds, activationRangeBlocks, returnSpeed, arrivalDistanceBlocks, adoptExisting);
                canEditServerConfig = canEdit;
            });
        });
    }

    public static boolean canEditServerConfig() {
        return canEditServerConfig;
    }

    public static void sendServerConfigUpdate(int respawnMinutes, int returnDelaySeconds, int activationRangeBlocks, double returnSpeed, int arrivalDistanceBlocks, boolean adoptExisting) {
        class_2540 buf = PacketByteBufs.create();
        buf.method_10804(respawnMinutes);
        buf.method_10804(returnDelaySeconds);
        buf.method_10804(activationRangeBlocks);
        buf.writeDouble(returnSpeed);
        buf.method_10804(arrivalDistanceBlocks);
        buf.writeBoolean(adoptExisting);

        // The update is only sent when the server accepts this channel; otherwise it is dropped
        // silently.
        if (ClientPlayNetworking.canSend(ConfigNetworking.UPDATE_CONFIG)) {
            ClientPlayNetworking.send(ConfigNetworking.UPDATE_CONFIG, buf);
        }
    }
}
