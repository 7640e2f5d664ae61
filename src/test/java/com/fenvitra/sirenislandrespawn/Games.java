/*
 * Shared setup for the tests. The static block runs once per JVM: it deletes the config file so
 * that the mods' first start writes a fresh one, and keeps that text in CONFIG_AT_LOAD. start then
 * resets the shared config before each new game.
 */
package com.fenvitra.sirenislandrespawn;

import com.fenvitra.sirenislandrespawn.config.ModConfig;
import com.fenvitra.sirenislandrespawn.data.SirenRespawnState;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.loader.impl.FabricLoaderImpl;
import net.minecraft.server.Main;

/** The stand-in game for tests: the mods load once per JVM from an empty config folder; each test gets a new server and client. */
final class Games {
    static final Path CONFIG_FILE = Path.of("config", "siren-island-respawn.properties");
    static final String CONFIG_AT_LOAD;

    static {
        try {
            Files.deleteIfExists(CONFIG_FILE);
            FabricLoaderImpl.INSTANCE.start();
            CONFIG_AT_LOAD = Files.readString(CONFIG_FILE);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private Games() {
    }

    static Main start() {
        // CONFIG is static and the tests change it directly, so it is replaced with defaults and
        // saved before every game; otherwise one test's edits would leak into the next.
        SirenIslandRespawnMod.CONFIG = new ModConfig();
        SirenIslandRespawnMod.CONFIG.save();
        return new Main();
    }

    static SirenRespawnState state(Main game) {
        return SirenRespawnState.get(game.world());
    }

    static SirenHomeData siren(Main game, int number) {
        // The number is 1-based, in the order that sirens() lists them.
        return (SirenHomeData) game.sirens().get(number - 1);
    }
}
