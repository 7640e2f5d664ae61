/*
 * Carries config between the server and clients over two custom channels. SYNC_CONFIG sends the
 * current values plus an edit flag to a player, and UPDATE_CONFIG receives values a client asks to
 * apply. registerServer pushes the config to each player on join and installs the update receiver.
 * An accepted update is applied, saved and broadcast, and broadcastConfig calls sendConfig for
 * each online player, which builds its payload with createConfigPacket.
 */
package com.fenvitra.sirenislandrespawn;

import com.fenvitra.sirenislandrespawn.config.ModConfig;

import net.fabricmc.fabric.api.networking.v1.PacketByteBufs;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

/**
 * Small custom packets used by the client config screens.
 *
 * The server remains authoritative: clients can request changes, but the receiver verifies op level
 * before applying anything.
 */
public final class ConfigNetworking {
    public static final class_2960 SYNC_CONFIG = new class_2960(SirenIslandRespawnMod.MOD_ID, "sync_config");
    public static final class_2960 UPDATE_CONFIG = new class_2960(SirenIslandRespawnMod.MOD_ID, "update_config");

    private ConfigNetworking() {
    }

    public static void registerServer() {
        ServerPlayConnectionEvents.JOIN.register((handler, sender, server) -> sendConfig(handler.field_14140));

        ServerPlayNetworking.registerGlobalReceiver(UPDATE_CONFIG, (server, player, handler, buf, responseSender) -> {
            // Reads six values in the same order and types as the first six fields
            // createConfigPacket writes, so changing the layout on one side means changing it on
            // the other.
            int respawnMinutes = buf.method_10816();
            int returnDelaySeconds = buf.method_10816();
            int activationRange = buf.method_10816();
            double returnSpeed = buf.readDouble();
            int arrivalRadius = buf.method_10816();
            boolean adoptExisting = buf.readBoolean();

            // The values are taken out of the buffer before deferring, so the task on the server
            // thread only touches these locals and the shared CONFIG.
            server.execute(() -> {
                if (!player.method_5687(2)) {
                    SirenIslandRespawnMod.LOGGER.warn("{} tried to change Siren Island Respawn config without permission.", player.method_7334().getName());
                    // A refused request gets the unchanged config sent back, so that client's view
                    // returns to the server's values.
                    sendConfig(player);
                    return;
                }

                SirenIslandRespawnMod.CONFIG.apply(respawnMinutes, returnDelaySeconds, activationRange, returnSpeed, arrivalRadius, adoptExisting);
                // The config is saved before broadcasting, so every client receives the values
                // that were persisted.
                SirenIslandRespawnMod.CONFIG.save();
                broadcastConfig(server);
                SirenIslandRespawnMod.LOGGER.info(
                        "Config updated in-game by {}: respawn={} minute(s), return delay={} second(s), activation range={} blocks.",
                        player.method_7334().getName(),
                        SirenIslandRespawnMod.CONFIG.respawnTimeMinutes,
                        SirenIslandRespawnMod.CONFIG.returnDelaySeconds,
                        SirenIslandRespawnMod.CONFIG.respawnActivationRangeBlocks
                );
            });
        });
    }

    public static void sendConfig(class_3222 player) {
        // Players whose connection cannot receive SYNC_CONFIG are skipped silently.
        if (!ServerPlayNetworking.canSend(player, SYNC_CONFIG)) {
            return;
        }

        // canEdit is computed for each player, so one broadcast can send the same values with
        // different edit flags.
        class_2540 buf = createConfigPacket(SirenIslandRespawnMod.CONFIG, player.method_5687(2));
        ServerPlayNetworking.send(player, SYNC_CONFIG, buf);
    }

    public static void broadcastConfig(MinecraftServer server) {
        for (class_3222 player : server.method_3760().method_14571()) {
            sendConfig(player);
        }
    }

    public static class_2540 createConfigPacket(ModConfig config, boolean canEdit) {
        // The layout is respawn minutes, return delay, activation range, return speed as a double,
        // arrival distance, adopt flag, then canEdit last, which only the server sends.
        class_2540 buf = PacketByteBufs.create();
        buf.method_10804(config.respawnTimeMinutes);
        buf.method_10804(config.returnDelaySeconds);
        buf.method_10804(config.respawnActivationRangeBlocks);
        buf.writeDouble(config.returnSpeed);
        buf.method_10804(config.homeArrivalDistanceBlocks);
        buf.writeBoolean(config.adoptExistingSingingSirens);
        buf.writeBoolean(canEdit);
        return buf;
    }
}
