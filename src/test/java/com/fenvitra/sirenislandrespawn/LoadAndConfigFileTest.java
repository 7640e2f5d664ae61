/*
 * Checks what the mod does at start-up and how it handles the config file. It tests the file the
 * mod wrote at first start, the packet receivers registered on each side, and that a new Siren
 * carries the home data. It also tests how ModConfig.load clamps values, falls back to defaults
 * and writes the file back.
 */
package com.fenvitra.sirenislandrespawn;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fenvitra.sirenislandrespawn.config.ModConfig;
import com.iafenvoy.iceandfire.IceAndFire;

import java.nio.file.Files;
import java.util.List;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.server.Main;
import org.junit.jupiter.api.Test;

class LoadAndConfigFileTest {
    private final Main game = Games.start();

    @Test
    void theLoaderStartsTheModFromFabricModJson() {
        // This text was read right after the first start with no file present, so it is the
        // default file the mod writes itself.
        assertTrue(Games.CONFIG_AT_LOAD.startsWith("#Siren Island Respawn configuration"));
        assertTrue(Games.CONFIG_AT_LOAD.contains("respawn-time-minutes=5") && Games.CONFIG_AT_LOAD.contains("return-speed=1.15"));
        assertTrue(ServerPlayNetworking.RECEIVERS.containsKey(ConfigNetworking.UPDATE_CONFIG));
        assertTrue(ClientPlayNetworking.RECEIVERS.containsKey(ConfigNetworking.SYNC_CONFIG));
        // A freshly made Siren must be a SirenHomeData, which shows the home data is part of every
        // Siren.
        assertTrue(IceAndFire.SIREN.method_5883(game.world()) instanceof SirenHomeData);
    }

    @Test
    void valuesAreClampedAndANonPositiveSpeedFallsBackAndTheFileIsWrittenBack() throws Exception {
        // Each value is out of range: 99999 minutes gives 1440, -5 seconds gives 0, range 3 gives
        // 16 and distance 100 gives 32.
        Files.writeString(Games.CONFIG_FILE, "respawn-time-minutes=99999\nreturn-delay-seconds=-5\nrespawn-activation-range-blocks=3\n"
                + "return-speed=-1\nhome-arrival-distance-blocks=100\nadopt-existing-singing-sirens=false\n");
        ModConfig config = ModConfig.load();
        assertEquals(List.of(1440, 0, 16, 32), List.of(config.respawnTimeMinutes, config.returnDelaySeconds,
                config.respawnActivationRangeBlocks, config.homeArrivalDistanceBlocks));
        // A speed of -1 is not clamped to a bound; it is replaced by the default 1.15.
        assertEquals(1.15D, config.returnSpeed);
        assertFalse(config.adoptExistingSingingSirens);
        assertTrue(Files.readString(Games.CONFIG_FILE).contains("respawn-time-minutes=1440"));
    }

    @Test
    void aFileWithANonNumberLeavesTheDefaults() throws Exception {
        // One non-number makes load keep every default, so the return delay stays 15 even though
        // the file's 7 is valid.
        Files.writeString(Games.CONFIG_FILE, "respawn-time-minutes=abc\nreturn-delay-seconds=7\n");
        ModConfig config = ModConfig.load();
        assertEquals(5, config.respawnTimeMinutes);
        assertEquals(15, config.returnDelaySeconds);
        assertTrue(Files.readString(Games.CONFIG_FILE).contains("respawn-time-minutes=5"));
    }
}
