/*
 * Tests what the mod does with single Sirens as the world ticks. It checks which Sirens on an
 * island are adopted with a home, and when an idle Siren swims home and sings again. It also
 * checks that a Siren with a target stays put, that one stuck in rock or away too long is placed
 * at home, and that home and slot survive a save. homedSiren builds the usual case: one Siren on
 * an island with a player present, given its home by one tick.
 */
package com.fenvitra.sirenislandrespawn;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.iafenvoy.iceandfire.IceAndFire;
import com.iafenvoy.iceandfire.entity.EntitySiren;

import net.minecraft.class_2338;
import net.minecraft.class_2487;
import net.minecraft.server.Main;
import org.junit.jupiter.api.Test;

class SirenJobsTest {
    private final Main game = Games.start();

    private EntitySiren homedSiren() {
        game.run("island 0 64 0 1");
        game.run("join Alex");
        game.run("tick 1");
        return game.sirens().get(0);
    }

    private static double distanceToHome(EntitySiren siren) {
        class_2338 home = ((SirenHomeData) siren).sirenrespawn$getHome();
        // The square root is taken because the call gives a squared distance. The distance is
        // measured to the middle of the home block in x and z.
        return Math.sqrt(siren.method_5649(home.method_10263() + 0.5D, home.method_10264(), home.method_10260() + 0.5D));
    }

    @Test
    void onlyASingingSirenOutOfWaterInsideAnIslandTakesItsSpotAsHome() {
        game.run("island 0 64 0 4");
        game.run("join Alex");
        // Sirens 2 to 4 are each made unfit in a different way. Siren 2 sits off the rock at y 60,
        // Siren 3 stops singing and Siren 4 is 100 blocks away, so only Siren 1 keeps its spot.
        game.run("move 2 8.5 60 0.5");
        game.sirens().get(2).setSinging(false);
        game.run("move 4 100.5 64 0.5");
        game.run("tick 1");
        SirenHomeData adopted = Games.siren(game, 1);
        assertEquals(game.sirens().get(0).method_24515(), adopted.sirenrespawn$getHome());
        assertNotNull(Games.state(game).get(adopted.sirenrespawn$getSlotId()));
        for (int n = 2; n <= 4; n++) {
            assertFalse(Games.siren(game, n).sirenrespawn$hasHome());
        }
    }

    @Test
    void anIdleSirenWaitsThenSwimsHomeBesideTheRockAndSingsThere() {
        SirenIslandRespawnMod.CONFIG.returnDelaySeconds = 1;
        EntitySiren siren = homedSiren();
        game.run("move 1 30.5 58 0.5");
        // With a 1 second delay, 19 ticks are not yet enough, so method_23317 still reads 30.5.
        game.run("tick 19");
        assertEquals(30.5D, siren.method_23317());
        game.run("tick 40");
        assertFalse(siren.isSinging());
        // Part way home, the Siren has stopped singing and is swimming near the surface. Its home
        // block is (-2, 64, -2), since the first Siren stands at -1.5, -1.5, so x below 26 and z
        // below 0 show it heading there.
        assertTrue(siren.method_23318() > 59.0D && siren.method_23317() < 26.0D && siren.method_23321() < 0.0D);
        game.run("tick 300");
        assertTrue(distanceToHome(siren) <= 5.0D);
        assertTrue(siren.isSinging());
        // After 200 more ticks it is still within 5 blocks, so arriving home does not start
        // another return.
        game.run("tick 200");
        assertTrue(distanceToHome(siren) <= 5.0D);
    }

    @Test
    void aSirenWithALiveTargetIsNotSentHome() {
        SirenIslandRespawnMod.CONFIG.returnDelaySeconds = 1;
        EntitySiren siren = homedSiren();
        game.run("move 1 30.5 64 0.5");
        game.run("target 1");
        game.run("tick 100");
        // The live target keeps the Siren in place for all 100 ticks; clearing the target lets the
        // return begin.
        assertEquals(30.5D, siren.method_23317());
        game.run("target 1 none");
        game.run("tick 100");
        assertTrue(siren.method_23317() < 30.0D);
    }

    @Test
    void aSirenStuckInTheRockIsPutOnASafeSpotAtHome() {
        EntitySiren siren = homedSiren();
        // y 60 at the island centre lies inside the stone rock, so one tick moves the Siren onto
        // its home block and it sings again.
        game.run("move 1 0.5 60 0.5");
        game.run("tick 1");
        assertEquals(((SirenHomeData) siren).sirenrespawn$getHome(), siren.method_24515());
        assertTrue(siren.isSinging());
    }

    @Test
    void aLongReturnWithNoPlayerNearIsEndedAtHome() {
        SirenIslandRespawnMod.CONFIG.returnDelaySeconds = 0;
        // No delay and a slow speed of 0.1 keep the Siren far away, so only the time limit can end
        // this return.
        SirenIslandRespawnMod.CONFIG.returnSpeed = 0.1D;
        EntitySiren siren = homedSiren();
        game.run("move 1 60.5 64 0.5");
        game.run("tick 599");
        assertTrue(distanceToHome(siren) > 40.0D);
        // After 599 ticks it is still more than 40 blocks off; the 600th tick places it exactly at
        // home, at distance 0.
        game.run("tick 1");
        assertEquals(0.0D, distanceToHome(siren));
    }

    @Test
    void homeAndSlotAreSavedWithTheSirenAndABrokenSlotLoadsNoHome() {
        EntitySiren siren = homedSiren();
        siren.setHairColor(1);
        game.run("reload");
        EntitySiren loaded = game.sirens().get(0);
        class_2487 nbt = loaded.writeNbt(new class_2487());
        assertEquals(siren.method_5667(), loaded.method_5667());
        assertEquals(((SirenHomeData) siren).sirenrespawn$getHome(), ((SirenHomeData) loaded).sirenrespawn$getHome());
        assertEquals(((SirenHomeData) siren).sirenrespawn$getSlotId(), ((SirenHomeData) loaded).sirenrespawn$getSlotId());
        // HairColor survives the reload, so the mod's added data does not replace the Siren's own
        // saved fields.
        assertEquals(1, nbt.method_10550("HairColor"));
        // A slot value that cannot be read must load as no home, without the read failing.
        nbt.method_10582("SirenIslandRespawnSlot", "broken");
        EntitySiren broken = IceAndFire.SIREN.method_5883(game.world());
        broken.readNbt(nbt);
        assertFalse(((SirenHomeData) broken).sirenrespawn$hasHome());
    }
}
