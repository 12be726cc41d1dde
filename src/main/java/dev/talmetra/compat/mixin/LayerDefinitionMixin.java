/*
 * Adds a bendable bake to LayerDefinition. It reads the texture size from the layer's material and
 * starts the recursive part bake at the mesh root under the name "root". The limb settings and
 * rigid subtree names pass unchanged to every part in the tree.
 */
package dev.talmetra.compat.mixin;

import dev.talmetra.compat.render.LayerDefinitionAccess;
import dev.talmetra.compat.render.MaterialDefinitionAccess;
import dev.talmetra.compat.render.PartDefinitionAccess;

import java.util.Map;
import java.util.Set;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MaterialDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;

@Mixin(value = LayerDefinition.class)
abstract class LayerDefinitionMixin implements LayerDefinitionAccess {
    @Shadow @Final private MeshDefinition mesh;
    @Shadow @Final private MaterialDefinition material;

    @Override
    public ModelPart bendCompat$bake(Map<String, LimbBakeData> limbBakeData, Set<String> rigidSubtrees) {
        // The material's size fields are private, so they come through the MaterialDefinitionMixin
        // accessors.
        MaterialDefinitionAccess materialAccess = (MaterialDefinitionAccess) (Object) this.material;
        // Because the root is named "root", a limb map or rigid set holding "root" would apply to
        // the whole model.
        return ((PartDefinitionAccess) (Object) this.mesh.getRoot()).bendCompat$bake(
                materialAccess.bendCompat$textureWidth(),
                materialAccess.bendCompat$textureHeight(),
                limbBakeData,
                rigidSubtrees,
                "root");
    }
}
