// Stand-in for the game's client start, cut down to one frame of one player: starts the mods through
// the stand-in launcher, bakes the player layer, plays an animation whose bends come from the command
// line (right_arm=1.57 left_leg=-0.8; none: no animation), poses and draws the model and both held
// items, and prints each part's quads and bounding box and each held item's matrix.
package net.minecraft.client.main;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.zigythebird.playeranim.animation.AvatarAnimManager;

import java.nio.file.Path;
import java.text.DecimalFormat;
import java.util.LinkedHashMap;
import java.util.Map;

import net.fabricmc.loader.impl.launch.StandInLauncher;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.entity.layers.ItemInHandLayer;
import net.minecraft.client.renderer.entity.state.AvatarRenderState;
import net.minecraft.client.renderer.item.ItemStackRenderState;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.item.ItemStack;

import org.joml.Vector3f;

public final class Main {
    private static final int FULL_BRIGHT = 0xF000F0;

    private Main() {
    }

    public static void main(String[] args) throws ReflectiveOperationException {
        StandInLauncher.startClient(Path.of(""));
        Map<String, Float> bends = new LinkedHashMap<>();
        for (String bend : String.join(" ", args).trim().split("\\s+")) {
            if (!bend.isEmpty()) {
                String[] pair = bend.split("=", 2);
                bends.put(pair[0], Float.parseFloat(pair[1]));
            }
        }
        AvatarRenderState state = new AvatarRenderState();
        state.animManager = new AvatarAnimManager();
        if (!bends.isEmpty()) {
            state.animManager.play(bends);
        }

        PlayerModel model = new PlayerModel(EntityModelSet.vanilla().bakeLayer(ModelLayers.PLAYER));
        model.setupAnim(state);
        Map<String, Bounds> parts = new LinkedHashMap<>();
        model.root().visit(new PoseStack(), (pose, path, index, cube) -> cube.compile(pose,
                parts.computeIfAbsent(path.substring(path.lastIndexOf('/') + 1) + " "
                        + cube.getClass().getSimpleName(), name -> new Bounds()), FULL_BRIGHT, 0, -1));
        parts.forEach((name, bounds) -> System.out.println(name + ": " + bounds));

        ItemInHandLayer<AvatarRenderState> layer = new ItemInHandLayer<>(model);
        for (HumanoidArm arm : HumanoidArm.values()) {
            layer.submitArmWithItem(state, new ItemStackRenderState(), new ItemStack(), arm, new PoseStack(),
                    (poseStack, item, light) -> System.out.print("held item, " + arm + " hand:\n"
                            + poseStack.last().pose().toString(new DecimalFormat(" 0.000;-0.000"))),
                    FULL_BRIGHT);
        }
    }

    /**
     * Counts the quads drawn into it and keeps the bounding box of their vertices, in pixels.
     */
    private static final class Bounds implements VertexConsumer {
        private final Vector3f min = new Vector3f(Float.MAX_VALUE);
        private final Vector3f max = new Vector3f(-Float.MAX_VALUE);
        private int vertices;

        @Override
        public void addVertex(float x, float y, float z, int color, float u, float v, int overlay, int light,
                              float normalX, float normalY, float normalZ) {
            Vector3f pixels = new Vector3f(x, y, z).mul(16.0F);
            min.min(pixels);
            max.max(pixels);
            vertices++;
        }

        @Override
        public String toString() {
            Vector3f size = new Vector3f(max).sub(min);
            return String.format("%d quads, x %.2f..%.2f, y %.2f..%.2f, z %.2f..%.2f (size %.2f x %.2f x %.2f)",
                    vertices / 4, min.x, max.x, min.y, max.y, min.z, max.z, size.x, size.y, size.z);
        }
    }
}
