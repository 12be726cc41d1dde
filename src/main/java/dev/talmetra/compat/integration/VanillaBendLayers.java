/*
 * Decides which model layers get the bendable bake: the two player skin layers plus the head,
 * chest, legs and feet layers of both the wide and slim player armor sets. The armor set is built
 * once during class initialization. shouldUseBendableBake puts the config switch in front of the
 * layer check.
 */
package dev.talmetra.compat.integration;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.entity.ArmorModelSet;

public final class VanillaBendLayers {
    private static final Set<ModelLayerLocation> PLAYER_SKIN_LAYERS = Set.of(
            ModelLayers.PLAYER,
            ModelLayers.PLAYER_SLIM);

    private static final Set<ModelLayerLocation> PLAYER_ARMOR_LAYERS = armorLayers();

    private VanillaBendLayers() {
    }

    public static boolean requiresBendableBake(ModelLayerLocation layer) {
        return PLAYER_SKIN_LAYERS.contains(layer) || PLAYER_ARMOR_LAYERS.contains(layer);
    }

    public static boolean shouldUseBendableBake(ModelLayerLocation layer, boolean configEnabled) {
        // With the config off, this returns false for every layer, sending all bakes down the
        // vanilla path.
        return configEnabled && requiresBendableBake(layer);
    }

    public static boolean isPlayerArmorLayer(ModelLayerLocation layer) {
        return PLAYER_ARMOR_LAYERS.contains(layer);
    }

    private static Set<ModelLayerLocation> armorLayers() {
        // Capacity 8 fits four pieces from each of the two armor sets. A repeated layer would just
        // collapse into one entry.
        HashSet<ModelLayerLocation> result = new HashSet<>(8);
        addArmorSet(result, ModelLayers.PLAYER_ARMOR);
        addArmorSet(result, ModelLayers.PLAYER_SLIM_ARMOR);
        // Set.copyOf returns an unmodifiable set, so the static field cannot change after class
        // initialization.
        return Set.copyOf(result);
    }

    private static void addArmorSet(Set<ModelLayerLocation> output, ArmorModelSet<ModelLayerLocation> set) {
        output.add(set.head());
        output.add(set.chest());
        output.add(set.legs());
        output.add(set.feet());
    }
}
