/*
 * Client entry point that replaces the built-in settings with those read from disk when the client
 * initializes, then logs whether the bend integration can run. Other code reads the shared
 * settings through config(). Until onInitializeClient has run, config() returns the built-in
 * defaults.
 */
package dev.talmetra.compat;

import dev.talmetra.compat.config.BendCompatConfig;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.loader.api.FabricLoader;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class EmotecraftBendCompat implements ClientModInitializer {
    public static final String MOD_ID = "emotecraft_bend_compat";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    /**
     * Starts as the defaults so config() has a value before onInitializeClient replaces it with
     * the loaded file.
     */
    private static BendCompatConfig config = BendCompatConfig.defaults();

    public static BendCompatConfig config() {
        return config;
    }

    @Override
    public void onInitializeClient() {
        config = BendCompatConfig.load();
        LOGGER.info("TalmeTra initialized");

        // The check only chooses which messages to log. It changes no state, so the bend code
        // still follows config.enabled whether or not the library is present.
        if (FabricLoader.getInstance().isModLoaded("player_animation_library")) {
            LOGGER.info("PlayerAnimator integration: available");
            LOGGER.info("Bend renderer: {}", config.enabled ? "active" : "disabled by config");
        } else {
            LOGGER.warn("Bend integration unavailable: Player Animation Library is not installed");
        }
    }
}
