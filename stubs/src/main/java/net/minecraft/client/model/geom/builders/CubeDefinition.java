// Stand-in for Minecraft's CubeDefinition: a cube as the mesh builders describe it, before the bake.
package net.minecraft.client.model.geom.builders;

import java.util.EnumSet;
import java.util.Set;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.core.Direction;

import org.joml.Vector3f;

public final class CubeDefinition {
    private final Vector3f origin;
    private final Vector3f dimensions;
    private final CubeDeformation grow;
    private final boolean mirror;
    private final UVPair texCoord;
    /**
     * Texture scale is fixed at one and every face is kept visible; the game's CubeDefinition
     * takes both as constructor arguments.
     */
    private final UVPair texScale = new UVPair(1.0F, 1.0F);
    private final Set<Direction> visibleFaces = EnumSet.allOf(Direction.class);

    CubeDefinition(int texU, int texV, Vector3f origin, Vector3f dimensions, CubeDeformation grow, boolean mirror) {
        this.texCoord = new UVPair(texU, texV);
        this.origin = origin;
        this.dimensions = dimensions;
        this.grow = grow;
        this.mirror = mirror;
    }

    public ModelPart.Cube bake(int textureWidth, int textureHeight) {
        return new ModelPart.Cube((int) texCoord.u(), (int) texCoord.v(), origin.x(), origin.y(), origin.z(),
                dimensions.x(), dimensions.y(), dimensions.z(), grow.growX, grow.growY, grow.growZ, mirror,
                textureWidth * texScale.u(), textureHeight * texScale.v(), visibleFaces);
    }
}
