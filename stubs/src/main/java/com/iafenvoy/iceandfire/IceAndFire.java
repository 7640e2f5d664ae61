// Stand-in for Ice and Fire: registers the Siren entity type and the Siren Island structure when a server
// starts, and generates a Siren Island: a stone rock (radius 4) out of the ocean, its structure start (box
// radius 12), and singing Sirens with no home on the rock.
package com.iafenvoy.iceandfire;

import com.iafenvoy.iceandfire.entity.EntitySiren;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_1299;
import net.minecraft.class_1923;
import net.minecraft.class_2338;
import net.minecraft.class_2680;
import net.minecraft.class_2960;
import net.minecraft.class_3195;
import net.minecraft.class_3218;
import net.minecraft.class_3341;
import net.minecraft.class_3449;
import net.minecraft.class_5321;
import net.minecraft.class_7923;
import net.minecraft.class_7924;
import net.minecraft.server.MinecraftServer;

public final class IceAndFire {
    public static final class_1299<EntitySiren> SIREN = new class_1299<>(new class_2960("iceandfire", "siren"), EntitySiren::new, 0.6F, 1.8F);
    public static final class_5321<class_3195> SIREN_ISLAND = class_5321.method_29179(class_7924.field_41246, new class_2960("iceandfire", "siren_island"));

    private IceAndFire() {
    }

    public static void onServerStart(MinecraftServer server) {
        class_7923.field_41177.register(SIREN.id(), SIREN);
        server.registries.method_30530(class_7924.field_41246).register(SIREN_ISLAND.method_29177(), new class_3195() {
        });
    }

    /** A rock whose top surface is at {@code top}, with {@code count} singing Sirens standing on it. */
    public static List<EntitySiren> generateSirenIsland(class_3218 world, int x, int top, int z, int count) {
        for (int dx = -4; dx <= 4; dx++) {
            for (int dz = -4; dz <= 4; dz++) {
                for (int y = 50; y < top && dx * dx + dz * dz <= 16; y++) {
                    world.method_8501(new class_2338(x + dx, y, z + dz), class_2680.STONE);
                }
            }
        }
        class_3195 structure = world.method_30349().method_30530(class_7924.field_41246).method_29107(SIREN_ISLAND);
        world.method_27056().starts.add(new class_3449(structure, new class_1923(x >> 4, z >> 4), new class_3341(x - 12, 40, z - 12, x + 12, top + 10, z + 12)));
        List<EntitySiren> sirens = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            EntitySiren siren = SIREN.method_5883(world);
            siren.setSinging(true);
            siren.method_5808(x + (i % 3 - 1) * 2 + 0.5D, top, z + (i / 3 % 3 - 1) * 2 + 0.5D, 0.0F, 0.0F);
            world.method_8649(siren);
            sirens.add(siren);
        }
        return sirens;
    }
}
