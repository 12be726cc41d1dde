// Stand-in for Minecraft's ModelLayers: the player layers the mod bakes, and one other for contrast.
package net.minecraft.client.model.geom;

import net.minecraft.client.renderer.entity.ArmorModelSet;

/**
 * The game's class holds an entry for every entity model; this one keeps five.
 */
public final class ModelLayers {
    public static final ModelLayerLocation PLAYER = new ModelLayerLocation("minecraft:player", "main");
    public static final ModelLayerLocation PLAYER_SLIM = new ModelLayerLocation("minecraft:player_slim", "main");
    public static final ArmorModelSet<ModelLayerLocation> PLAYER_ARMOR = armor("minecraft:player");
    public static final ArmorModelSet<ModelLayerLocation> PLAYER_SLIM_ARMOR = armor("minecraft:player_slim");
    public static final ModelLayerLocation ZOMBIE = new ModelLayerLocation("minecraft:zombie", "main");

    private ModelLayers() {
    }

    private static ArmorModelSet<ModelLayerLocation> armor(String model) {
        return new ArmorModelSet<>(new ModelLayerLocation(model, "helmet"), new ModelLayerLocation(model, "chestplate"),
                new ModelLayerLocation(model, "leggings"), new ModelLayerLocation(model, "boots"));
    }
}
