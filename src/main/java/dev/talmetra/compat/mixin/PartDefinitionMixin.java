/*
 * Recursively bakes a part definition tree into ModelParts, turning each cube into the bendable
 * kind through CubeDefinitionAccess. Each part looks up its own name in the limb map, and its
 * children are baked first under their own names. A name in the rigid set hands that whole subtree
 * to the vanilla bake.
 */
package dev.talmetra.compat.mixin;

import dev.talmetra.compat.render.CubeDefinitionAccess;
import dev.talmetra.compat.render.LayerDefinitionAccess;
import dev.talmetra.compat.render.PartDefinitionAccess;

import it.unimi.dsi.fastutil.objects.Object2ObjectArrayMap;

import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.core.Direction;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;

@Mixin(value = PartDefinition.class)
abstract class PartDefinitionMixin implements PartDefinitionAccess {
    @Shadow @Final private Map<String, PartDefinition> children;
    @Shadow @Final private List<CubeDefinition> cubes;
    @Shadow @Final private PartPose partPose;
    @Shadow public abstract ModelPart bake(int textureWidth, int textureHeight);

    @Override
    public ModelPart bendCompat$bake(int textureWidth, int textureHeight,
                                     Map<String, LayerDefinitionAccess.LimbBakeData> limbBakeData,
                                     Set<String> rigidSubtrees, String partName) {
        // A rigid match ends the recursion here. Descendants such as anything under "head" are
        // never checked against the limb map.
        if (rigidSubtrees.contains(partName)) {
            return bake(textureWidth, textureHeight);
        }
        // Parts missing from the limb map, such as root or body, still get bendable cubes with the
        // same UP direction and -1 pivot.
        LayerDefinitionAccess.LimbBakeData bakeData = limbBakeData.getOrDefault(
                partName, new LayerDefinitionAccess.LimbBakeData(Direction.UP, -1));

        // The array map stores children in the iteration order of the definition's children map.
        Object2ObjectArrayMap<String, ModelPart> bakedChildren = new Object2ObjectArrayMap<>();
        for (Map.Entry<String, PartDefinition> child : children.entrySet()) {
            bakedChildren.put(child.getKey(), ((PartDefinitionAccess) (Object) child.getValue())
                    .bendCompat$bake(textureWidth, textureHeight, limbBakeData, rigidSubtrees, child.getKey()));
        }
        // Every cube of this part uses the part's own direction and pivot. toList yields an
        // unmodifiable list.
        List<ModelPart.Cube> bakedCubes = this.cubes.stream()
                .map(cube -> ((CubeDefinitionAccess) (Object) cube).bendCompat$bake(
                        textureWidth, textureHeight, bakeData.direction(), bakeData.pivot()))
                .toList();
        ModelPart result = new ModelPart(bakedCubes, bakedChildren);
        // Both the initial pose and the current pose are set from partPose, so the part starts in
        // its defined pose and resetting it later returns there.
        result.setInitialPose(this.partPose);
        result.loadPose(this.partPose);
        return result;
    }
}
