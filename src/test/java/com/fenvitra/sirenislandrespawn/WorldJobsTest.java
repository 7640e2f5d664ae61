/*
 * Tests the world-level jobs kept in SirenRespawnState. These cover slots created by adoption,
 * respawn timers started by deaths and counted only near a player, Sirens lost in unloaded chunks
 * being replaced, scans of legacy islands, and state saved across a reload. With the defaults, 5
 * minutes is 6000 ticks. The 99-then-1 tick steps show that island scans act on a 100-tick cycle.
 */
package com.fenvitra.sirenislandrespawn;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fenvitra.sirenislandrespawn.data.SirenRespawnState;
import com.iafenvoy.iceandfire.entity.EntitySiren;

import java.util.List;
import java.util.UUID;

import net.minecraft.class_1923;
import net.minecraft.class_2338;
import net.minecraft.class_2680;
import net.minecraft.server.Main;
import org.junit.jupiter.api.Test;

class WorldJobsTest {
    private final Main game = Games.start();

    /**
     * The slot is looked up by the id the Siren carries, so this still works after the Siren is
     * dead.
     */
    private SirenRespawnState.Slot slotOf(SirenHomeData siren) {
        return Games.state(game).get(siren.sirenrespawn$getSlotId());
    }

    @Test
    void deathOfAHomedSirenStartsItsSlotTimerAndAHomelessOneLeavesNoSlot() {
        game.run("island 0 64 0 2");
        game.run("join Alex");
        game.run("kill 2");
        // Siren 2 dies before any tick has adopted it, so no slot is created.
        assertEquals(0, Games.state(game).slots().size());
        game.run("tick 1");
        SirenHomeData siren = Games.siren(game, 1);
        game.run("kill 1");
        // The timer starts at respawn minutes times 1200: 5 × 1200 = 6000, and currentSiren is
        // cleared.
        assertEquals(5 * 1200, slotOf(siren).respawnRemainingTicks);
        assertNull(slotOf(siren).currentSiren);
    }

    @Test
    void timerRunsNearTheHomeAndRespawnsASingingSirenThere() {
        game.run("island 0 64 0 1");
        game.run("join Alex");
        game.run("tick 1");
        SirenHomeData dead = Games.siren(game, 1);
        game.run("kill 1");
        game.run("tick 5998");
        // The timer drops 20 at a time: after 5998 more ticks, 20 remain, and the next tick takes
        // the last 20 and spawns the Siren.
        assertEquals(20, slotOf(dead).respawnRemainingTicks);
        assertTrue(game.sirens().isEmpty());
        game.run("tick 1");
        EntitySiren born = game.sirens().get(0);
        assertTrue(born.isSinging());
        assertEquals(dead.sirenrespawn$getHome(), born.method_24515());
        // The new Siren takes the dead one's home block and slot id, and the slot now records its
        // UUID.
        assertEquals(born.method_5667(), slotOf(dead).currentSiren);
        assertEquals(dead.sirenrespawn$getSlotId(), ((SirenHomeData) born).sirenrespawn$getSlotId());
    }

    @Test
    void timerWaitsForANearNonSpectatorPlayerAndATickingHomeChunk() {
        SirenIslandRespawnMod.CONFIG.respawnActivationRangeBlocks = 16;
        game.run("island 0 64 0 1");
        game.run("join Alex");
        game.run("tick 1");
        SirenHomeData dead = Games.siren(game, 1);
        game.run("kill 1");
        game.run("tp 40 63 0");
        // Each of three 40-tick waits must leave the timer at 6000. The first is a player 40
        // blocks away with range 16. The second is a spectator standing at home. The third is a
        // survival player 500 blocks away with range 2048, where the range covers the player but
        // the home chunk is not ticking.
        game.run("tick 40");
        game.run("tp 0 63 0");
        game.run("gamemode spectator");
        game.run("tick 40");
        SirenIslandRespawnMod.CONFIG.respawnActivationRangeBlocks = 2048;
        game.run("gamemode survival");
        game.run("tp 500 63 0");
        game.run("tick 40");
        assertEquals(6000, slotOf(dead).respawnRemainingTicks);
        game.run("tp 0 63 0");
        game.run("tick 40");
        // Back at home, 40 ticks take away 40: 6000 - 40 = 5960.
        assertEquals(5960, slotOf(dead).respawnRemainingTicks);
    }

