/*
 * Holds the six tunable settings, loads them from a properties file in the Fabric config
 * directory, clamps them into fixed ranges and writes them back with explanatory comments. load,
 * apply and copyFrom each end in sanitize, so a loaded or applied instance holds only in-range
 * numbers. load also rewrites the file every time, which creates it with defaults on first run and
 * normalises hand-edited values.
 */
package com.fenvitra.sirenislandrespawn.config;

import com.fenvitra.sirenislandrespawn.SirenIslandRespawnMod;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;

import net.fabricmc.loader.api.FabricLoader;

public final class ModConfig {
    private static final String FILE_NAME = "siren-island-respawn.properties";

    /**
     * These initial values are the defaults used when the file or a key is missing.
     */
    public int respawnTimeMinutes = 5;
    public int returnDelaySeconds = 15;
    public int respawnActivationRangeBlocks = 160;
    public double returnSpeed = 1.15D;
    public int homeArrivalDistanceBlocks = 5;
    public boolean adoptExistingSingingSirens = true;

    /**
     * Converts at 20 ticks per second: the default 5 minutes gives 5*60*20 = 6000 ticks, and the
     * 1440 maximum gives 1,728,000, well within int range.
     */
    public int respawnTimeTicks() {
        return this.respawnTimeMinutes * 60 * 20;
    }

    /**
     * The default 15 seconds gives 300 ticks, and 0 gives no delay.
     */
    public int returnDelayTicks() {
        return this.returnDelaySeconds * 20;
    }

    public static ModConfig load() {
        ModConfig config = new ModConfig();
        Path path = getPath();
        Properties properties = new Properties();
        if (Files.exists(path)) {
            try (InputStream input = Files.newInputStream(path)) {
                properties.load(input);
                // Keys are parsed one after another. If one fails, the exception is logged; keys
                // already read keep their file values and the rest stay at their defaults.
                config.respawnTimeMinutes = positiveInt(properties, "respawn-time-minutes", config.respawnTimeMinutes);
                config.returnDelaySeconds = nonNegativeInt(properties, "return-delay-seconds", config.returnDelaySeconds);
                config.respawnActivationRangeBlocks = positiveInt(properties, "respawn-activation-range-blocks", config.respawnActivationRangeBlocks);
                config.returnSpeed = positiveDouble(properties, "return-speed", config.returnSpeed);
                config.homeArrivalDistanceBlocks = positiveInt(properties, "home-arrival-distance-blocks", config.homeArrivalDistanceBlocks);
                config.adoptExistingSingingSirens = booleanValue(properties, "adopt-existing-singing-sirens", config.adoptExistingSingingSirens);
            } catch (Exception e) {
                SirenIslandRespawnMod.LOGGER.error("Could not read {}. Defaults will be used.", path, e);
            }
        }
        // Runs whether or not the file existed or could be read, so the ranges are always applied
        // and the file is rewritten in normalised form.
        config.sanitize();
        config.save();
        return config;
    }

    public void apply(int respawnTimeMinutes, int returnDelaySeconds, int respawnActivationRangeBlocks, double returnSpeed, int homeArrivalDistanceBlocks, boolean adoptExistingSingingSirens) {
        this.respawnTimeMinutes = respawnTimeMinutes;
        this.returnDelaySeconds = returnDelaySeconds;
        this.respawnActivationRangeBlocks = respawnActivationRangeBlocks;
        this.returnSpeed = returnSpeed;
        this.homeArrivalDistanceBlocks = homeArrivalDistanceBlocks;
        this.adoptExistingSingingSirens = adoptExistingSingingSirens;
        sanitize();
    }

    public void copyFrom(ModConfig other) {
        apply(
                other.respawnTimeMinutes,
                other.returnDelaySeconds,
                other.respawnActivationRangeBlocks,
                other.returnSpeed,
                other.homeArrivalDistanceBlocks,
                other.adoptExistingSingingSirens
        );
    }

