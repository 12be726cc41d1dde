package dev.talmetra.compat.render;

import java.util.Map;
import java.util.Set;

import net.minecraft.client.model.geom.ModelPart;

/**
 * Part-level counterpart of LayerDefinitionAccess.bake, taking the same limb data and names.
 */
public interface PartDefinitionAccess {
    ModelPart bendCompat$bake(int textureU, int textureV, Map<String, LayerDefinitionAccess.LimbBakeData> limbData,
                              Set<String> names, String partName);
}
