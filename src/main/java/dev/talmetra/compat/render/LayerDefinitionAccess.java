/*
 * Bakes a layer into a model part from per-name limb bend data and a set of rigid subtree names.
 */
package dev.talmetra.compat.render;

import java.util.Map;
import java.util.Set;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.core.Direction;

public interface LayerDefinitionAccess {
    ModelPart bendCompat$bake(Map<String, LimbBakeData> limbBakeData, Set<String> rigidSubtrees);

    record LimbBakeData(Direction direction, int pivot) {
    }
}