    /**
     * Ranges are respawn 1-1440 minutes, return delay 0-3600 seconds, activation range 16-2048
     * blocks, speed 0.1-5.0 and arrival distance 1-32 blocks; for example, a range of 8 becomes
     * 16. The boolean is left as it is.
     */
    public void sanitize() {
        this.respawnTimeMinutes = clamp(this.respawnTimeMinutes, 1, 1440);
        this.returnDelaySeconds = clamp(this.returnDelaySeconds, 0, 3600);
        this.respawnActivationRangeBlocks = clamp(this.respawnActivationRangeBlocks, 16, 2048);
        this.returnSpeed = Math.max(0.1D, Math.min(5.0D, this.returnSpeed));
        this.homeArrivalDistanceBlocks = clamp(this.homeArrivalDistanceBlocks, 1, 32);
    }

    public void save() {
        Path path = getPath();
        Properties properties = new Properties();
        properties.setProperty("respawn-time-minutes", Integer.toString(this.respawnTimeMinutes));
        properties.setProperty("return-delay-seconds", Integer.toString(this.returnDelaySeconds));
        properties.setProperty("respawn-activation-range-blocks", Integer.toString(this.respawnActivationRangeBlocks));
        properties.setProperty("return-speed", Double.toString(this.returnSpeed));
        properties.setProperty("home-arrival-distance-blocks", Integer.toString(this.homeArrivalDistanceBlocks));
        properties.setProperty("adopt-existing-singing-sirens", Boolean.toString(this.adoptExistingSingingSirens));

        String comments = "Siren Island Respawn configuration\n"
                + "respawn-time-minutes: MINUTES a dead Siren must wait before respawning.\n"
                + "return-delay-seconds: SECONDS without a target before a living Siren starts returning home.\n"
                + "respawn-activation-range-blocks: respawn time only advances while a non-spectator player is within this many BLOCKS of the island.\n"
                + "return-speed: navigation speed used while returning to the island.\n"
                + "home-arrival-distance-blocks: distance in BLOCKS considered close enough to the home rock.\n"
                + "adopt-existing-singing-sirens: adopts Sirens from existing islands and restores already-generated Siren Islands that are completely empty.";

        try {
            // Creates the config directory first so the write works on a fresh setup. An
            // IOException is logged and the in-memory values stay as they are.
            Files.createDirectories(path.getParent());
            try (OutputStream output = Files.newOutputStream(path)) {
                // Properties.store writes the multi-line comment as '#' lines above the keys; key
                // order in the file is not fixed.
                properties.store(output, comments);
            }
        } catch (IOException e) {
            SirenIslandRespawnMod.LOGGER.error("Could not write {}.", path, e);
        }
    }

    private static Path getPath() {
        return FabricLoader.getInstance().getConfigDir().resolve(FILE_NAME);
    }

    private static int clamp(int value, int min, int max) {
        return Math.max(min, Math.min(max, value));
    }

    /**
     * A missing key falls back to the default. A value below 1 is raised to 1 here and later
     * clamped by sanitize, while non-numeric text throws and is handled in load.
     */
    private static int positiveInt(Properties p, String key, int fallback) {
        int value = Integer.parseInt(p.getProperty(key, Integer.toString(fallback)).trim());
        return Math.max(1, value);
    }

    /**
     * Works like positiveInt but allows 0; for example, -5 becomes 0.
     */
    private static int nonNegativeInt(Properties p, String key, int fallback) {
        int value = Integer.parseInt(p.getProperty(key, Integer.toString(fallback)).trim());
        return Math.max(0, value);
    }

    /**
     * Unlike the int helpers, a zero or negative speed is replaced by the fallback instead of
     * being raised; for example, -1 yields the default 1.15.
     */
    private static double positiveDouble(Properties p, String key, double fallback) {
        double value = Double.parseDouble(p.getProperty(key, Double.toString(fallback)).trim());
        return value > 0.0D ? value : fallback;
    }

    /**
     * Only "true" in any letter case gives true, and other text such as "yes" reads as false. A
     * missing key keeps the fallback.
     */
    private static boolean booleanValue(Properties p, String key, boolean fallback) {
        return Boolean.parseBoolean(p.getProperty(key, Boolean.toString(fallback)).trim());
    }
}
