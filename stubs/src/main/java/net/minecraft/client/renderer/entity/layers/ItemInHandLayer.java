// Stand-in for Minecraft's ItemInHandLayer: places each held item at the hand of the model's arm.
package net.minecraft.client.renderer.entity.layers;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.state.ArmedEntityRenderState;
import net.minecraft.client.renderer.item.ItemStackRenderState;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.item.ItemStack;

public class ItemInHandLayer<S extends ArmedEntityRenderState> {
    private final HumanoidModel<?> model;

    public ItemInHandLayer(HumanoidModel<?> model) {
        this.model = model;
    }

    /**
     * Protected in the game; public here so the host example can call it.
     */
    public void submitArmWithItem(S state, ItemStackRenderState item, ItemStack stack, HumanoidArm arm,
                                  PoseStack poseStack, SubmitNodeCollector collector, int light) {
        poseStack.pushPose();
        (arm == HumanoidArm.LEFT ? model.leftArm : model.rightArm).translateAndRotate(poseStack);
        poseStack.mulPose(Axis.XP.rotation((float) -Math.PI / 2.0F));
        poseStack.translate((arm == HumanoidArm.LEFT ? -1.0F : 1.0F) / 16.0F, 0.125F, -0.625F);
        collector.submitItem(poseStack, item, light);
        poseStack.popPose();
    }
}
