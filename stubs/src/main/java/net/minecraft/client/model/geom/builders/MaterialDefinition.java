// Stand-in for Minecraft's MaterialDefinition: the texture size of a layer.
package net.minecraft.client.model.geom.builders;

public final class MaterialDefinition {
    final int xTexSize;
    final int yTexSize;

    MaterialDefinition(int xTexSize, int yTexSize) {
        this.xTexSize = xTexSize;
        this.yTexSize = yTexSize;
    }
}
