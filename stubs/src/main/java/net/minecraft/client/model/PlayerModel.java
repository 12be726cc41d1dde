// Stand-in for Minecraft's PlayerModel: the humanoid model with the skin's outer layers.
package net.minecraft.client.model;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.client.renderer.entity.state.AvatarRenderState;

public class PlayerModel extends HumanoidModel<AvatarRenderState> {
    /**
     * The game's constructor also takes the slim flag and keeps the jacket, sleeves and pants as
     * fields; this one keeps only the humanoid parts.
     */
    public PlayerModel(ModelPart root) {
        super(root);
    }

    /**
     * Wide arms are 4 pixels wide, slim ones 3; the jacket, sleeves and pants sit a quarter pixel out.
     */
    public static MeshDefinition createMesh(CubeDeformation grow, boolean slim) {
        MeshDefinition mesh = HumanoidModel.createMesh(grow);
        PartDefinition root = mesh.getRoot();
        float armWidth = slim ? 3.0F : 4.0F;
        float armY = slim ? 2.5F : 2.0F;
        root.getChild("body").addOrReplaceChild("jacket", CubeListBuilder.create().texOffs(16, 32)
                .addBox(-4.0F, 0.0F, -2.0F, 8.0F, 12.0F, 4.0F, grow.extend(0.25F)), PartPose.ZERO);
        addLimb(root, "right_arm", 40, 16, "right_sleeve", 40, 32, 1.0F - armWidth, -2.0F, armWidth,
                PartPose.offset(-5.0F, armY, 0.0F), grow);
        addLimb(root, "left_arm", 32, 48, "left_sleeve", 48, 48, -1.0F, -2.0F, armWidth,
                PartPose.offset(5.0F, armY, 0.0F), grow);
        addLimb(root, "right_leg", 0, 16, "right_pants", 0, 32, -2.0F, 0.0F, 4.0F,
                PartPose.offset(-1.9F, 12.0F, 0.0F), grow);
        addLimb(root, "left_leg", 16, 48, "left_pants", 0, 48, -2.0F, 0.0F, 4.0F,
                PartPose.offset(1.9F, 12.0F, 0.0F), grow);
        return mesh;
    }

    private static void addLimb(PartDefinition root, String name, int u, int v, String outerName, int outerU,
                                int outerV, float x, float y, float width, PartPose pose, CubeDeformation grow) {
        root.addOrReplaceChild(name, CubeListBuilder.create().texOffs(u, v)
                        .addBox(x, y, -2.0F, width, 12.0F, 4.0F, grow), pose)
                .addOrReplaceChild(outerName, CubeListBuilder.create().texOffs(outerU, outerV)
                        .addBox(x, y, -2.0F, width, 12.0F, 4.0F, grow.extend(0.25F)), PartPose.ZERO);
    }
}
