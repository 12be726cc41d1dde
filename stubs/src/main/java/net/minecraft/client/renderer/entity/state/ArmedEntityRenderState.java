// Stand-in for Minecraft's ArmedEntityRenderState: what an entity that holds items is drawn from.
package net.minecraft.client.renderer.entity.state;

public class ArmedEntityRenderState {
}
