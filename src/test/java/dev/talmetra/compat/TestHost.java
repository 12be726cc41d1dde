package dev.talmetra.compat;

import com.mojang.blaze3d.vertex.PoseStack;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.fabricmc.loader.impl.launch.StandInLauncher;
import net.minecraft.client.model.geom.ModelPart;

import org.joml.Vector3f;

/**
 * Does the host's part for the tests: starts the client through the stand-in launcher and draws models.
 */
final class TestHost {
    private TestHost() {
    }

    interface Action {
        void run() throws Exception;
    }

    /**
     * Starts the client on a fresh run directory, with the given config file, or none when null, and
     * returns what it logged.
     */
    static String start(Path runDirectory, String config) throws Exception {
        if (config != null) {
            Files.createDirectories(runDirectory.resolve("config"));
            Files.writeString(runDirectory.resolve("config/emotecraft-bend-compat.json"), config);
        }
        return log(() -> StandInLauncher.startClient(runDirectory));
    }

    /**
     * The log goes to standard error, which is caught while the action runs.
     */
    static String log(Action action) throws Exception {
        PrintStream original = System.err;
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        System.setErr(new PrintStream(output, true));
        try {
            action.run();
        } finally {
            System.setErr(original);
        }
        return output.toString();
    }

    /**
     * Each part's drawn vertices in pixels, by path, e.g. "/right_arm/right_sleeve"; four make a quad.
     */
    static Map<String, List<Vector3f>> draw(ModelPart root) {
        Map<String, List<Vector3f>> parts = new LinkedHashMap<>();
        root.visit(new PoseStack(), (pose, path, index, cube) -> cube.compile(pose,
                (x, y, z, color, u, v, overlay, light, normalX, normalY, normalZ) -> parts
                        .computeIfAbsent(path, name -> new ArrayList<>()).add(new Vector3f(x, y, z).mul(16.0F)),
                0, 0, -1));
        return parts;
    }

    static Vector3f size(List<Vector3f> vertices) {
        Vector3f min = new Vector3f(Float.MAX_VALUE);
        Vector3f max = new Vector3f(-Float.MAX_VALUE);
        vertices.forEach(vertex -> {
            min.min(vertex);
            max.max(vertex);
        });
        return max.sub(min);
    }
}
