/*
 * Bends a held item along with the arm while a Player Animation Library animation plays. Just
 * before the first mulPose in submitArmWithItem, it asks the avatar's animation manager for that
 * arm's 3D transform. It then reads the bend angle and rotates the pose stack by it about X,
 * around a point 0.25 units up Y.
 */
package dev.talmetra.compat.mixin;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;
import com.zigythebird.playeranim.accessors.IAvatarAnimationState;
import com.zigythebird.playeranim.animation.AvatarAnimManager;
import com.zigythebird.playeranimcore.bones.PlayerAnimBone;

import dev.talmetra.compat.EmotecraftBendCompat;
import dev.talmetra.compat.bend.BendTransform;

import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.layers.ItemInHandLayer;
import net.minecraft.client.renderer.entity.state.ArmedEntityRenderState;
import net.minecraft.client.renderer.item.ItemStackRenderState;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(ItemInHandLayer.class)
abstract class ItemInHandLayerMixin<S extends ArmedEntityRenderState> {
    /**
     * Each layer instance keeps one bone per arm, and the bone is refilled on each call instead of
     * being allocated every frame.
     */
    @Unique
    private final PlayerAnimBone bendCompat$rightArm = new PlayerAnimBone("right_arm");

    @Unique
    private final PlayerAnimBone bendCompat$leftArm = new PlayerAnimBone("left_arm");

    /**
     * ordinal 0 picks the first mulPose call. INVOKE injects before that call, so the bend lands
     * ahead of the layer's own rotations.
     */
    @Inject(method = "submitArmWithItem", at = @At(value = "INVOKE",
            target = "Lcom/mojang/blaze3d/vertex/PoseStack;mulPose(Lorg/joml/Quaternionfc;)V",
            ordinal = 0))
    private void bendCompat$transformHeldItem(
            S renderState,
            ItemStackRenderState itemState,
            ItemStack itemStack,
            HumanoidArm arm,
            PoseStack pose,
            SubmitNodeCollector collector,
            int light,
            CallbackInfo callback) {
        // Skips when the mod or arm bending is disabled, or when the render state lacks the
        // animation accessor.
        if (!EmotecraftBendCompat.config().enabled || !EmotecraftBendCompat.config().bendArms
                || !(renderState instanceof IAvatarAnimationState accessor)) {
            return;
        }
        AvatarAnimManager manager = accessor.playerAnimLib$getAnimManager();
        // No manager, or an inactive one, means no animation is running, so the item keeps its
        // vanilla placement.
        if (manager == null || !manager.isActive()) {
            return;
        }

        PlayerAnimBone arm3D = arm == HumanoidArm.LEFT ? bendCompat$leftArm : bendCompat$rightArm;
        // Clearing bend first means a manager that writes no bend leaves 0 instead of the previous
        // frame's value.
        arm3D.bend = 0.0F;
        manager.get3DTransform(arm3D);
        // Sanitizing drops NaN, infinity and near-zero bends such as 5e-5, so the pose stack is
        // touched only for a real bend.
        float bend = BendTransform.sanitize(arm3D.bend);
        if (bend == 0.0F) {
            return;
        }

        // Translate, rotate, translate back turns the item about y = 0.25 instead of the current
        // origin. For example, a bend of π/2 gives a quarter turn about X around that point.
        pose.translate(0.0F, 0.25F, 0.0F);
        pose.mulPose(Axis.XP.rotation(bend));
        pose.translate(0.0F, -0.25F, 0.0F);
    }
}