    @Test
    void respawnWithNoFreeSpotRetriesLater() {
        game.run("island 0 64 0 1");
        game.run("join Alex");
        game.run("tick 1");
        SirenHomeData dead = Games.siren(game, 1);
        game.run("kill 1");
        fillRock(class_2680.STONE);
        // With the space above the rock full, the timer reaches 0 but nothing spawns. The slot
        // stays at 0, and 20 ticks after the space is cleared, the Siren appears.
        game.run("tick 6000");
        assertEquals(0, slotOf(dead).respawnRemainingTicks);
        assertTrue(game.sirens().isEmpty());
        fillRock(class_2680.AIR);
        game.run("tick 20");
        assertEquals(1, game.sirens().size());
    }

    /**
     * Fills x and z from -4 to 4 and y from 64 to 75, which is just above the rock's stone (that
     * ends at 63), so no spawn spot over the home is free.
     */
    private void fillRock(class_2680 block) {
        for (int x = -4; x <= 4; x++) {
            for (int z = -4; z <= 4; z++) {
                for (int y = 64; y <= 75; y++) {
                    game.world().method_8501(new class_2338(x, y, z), block);
                }
            }
        }
    }

    @Test
    void aSirenLostInAnUnloadedChunkIsReplacedAtHomeAndRemovedWhenFound() {
        game.run("island 0 64 0 1");
        game.run("join Alex");
        game.run("tick 1");
        EntitySiren lost = game.sirens().get(0);
        game.run("move 1 800.5 64 0.5");
        game.run("tick 98");
        // Once the Siren is 800 blocks away it drops out of the list. After 1 + 98 = 99 ticks no
        // replacement exists yet; the 100th tick adds one at home.
        assertTrue(game.sirens().isEmpty());
        game.run("tick 1");
        EntitySiren replacement = game.sirens().get(0);
        assertEquals(((SirenHomeData) lost).sirenrespawn$getHome(), replacement.method_24515());
        game.run("tp 800 63 0");
        game.run("tick 1");
        // Going to 800 loads the lost Siren again, and one tick removes it so the slot does not
        // have two Sirens.
        assertFalse(lost.method_5805());
    }

    @Test
    void aSirenWhoseSlotWaitsForARespawnIsRemovedWhenItTicks() {
        game.run("island 0 64 0 1");
        game.run("join Alex");
        game.run("tick 1");
        EntitySiren lost = game.sirens().get(0);
        game.run("move 1 800.5 64 0.5");
        game.run("tick 99");
        // Killing the replacement leaves the slot waiting for a respawn. When the old Siren ticks
        // again it is removed instead of filling the slot, and the timer keeps running above 0.
        game.run("kill 1");
        game.run("tp 800 63 0");
        game.run("tick 1");
        assertFalse(lost.method_5805());
        assertTrue(slotOf((SirenHomeData) lost).respawnRemainingTicks > 0);
    }

    @Test
    void legacyIslandHasItsThreeNearestSirensAdoptedWithHomesApart() {
        game.run("island 0 64 0 5");
        game.run("join Alex");
        // Each Siren is put in water at y 60, at about 6.5, 7.5, 8.5, 10.5 and 11.5 blocks from
        // the centre, so the first three are the nearest.
        double[][] water = {{6.5, 0.5}, {0.5, 7.5}, {-8.5, 0.5}, {0.5, -10.5}, {11.5, 0.5}};
        for (int n = 0; n < water.length; n++) {
            game.run("move " + (n + 1) + " " + water[n][0] + " 60 " + water[n][1]);
        }
        game.run("tick 99");
        assertEquals(0, Games.state(game).slots().size());
        game.run("tick 1");
        List<EntitySiren> sirens = game.sirens();
        for (int n = 0; n < 5; n++) {
            assertEquals(n < 3, ((SirenHomeData) sirens.get(n)).sirenrespawn$hasHome());
        }
        for (int a = 0; a < 3; a++) {
            for (int b = a + 1; b < 3; b++) {
                class_2338 one = ((SirenHomeData) sirens.get(a)).sirenrespawn$getHome();
                class_2338 two = ((SirenHomeData) sirens.get(b)).sirenrespawn$getHome();
                // Homes must be at least 3 blocks apart horizontally, so the squared x-z distance
                // is at least 9.
                assertTrue(Math.pow(one.method_10263() - two.method_10263(), 2) + Math.pow(one.method_10260() - two.method_10260(), 2) >= 9);
            }
        }
        // The island record counts 3 slots, one for each adopted Siren.
        assertEquals(3, Games.state(game).getIsland(class_1923.method_8331(0, 0)).slotCount);
    }

