/*
 * Bakes a cube definition into a cube, given texture size, bend direction and pivot.
 */
package dev.talmetra.compat.render;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.core.Direction;

public interface CubeDefinitionAccess {
    ModelPart.Cube bendCompat$bake(int textureWidth, int textureHeight, Direction direction, int pivot);
}
