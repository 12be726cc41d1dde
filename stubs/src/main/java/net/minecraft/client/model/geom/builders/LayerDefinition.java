// Stand-in for Minecraft's LayerDefinition: a mesh with its material, baked on demand.
package net.minecraft.client.model.geom.builders;

import net.minecraft.client.model.geom.ModelPart;

/**
 * Lacks the game's apply, which returns the layer with its mesh transformed.
 */
public final class LayerDefinition {
    private final MeshDefinition mesh;
    private final MaterialDefinition material;

    private LayerDefinition(MeshDefinition mesh, MaterialDefinition material) {
        this.mesh = mesh;
        this.material = material;
    }

    public static LayerDefinition create(MeshDefinition mesh, int textureWidth, int textureHeight) {
        return new LayerDefinition(mesh, new MaterialDefinition(textureWidth, textureHeight));
    }

    public ModelPart bakeRoot() {
        return mesh.getRoot().bake(material.xTexSize, material.yTexSize);
    }
}
