// Stand-in for Minecraft's EntityModelSet: the registered layer definitions, baked by location.
package net.minecraft.client.model.geom;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.renderer.entity.ArmorModelSet;

public final class EntityModelSet {
    private final Map<ModelLayerLocation, LayerDefinition> roots = new HashMap<>();

    private EntityModelSet() {
    }

    /**
     * The game's vanilla set holds a layer for every vanilla entity model; this one holds only the
     * player, slim player, zombie and player armor layers, so baking any other location throws.
     */
    public static EntityModelSet vanilla() {
        EntityModelSet set = new EntityModelSet();
        set.roots.put(ModelLayers.PLAYER,
                LayerDefinition.create(PlayerModel.createMesh(CubeDeformation.NONE, false), 64, 64));
        set.roots.put(ModelLayers.PLAYER_SLIM,
                LayerDefinition.create(PlayerModel.createMesh(CubeDeformation.NONE, true), 64, 64));
        set.roots.put(ModelLayers.ZOMBIE,
                LayerDefinition.create(HumanoidModel.createMesh(CubeDeformation.NONE), 64, 64));
        // Leggings sit half a pixel out, the other armor pieces a whole pixel.
        LayerDefinition inner = LayerDefinition.create(HumanoidModel.createMesh(new CubeDeformation(0.5F)), 64, 32);
        LayerDefinition outer = LayerDefinition.create(HumanoidModel.createMesh(new CubeDeformation(1.0F)), 64, 32);
        for (ArmorModelSet<ModelLayerLocation> armor
                : List.of(ModelLayers.PLAYER_ARMOR, ModelLayers.PLAYER_SLIM_ARMOR)) {
            set.roots.put(armor.head(), outer);
            set.roots.put(armor.chest(), outer);
            set.roots.put(armor.legs(), inner);
            set.roots.put(armor.feet(), outer);
        }
        return set;
    }

    public ModelPart bakeLayer(ModelLayerLocation location) {
        LayerDefinition definition = roots.get(location);
        if (definition == null) {
            throw new IllegalArgumentException("No model for layer " + location);
        }
        return definition.bakeRoot();
    }
}
