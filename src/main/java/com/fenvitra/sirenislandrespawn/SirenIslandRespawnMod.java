/*
 * Sets up the mod by loading the config into the shared CONFIG field, registering config
 * networking, and routing siren deaths and periodic world ticks to SirenRespawnManager.
 */
package com.fenvitra.sirenislandrespawn;

import com.fenvitra.sirenislandrespawn.config.ModConfig;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_1937;
import net.minecraft.class_3218;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class SirenIslandRespawnMod implements ModInitializer {
    public static final String MOD_ID = "siren_island_respawn";
    public static final Logger LOGGER = LoggerFactory.getLogger("Siren Island Respawn");
    public static ModConfig CONFIG;

    @Override
    public void onInitialize() {
        // CONFIG has to be assigned before registerServer and the event hooks, because their
        // handlers and the log call below read it.
        CONFIG = ModConfig.load();
        ConfigNetworking.registerServer();

        ServerLivingEntityEvents.AFTER_DEATH.register((entity, damageSource) -> {
            class_1937 world = entity.method_37908();
            // Deaths outside a server world are ignored, which also gives the server world that
            // the manager needs.
            if (!(world instanceof class_3218 serverWorld)) {
                return;
            }
            // Only entities that carry SirenHomeData and already have a home are passed on, so
            // sirens without a home are left alone.
            if (!(entity instanceof SirenHomeData data) || !data.sirenrespawn$hasHome()) {
                return;
            }
            SirenRespawnManager.onSirenDeath(serverWorld, entity.method_5667(), data);
        });

        ServerTickEvents.END_WORLD_TICK.register(world -> {
            // Runs once every 20 ticks.
            if (world.method_8510() % 20L == 0L) {
                SirenRespawnManager.tickWorld(world);
            }
        });

        LOGGER.info(
                "Loaded. Siren respawn: {} minute(s); return delay: {} second(s); activation range: {} blocks.",
                CONFIG.respawnTimeMinutes,
                CONFIG.returnDelaySeconds,
                CONFIG.respawnActivationRangeBlocks
        );
    }
}
