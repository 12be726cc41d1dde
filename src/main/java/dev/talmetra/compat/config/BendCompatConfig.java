/*
 * Immutable bend settings stored as JSON in the Fabric config directory. load writes the defaults
 * when the file is absent and reads each known key with its own fallback to the default. If the
 * file cannot be read or parsed, load uses the full defaults instead. All fields are final, so a
 * caller holding an instance sees one consistent set of values.
 */
package dev.talmetra.compat.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import dev.talmetra.compat.EmotecraftBendCompat;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.loader.api.FabricLoader;

public final class BendCompatConfig {
    /**
     * Pretty printing keeps the written default file readable. Gson writes the fields under their
     * field names, which are the same keys load looks up.
     */
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final String FILE_NAME = "emotecraft-bend-compat.json";

    public final boolean enabled;
    public final boolean bendArms;
    public final boolean bendLegs;
    public final boolean bendOuterLayers;
    public final boolean debug;

    private BendCompatConfig(boolean enabled, boolean bendArms, boolean bendLegs,
                             boolean bendOuterLayers, boolean debug) {
        this.enabled = enabled;
        this.bendArms = bendArms;
        this.bendLegs = bendLegs;
        this.bendOuterLayers = bendOuterLayers;
        this.debug = debug;
    }

    public static BendCompatConfig load() {
        Path path = FabricLoader.getInstance().getConfigDir().resolve(FILE_NAME);
        BendCompatConfig defaults = defaults();
        // A missing file is created from the defaults. If that write fails it is only logged, and
        // the defaults are still returned.
        if (!Files.exists(path)) {
            defaults.save(path);
            return defaults;
        }

        try (Reader reader = Files.newBufferedReader(path)) {
            // getAsJsonObject throws if the top-level value is not an object, and the catch below
            // turns that into the defaults.
            JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();
            // Each key falls back on its own. A file holding only {"debug": true} keeps every
            // other default.
            return new BendCompatConfig(
                    getBoolean(json, "enabled", defaults.enabled),
                    getBoolean(json, "bendArms", defaults.bendArms),
                    getBoolean(json, "bendLegs", defaults.bendLegs),
                    getBoolean(json, "bendOuterLayers", defaults.bendOuterLayers),
                    getBoolean(json, "debug", defaults.debug));
        } catch (Exception exception) {
            // This broad catch covers I/O failures and malformed JSON alike, and the whole file is
            // then ignored in favour of the defaults.
            EmotecraftBendCompat.LOGGER.warn("Invalid bend config at {}; using defaults", path, exception);
            return defaults;
        }
    }

    public static BendCompatConfig defaults() {
        // Every switch is on except debug logging.
        return new BendCompatConfig(true, true, true, true, false);
    }

    /**
     * Only missing keys and non-primitive values (arrays, objects, JSON null) use the fallback.
     * Any primitive value is converted by Gson's getAsBoolean.
     */
    private static boolean getBoolean(JsonObject object, String key, boolean fallback) {
        return object.has(key) && object.get(key).isJsonPrimitive()
                ? object.get(key).getAsBoolean()
                : fallback;
    }

    private void save(Path path) {
        try {
            // The config directory is created first in case it does not exist yet. An IOException
            // from either step is only logged.
            Files.createDirectories(path.getParent());
            try (Writer writer = Files.newBufferedWriter(path)) {
                GSON.toJson(this, writer);
            }
        } catch (IOException exception) {
            EmotecraftBendCompat.LOGGER.warn("Could not create default bend config at {}", path, exception);
        }
    }
}
