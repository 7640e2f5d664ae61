/*
 * Tests how the config moves between server and client and how the config screen edits it. Joining
 * as a remote client copies the server's values into SirenIslandRespawnMod.CONFIG, and only an op
 * may send changes back. Leaving reloads the values from the file. The screen either saves to the
 * local file or sends an update to the server. Every test starts from the defaults that
 * Games.start writes, so numbers such as 5, 15, 160 and 1.15 are those defaults.
 */
package com.fenvitra.sirenislandrespawn;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fenvitra.sirenislandrespawn.client.SirenIslandRespawnClient;
import com.fenvitra.sirenislandrespawn.client.SirenIslandRespawnConfigScreen;
import com.fenvitra.sirenislandrespawn.config.ModConfig;
import com.terraformersmc.modmenu.api.ModMenuApi;

import java.nio.file.Files;
import java.util.List;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_332;
import net.minecraft.class_339;
import net.minecraft.class_437;
import net.minecraft.server.Main;
import org.junit.jupiter.api.Test;

class ConfigSyncAndScreenTest {
    /**
     * This is an instance field, and JUnit makes a new instance for each test method, so each test
     * gets its own game and a reset config.
     */
    private final Main game = Games.start();

    private static ModConfig config() {
        return SirenIslandRespawnMod.CONFIG;
    }

    /**
     * The order matches the arguments of apply and sendServerConfigUpdate, so one list can be
     * compared with either call's input.
     */
    private static List<Object> values(ModConfig config) {
        return List.of(config.respawnTimeMinutes, config.returnDelaySeconds, config.respawnActivationRangeBlocks,
                config.returnSpeed, config.homeArrivalDistanceBlocks, config.adoptExistingSingingSirens);
    }

    /**
     * Renders the current screen into a fresh context and returns the texts it recorded, in the
     * order they were drawn.
     */
    private List<String> drawn() {
        class_332 context = new class_332();
        game.client.field_1755.method_25394(context, 0, 0, 0.0F);
        return context.drawn;
    }

    @Test
    void aJoiningClientGetsTheServerValuesAndMayEditOnlyAsOp() {
        // These values are set on the server before the join, so the asserts show that the join
        // overwrote the client's copy with them.
        config().apply(7, 3, 100, 2.5D, 6, false);
        game.run("join Alex op remote");
        assertEquals(List.of(7, 3, 100, 2.5D, 6, false), values(config()));
        assertTrue(SirenIslandRespawnClient.canEditServerConfig());
        game.run("join Steve remote");
        assertFalse(SirenIslandRespawnClient.canEditServerConfig());
    }

    @Test
    void anOpsUpdateIsClampedAppliedAndSavedAndANonOpsIsRefused() throws Exception {
        game.run("join Alex op remote");
        // Every argument is out of range, and the expected list shows each clamp: 0 minutes
        // becomes 1, 5000 seconds becomes 3600, range 1 becomes 16, speed 9.0 becomes 5.0 and
        // distance 99 becomes 32.
        SirenIslandRespawnClient.sendServerConfigUpdate(0, 5000, 1, 9.0D, 99, false);
        assertEquals(List.of(1, 3600, 16, 5.0D, 32, false), values(config()));
        assertTrue(Files.readString(Games.CONFIG_FILE).contains("return-delay-seconds=3600"));
        game.run("deop Alex");
        // After the deop, the same kind of update must change nothing, so the values stay at the
        // clamped set from the first update.
        SirenIslandRespawnClient.sendServerConfigUpdate(9, 9, 99, 1.0D, 9, true);
        assertEquals(List.of(1, 3600, 16, 5.0D, 32, false), values(config()));
        assertFalse(SirenIslandRespawnClient.canEditServerConfig());
    }

    @Test
    void leavingAServerLoadsTheLocalConfigAgain() {
        game.run("join Alex op remote");
        // This change is made only in memory; leaving reloads the file, which still holds the
        // default 5.
        config().respawnTimeMinutes = 9;
        game.run("leave");
        assertEquals(5, config().respawnTimeMinutes);
        assertFalse(SirenIslandRespawnClient.canEditServerConfig());
    }

    @Test
    void theLocalScreenShowsTheSettingsAndSaveWritesTheFile() throws Exception {
        game.run("config");
        class_437 parent = game.client.field_1755;
        // Opening the screen a second time makes the first screen its parent, so the test can
        // check that Save returns there.
        game.run("config");
        assertEquals(List.of("Siren Island Respawn", "Editing the local config file", "Respawn time (minutes)", "Return delay (seconds)",
                "Activation range (blocks)", "Return speed", "Home arrival distance (blocks)", "Adopt existing Sirens",
                "5", "15", "160", "1.15", "5", "ON", "Save", "Cancel"), drawn());
        // This switches Adopt existing Sirens from ON to off, which is why the reloaded file ends
        // with false.
        game.run("click ON");
        // Field 0 is the respawn time; a non-number keeps the screen open and shows the error
        // instead of saving.
        game.run("type 0 abc");
        game.run("click Save");
        assertTrue(drawn().contains("Every field must hold a valid number"));
        game.run("type 0 0");
        // A valid save still clamps the values: 0 minutes becomes 1 and speed 0.01 becomes 0.1, as
        // the file read back by ModConfig.load shows.
        game.run("type 3 0.01");
        game.run("click Save");
        assertSame(parent, game.client.field_1755);
        assertEquals(List.of(1, 15, 160, 0.1D, 5, false), values(ModConfig.load()));
    }

    @Test
    void aRemoteScreenSendsTheUpdateAsOpAndIsLockedWithoutOp() {
        game.run("join Alex op remote");
        game.run("config");
        assertTrue(drawn().contains("Editing the server config"));
        // Field 1 is the return delay; as op, Save sends 30 to the server config instead of
        // writing the local file.
        game.run("type 1 30");
        game.run("click Save");
        assertEquals(30, config().returnDelaySeconds);
        game.run("join Steve remote");
        game.run("config");
        assertTrue(drawn().contains("Op level 2 is required to edit the server config"));
        // In the drawn order, widgets 0 to 4 are the number fields, 5 is the toggle and 6 is Save;
        // without op, field 0 refuses typing and Save is not active.
        List<class_339> widgets = game.client.field_1755.method_25396();
        assertFalse(((net.minecraft.class_342) widgets.get(0)).type("1"));
        assertFalse(widgets.get(6).field_22763);
    }

    @Test
    void modMenuMakesTheScreenAndCancelReturnsToTheParentWithoutSaving() {
        game.run("config");
        class_437 parent = game.client.field_1755;
        // Index 0 is used because the mod is expected to be the only modmenu entrypoint.
        ModMenuApi api = FabricLoader.getInstance().getEntrypoints("modmenu", ModMenuApi.class).get(0);
        game.client.method_1507(api.getModConfigScreenFactory().create(parent));
        assertTrue(game.client.field_1755 instanceof SirenIslandRespawnConfigScreen);
        game.run("type 0 60");
        game.run("click Cancel");
        assertSame(parent, game.client.field_1755);
        // Cancel writes nothing, so the file still holds 5 even though 60 was typed into field 0.
        assertEquals(5, ModConfig.load().respawnTimeMinutes);
    }
}
