package dev.talmetra.compat.render;

import java.util.Map;
import java.util.Set;

import net.minecraft.client.model.geom.ModelPart;

/**
 * Part-level counterpart of LayerDefinitionAccess.bake, taking the same limb bake data and rigid
 * subtrees.
 */
public interface PartDefinitionAccess {
    ModelPart bendCompat$bake(int textureWidth, int textureHeight,
                              Map<String, LayerDefinitionAccess.LimbBakeData> limbBakeData,
                              Set<String> rigidSubtrees, String partName);
}
