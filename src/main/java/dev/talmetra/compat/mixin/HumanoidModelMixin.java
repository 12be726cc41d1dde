package dev.talmetra.compat.mixin;

import com.zigythebird.playeranim.accessors.IAvatarAnimationState;
import com.zigythebird.playeranim.animation.AvatarAnimManager;
import com.zigythebird.playeranimcore.bones.PlayerAnimBone;

import dev.talmetra.compat.EmotecraftBendCompat;
import dev.talmetra.compat.config.BendCompatConfig;
import dev.talmetra.compat.integration.BendRenderer;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.entity.state.HumanoidRenderState;

import org.jetbrains.annotations.Nullable;
import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(HumanoidModel.class)
abstract class HumanoidModelMixin<T extends HumanoidRenderState> {
    @Shadow @Final public ModelPart rightArm;
    @Shadow @Final public ModelPart leftArm;
    @Shadow @Final public ModelPart rightLeg;
    @Shadow @Final public ModelPart leftLeg;

    /**
     * One reusable bone per limb, shared by every call on this model instance.
     */
    @Unique
    private final PlayerAnimBone bendCompat$rightArm = new PlayerAnimBone("right_arm");

    @Unique
    private final PlayerAnimBone bendCompat$leftArm = new PlayerAnimBone("left_arm");

    @Unique
    private final PlayerAnimBone bendCompat$rightLeg = new PlayerAnimBone("right_leg");

    @Unique
    private final PlayerAnimBone bendCompat$leftLeg = new PlayerAnimBone("left_leg");

    /**
     * Runs after vanilla posed the model, for the player model and, with the same state, for each
     * player armor model.
     */
    @Inject(method = "setupAnim", at = @At("TAIL"))
    private void bendCompat$bendLimbs(T renderState, CallbackInfo callback) {
        // Only player render states are touched; with enabled off the parts are left alone.
        BendCompatConfig config = EmotecraftBendCompat.config();
        if (!config.enabled || !(renderState instanceof IAvatarAnimationState accessor)) {
            return;
        }
        AvatarAnimManager manager = accessor.playerAnimLib$getAnimManager();
        // The models are shared by every player drawn, so an idle player resets the limbs that the
        // last one bent.
        boolean playing = manager != null && manager.isActive();
        AvatarAnimManager arms = playing && config.bendArms ? manager : null;
        AvatarAnimManager legs = playing && config.bendLegs ? manager : null;
        bendCompat$bendLimb(rightArm, "right_sleeve", bendCompat$rightArm, arms, config.bendOuterLayers);
        bendCompat$bendLimb(leftArm, "left_sleeve", bendCompat$leftArm, arms, config.bendOuterLayers);
        bendCompat$bendLimb(rightLeg, "right_pants", bendCompat$rightLeg, legs, config.bendOuterLayers);
        bendCompat$bendLimb(leftLeg, "left_pants", bendCompat$leftLeg, legs, config.bendOuterLayers);
    }

    /**
     * A null manager resets the limb and its outer layer, since a zero bend is a reset. The library's
     * bone carries no bend axis, so the axis is 0.
     */
    @Unique
    private static void bendCompat$bendLimb(ModelPart limb, String outerLayer, PlayerAnimBone bone,
                                            @Nullable AvatarAnimManager manager, boolean bendOuterLayers) {
        float bend = 0.0F;
        if (manager != null) {
            // Reset first, so a bend from an earlier call can't linger if get3DTransform doesn't
            // write one.
            bone.bend = 0.0F;
            manager.get3DTransform(bone);
            bend = bone.bend;
        }
        BendRenderer.apply(limb, 0.0F, bend, bone.name);
        // The armor models have no outer layers; the player model has one on each limb.
        if (limb.hasChild(outerLayer)) {
            BendRenderer.apply(limb.getChild(outerLayer), 0.0F, bendOuterLayers ? bend : 0.0F, outerLayer);
        }
    }
}
