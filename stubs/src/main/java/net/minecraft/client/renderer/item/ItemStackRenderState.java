// Stand-in for Minecraft's ItemStackRenderState: the resolved look of a held item.
package net.minecraft.client.renderer.item;

public class ItemStackRenderState {
}