    @Test
    void emptyLegacyIslandIsRestoredAfterTwoScansAndItsSlotsRespawn() {
        game.run("island 0 64 0 0");
        game.run("join Alex");
        game.run("tick 100");
        assertEquals(0, Games.state(game).slots().size());
        // The first scan of an island with no Sirens creates nothing. The second scan, 100 ticks
        // later, marks the island restoredLegacyEmpty and creates 1 to 3 slots, each with a full
        // 6000-tick timer.
        game.run("tick 100");
        SirenRespawnState.IslandRecord island = Games.state(game).getIsland(class_1923.method_8331(0, 0));
        assertTrue(island.restoredLegacyEmpty);
        assertTrue(island.slotCount >= 1 && island.slotCount <= 3);
        assertEquals(island.slotCount, Games.state(game).slots().size());
        Games.state(game).slots().forEach(slot -> assertEquals(6000, slot.respawnRemainingTicks));
        game.run("tick 6000");
        assertEquals(island.slotCount, game.sirens().size());
    }

    @Test
    void islandWithManagedSlotsIsRecordedWithoutRestoringAndTheSettingOffScansNothing() {
        game.run("island 0 64 0 1");
        // This second island has no Sirens; its structure start is at chunk 0, 3 because 48 >> 4 =
        // 3.
        game.run("island 0 64 48 0");
        game.run("join Alex");
        game.run("tick 1");
        game.run("kill 1");
        game.run("tick 99");
        SirenRespawnState.IslandRecord island = Games.state(game).getIsland(class_1923.method_8331(0, 0));
        assertEquals(1, island.slotCount);
        // The island already has a slot from the killed Siren, so the scan records it with that
        // one slot and does not restore it.
        assertFalse(island.restoredLegacyEmpty);
        assertEquals(1, Games.state(game).slots().size());
        SirenIslandRespawnMod.CONFIG.adoptExistingSingingSirens = false;
        game.run("tp 0 63 48");
        game.run("tick 400");
        // With adoption switched off, 400 ticks with a player at the empty island leave no record
        // for it.
        assertNull(Games.state(game).getIsland(class_1923.method_8331(0, 3)));
    }

    @Test
    void slotsAndIslandsAreKeptAcrossARestart() {
        game.run("island 0 64 0 2");
        game.run("join Alex");
        game.run("tick 1");
        UUID living = game.sirens().get(1).method_5667();
        game.run("kill 1");
        game.run("tick 99");
        game.run("reload");
        SirenRespawnState state = Games.state(game);
        assertEquals(2, state.slots().size());
        // The dead Siren's slot reads 5900. Counting in steps of 20 over the 99 ticks after the
        // kill, ticks 20, 40, 60, 80 and 100 take 100 from 6000. The living Siren's slot reads -1,
        // which means no timer is running.
        assertEquals(List.of(5900, -1), state.slots().stream().map(slot -> slot.respawnRemainingTicks).toList());
        assertEquals(living, state.slots().stream().toList().get(1).currentSiren);
        // homePos must be stored rather than left at 0.
        assertNotEquals(0L, state.slots().stream().toList().get(0).homePos);
        assertEquals(2, state.getIsland(class_1923.method_8331(0, 0)).slotCount);
    }
}
