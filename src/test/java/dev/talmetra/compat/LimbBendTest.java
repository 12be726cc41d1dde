/*
 * Poses baked player, armor and zombie models and checks the geometry they draw. A playing bend
 * turns a limb's lower half about its middle and keeps the surface closed, and stopping the
 * animation straightens the limb again. A config flag set to off keeps its group straight, the
 * held item follows the forearm, and a part that can't bend is warned about only once. Bends are
 * given in radians per bone name through AvatarAnimManager.play, and the geometry is read back in
 * pixels through TestHost.draw.
 */
package dev.talmetra.compat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.blaze3d.vertex.PoseStack;
import com.zigythebird.playeranim.animation.AvatarAnimManager;

import dev.talmetra.compat.integration.BendRenderer;

import java.nio.file.Path;
import java.util.List;
import java.util.Map;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.entity.layers.ItemInHandLayer;
import net.minecraft.client.renderer.entity.state.AvatarRenderState;
import net.minecraft.client.renderer.entity.state.HumanoidRenderState;
import net.minecraft.client.renderer.item.ItemStackRenderState;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.item.ItemStack;

import org.joml.Matrix4f;
import org.joml.Vector3f;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class LimbBendTest {
    /**
     * A quarter turn puts the bent half square to the upper half, so its extents are whole numbers
     * that are easy to check.
     */
    private static final float RIGHT_ANGLE = (float) (Math.PI / 2.0);

    @Test
    void aPlayingBendTurnsTheLowerHalfAndAStoppedOneStraightens(@TempDir Path runDirectory) throws Exception {
        TestHost.start(runDirectory, null);
        EntityModelSet models = EntityModelSet.vanilla();
        PlayerModel model = new PlayerModel(models.bakeLayer(ModelLayers.PLAYER));
        // Only the right arm's bone is animated, so the other limbs get no bend.
        AvatarRenderState state = playing(Map.of("right_arm", RIGHT_ANGLE));

        model.setupAnim(state);
        List<Vector3f> arm = TestHost.draw(model.root()).get("/right_arm");
        // The arm spans y 0 to 12 and z -2 to 2. Its lower half turns about y 6, so the hand end faces
        // forward at z 6, between y 4 and 8.
        assertTrue(arm.size() / 4 > 6);
        // The extents are x 4, y 8 and z 8: the upper half keeps y 0 to 6, the turned half spans y
        // 4 to 8, and z now runs from -2 to 6.
        assertTrue(new Vector3f(4.0F, 8.0F, 8.0F).equals(TestHost.size(arm), 1.0e-3F), TestHost.size(arm)::toString);
        // These two points are corners of the hand-end face, 4 apart in x, the arm's width.
        assertTrue(arm.stream().anyMatch(vertex -> vertex.distance(-8.0F, 4.0F, 6.0F) < 1.0e-3F));
        assertTrue(arm.stream().anyMatch(vertex -> vertex.distance(-4.0F, 8.0F, 6.0F) < 1.0e-3F));
        // The quads' vector areas cancel only on a closed surface, so the halves meet at the seam.
        Vector3f area = new Vector3f();
        for (int index = 0; index < arm.size(); index += 4) {
            Vector3f diagonal = new Vector3f(arm.get(index + 2)).sub(arm.get(index));
            // The cross product of a quad's two diagonals is twice its vector area, so the sum
            // comes to zero when the quads enclose a volume.
            area.add(diagonal.cross(new Vector3f(arm.get(index + 3)).sub(arm.get(index + 1))));
        }
        assertEquals(0.0F, area.length(), 1.0e-3F);

        HumanoidModel<AvatarRenderState> armor = new HumanoidModel<>(
                models.bakeLayer(ModelLayers.PLAYER_ARMOR.chest()));
        // The armor model receives the same state, as it would while the player is drawn.
        armor.setupAnim(state);
        // More than six quads means the armor's arm was split and bent, not drawn as one box.
        assertTrue(TestHost.draw(armor.root()).get("/right_arm").size() / 4 > 6);

        // Stopping makes isActive false, so the next setupAnim resets the limb instead of keeping
        // the last bend.
        state.animManager.stop();
        model.setupAnim(state);
        List<Vector3f> straight = TestHost.draw(model.root()).get("/right_arm");
        // The arm is back to a single box, with six quads and the full 4 by 12 by 4 size.
        assertEquals(6, straight.size() / 4);
        assertTrue(new Vector3f(4.0F, 12.0F, 4.0F).equals(TestHost.size(straight), 1.0e-3F));
    }

    @Test
    void aGroupWithItsFlagOffStaysStraight(@TempDir Path runDirectory) throws Exception {
        // Legs and outer layers are turned off, while arms stay on by default.
        TestHost.start(runDirectory, "{\"bendLegs\": false, \"bendOuterLayers\": false}");
        PlayerModel model = new PlayerModel(EntityModelSet.vanilla().bakeLayer(ModelLayers.PLAYER));

        // Both the right arm and the right leg are asked to bend a quarter turn.
        model.setupAnim(playing(Map.of("right_arm", RIGHT_ANGLE, "right_leg", RIGHT_ANGLE)));
        Map<String, List<Vector3f>> parts = TestHost.draw(model.root());
        // The arm still bends, so its height drops to 8 as in the first test.
        assertEquals(8.0F, TestHost.size(parts.get("/right_arm")).y, 1.0e-3F);
        // The sleeve stays straight at 12 plus a 0.25 grow on each end, which gives 12.5.
        assertEquals(12.5F, TestHost.size(parts.get("/right_arm/right_sleeve")).y, 1.0e-3F);
        // The leg was asked to bend, but with bendLegs off it keeps its full 12.
        assertEquals(12.0F, TestHost.size(parts.get("/right_leg")).y, 1.0e-3F);
        // The pants stay straight at 12.5, like the sleeve.
        assertEquals(12.5F, TestHost.size(parts.get("/right_leg/right_pants")).y, 1.0e-3F);
    }

    @Test
    void theHeldItemTurnsWithTheForearm(@TempDir Path runDirectory) throws Exception {
        TestHost.start(runDirectory, null);
        PlayerModel model = new PlayerModel(EntityModelSet.vanilla().bakeLayer(ModelLayers.PLAYER));
        AvatarRenderState state = playing(Map.of("right_arm", RIGHT_ANGLE));
        // A fresh render state with no animation played gives the unbent pose to compare against.
        Matrix4f straight = heldItem(model, new AvatarRenderState());

        // The item turns about the elbow, a quarter block down the arm from the shoulder at (-5, 2, 0).
        Vector3f elbow = new Vector3f(-5.0F / 16.0F, 2.0F / 16.0F + 0.25F, 0.0F);
        // Turning about the elbow means shifting it to the origin, rotating a quarter about x,
        // then shifting back; the item's matrix is in blocks, so the elbow is given in pixels
        // divided by 16.
        Vector3f expected = straight.getTranslation(new Vector3f()).sub(elbow).rotateX(RIGHT_ANGLE).add(elbow);
        assertTrue(expected.equals(heldItem(model, state).getTranslation(new Vector3f()), 1.0e-4F));

        // Restarting with bendArms off must give exactly the straight matrix for the same model
        // and state.
        TestHost.start(runDirectory.resolve("arms off"), "{\"bendArms\": false}");
        assertTrue(straight.equals(heldItem(model, state), 1.0e-6F));
    }

    @Test
    void aPartThatCantBendIsWarnedAboutOnce(@TempDir Path runDirectory) throws Exception {
        TestHost.start(runDirectory, null);
        // The zombie layer is baked as vanilla cubes, so its arm has nothing to bend.
        HumanoidModel<HumanoidRenderState> zombie = new HumanoidModel<>(
                EntityModelSet.vanilla().bakeLayer(ModelLayers.ZOMBIE));

        String log = TestHost.log(() -> {
            // Not a player's state, so the zombie's vanilla parts are left alone.
            zombie.setupAnim(new HumanoidRenderState());
            // The call has to return false, since the first cube is not bendable.
            assertFalse(BendRenderer.apply(zombie.rightArm, 0.0F, RIGHT_ANGLE, "zombie_right_arm"));
            // A second call with the same name shows that the warning is not repeated.
            assertFalse(BendRenderer.apply(zombie.rightArm, 0.0F, RIGHT_ANGLE, "zombie_right_arm"));
        });
        // split returns one more piece than there are matches, so a length of 2 means the text
        // appears exactly once.
        assertEquals(2, log.split("Bend integration unavailable").length, log);
        // The warning names the part that was passed in and why it was refused.
        assertTrue(log.contains("zombie_right_arm: first cube is not bendable"), log);
    }

    /**
     * Each call makes a new state whose own manager is already playing the given bends.
     */
    private static AvatarRenderState playing(Map<String, Float> bends) {
        AvatarRenderState state = new AvatarRenderState();
        state.animManager = new AvatarAnimManager();
        state.animManager.play(bends);
        return state;
    }

    /**
     * A one-element array lets the callback hand out the pose it receives; only the right arm's
     * item is submitted.
     */
    private static Matrix4f heldItem(PlayerModel model, AvatarRenderState state) {
        Matrix4f[] held = new Matrix4f[1];
        new ItemInHandLayer<AvatarRenderState>(model).submitArmWithItem(state, new ItemStackRenderState(),
                new ItemStack(), HumanoidArm.RIGHT, new PoseStack(),
                (poseStack, item, light) -> held[0] = new Matrix4f(poseStack.last().pose()), 0);
        return held[0];
    }
}
