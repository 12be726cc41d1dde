/*
 * Bakes vanilla model layers after a client start and records the class of each part's cube by
 * path. Player limbs, their outer layers and player armor limbs have to come out as
 * BendableLimbCube. The head, other entities' layers and every layer under a disabled config stay
 * ModelPart.Cube. With debug on, a bendable bake is logged with its layer name, and vanillaBake
 * also checks that no such line appears.
 */
package dev.talmetra.compat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.blaze3d.vertex.PoseStack;

import dev.talmetra.compat.render.BendableLimbCube;

import java.nio.file.Path;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.model.geom.ModelPart;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class BendableBakeTest {
    @Test
    void playerLayersBakeLimbsBendableAndTheHeadVanilla(@TempDir Path runDirectory) throws Exception {
        TestHost.start(runDirectory, "{\"debug\": true}");
        EntityModelSet models = EntityModelSet.vanilla();
        Map<String, Class<?>> player = new HashMap<>();
        Map<String, Class<?>> armor = new HashMap<>();
        // Only the two bakes run inside log, so the captured text holds what baking logged and not
        // the startup lines.
        String log = TestHost.log(() -> {
            player.putAll(cubeTypes(models.bakeLayer(ModelLayers.PLAYER)));
            // Slim armor legs check that armor limbs are swapped as well, not only the player
            // layer.
            armor.putAll(cubeTypes(models.bakeLayer(ModelLayers.PLAYER_SLIM_ARMOR.legs())));
        });

        assertEquals(BendableLimbCube.class, player.get("/right_arm"));
        assertEquals(BendableLimbCube.class, player.get("/right_arm/right_sleeve"));
        assertEquals(BendableLimbCube.class, player.get("/left_leg/left_pants"));
        // The head and hat stay vanilla, which shows that only the limbs are swapped.
        assertEquals(ModelPart.Cube.class, player.get("/head"));
        assertEquals(ModelPart.Cube.class, player.get("/head/hat"));
        // The debug line names the baked layer as minecraft:player#main.
        assertTrue(log.contains("INFO") && log.contains("minecraft:player#main"), log);
        assertEquals(BendableLimbCube.class, armor.get("/left_leg"));
    }

    @Test
    void otherLayersAndADisabledConfigBakeVanilla(@TempDir Path runDirectory) throws Exception {
        TestHost.start(runDirectory, "{\"debug\": true}");
        // Every cube of the layer must be the vanilla class, so the set holds that single class
        // and nothing else.
        assertEquals(Set.of(ModelPart.Cube.class), vanillaBake(ModelLayers.ZOMBIE));

        // The client restarts in a subfolder, so the disabled config is read from a directory of
        // its own.
        TestHost.start(runDirectory.resolve("disabled"), "{\"enabled\": false, \"debug\": true}");
        assertEquals(Set.of(ModelPart.Cube.class), vanillaBake(ModelLayers.PLAYER));
    }

    private static Set<Class<?>> vanillaBake(ModelLayerLocation layer) throws Exception {
        Set<Class<?>> types = new HashSet<>();
        // A fresh model set is baked, so no part of the player layer baked under the earlier start
        // is reused.
        String log = TestHost.log(() -> types.addAll(cubeTypes(EntityModelSet.vanilla().bakeLayer(layer)).values()));
        assertFalse(log.contains("Bendable bake"), log);
        return types;
    }

    private static Map<String, Class<?>> cubeTypes(ModelPart root) {
        Map<String, Class<?>> types = new HashMap<>();
        // visit passes each cube's path from the root, such as /right_arm/right_sleeve; when a
        // part has several cubes, the map keeps the class of the last one visited.
        root.visit(new PoseStack(), (pose, path, index, cube) -> types.put(path, cube.getClass()));
        return types;
    }
}
