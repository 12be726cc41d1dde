// Stand-in for Minecraft's SubmitNodeCollector: takes what a frame draws, here only held items.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.item.ItemStackRenderState;

@FunctionalInterface
public interface SubmitNodeCollector {
    void submitItem(PoseStack poseStack, ItemStackRenderState item, int light);
}
