/*
 * Checks how the bend config file is read when the client starts. On a first run the defaults are
 * written, keys missing from the file take their defaults one by one, and a file that is not a
 * JSON object is replaced by full defaults with a warning. Each test uses its own temporary run
 * directory.
 */
package dev.talmetra.compat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import dev.talmetra.compat.config.BendCompatConfig;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class BendCompatConfigTest {
    @Test
    void firstStartWritesTheDefaultsAndReportsTheRenderer(@TempDir Path runDirectory) throws Exception {
        // A null config writes no file, so the client starts without one and has to create it.
        String log = TestHost.start(runDirectory, null);

        // The file is compared as parsed JSON, so its key order and whitespace don't matter.
        JsonObject file = JsonParser.parseString(Files.readString(
                runDirectory.resolve("config/emotecraft-bend-compat.json"))).getAsJsonObject();
        assertEquals(JsonParser.parseString("{\"enabled\": true, \"bendArms\": true, \"bendLegs\": true,"
                + " \"bendOuterLayers\": true, \"debug\": false}"), file);
        // The startup log must name the mod, the library integration and the renderer state.
        assertTrue(log.contains("TalmeTra initialized"), log);
        assertTrue(log.contains("PlayerAnimator integration: available"), log);
        assertTrue(log.contains("Bend renderer: active"), log);
    }

    @Test
    void aKeyLeftOutFallsBackAlone(@TempDir Path runDirectory) throws Exception {
        // Only enabled and bendLegs are given, so the other three keys have to fall back to their
        // defaults.
        String log = TestHost.start(runDirectory, "{\"enabled\": false, \"bendLegs\": false}");

        // This reads the config loaded by the start just above.
        BendCompatConfig config = EmotecraftBendCompat.config();
        assertFalse(config.enabled);
        assertFalse(config.bendLegs);
        assertTrue(config.bendArms);
        assertTrue(config.bendOuterLayers);
        assertFalse(config.debug);
        // With enabled false, the renderer line reads disabled by config instead of active.
        assertTrue(log.contains("Bend renderer: disabled by config"), log);
    }

    @Test
    void aFileThatIsNoJsonObjectGivesFullDefaultsWithAWarning(@TempDir Path runDirectory) throws Exception {
        // A JSON array is valid JSON but not an object, so even the enabled false inside it is
        // ignored.
        String log = TestHost.start(runDirectory, "[{\"enabled\": false}]");

        BendCompatConfig config = EmotecraftBendCompat.config();
        assertTrue(config.enabled && config.bendArms && config.bendLegs && config.bendOuterLayers);
        assertFalse(config.debug);
        // The message has to be logged at warning level, not just printed.
        assertTrue(log.contains("WARN") && log.contains("Invalid bend config"), log);
    }
}
