/*
 * Intercepts the root bake inside EntityModelSet.bakeLayer. Player skin and armor layers are baked
 * with bendable limb cubes, while every other layer, and every layer when the config is off, goes
 * through the normal bakeRoot. The handler's extra ModelLayerLocation parameter receives
 * bakeLayer's own argument.
 */
package dev.talmetra.compat.mixin;

import dev.talmetra.compat.EmotecraftBendCompat;
import dev.talmetra.compat.integration.VanillaBendLayers;
import dev.talmetra.compat.render.LayerDefinitionAccess;

import java.util.Map;
import java.util.Set;

import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.core.Direction;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

@Mixin(value = EntityModelSet.class)
abstract class EntityModelSetMixin {
    /**
     * Replaces the LayerDefinition.bakeRoot call in bakeLayer. The four limb entries below use
     * Direction.UP and pivot -1, the same values PartDefinitionMixin gives any part not in the
     * map.
     */
    @Redirect(
            method = "bakeLayer",
            at = @At(value = "INVOKE",
                    target = "Lnet/minecraft/client/model/geom/builders/LayerDefinition;"
                            + "bakeRoot()Lnet/minecraft/client/model/geom/ModelPart;"))
    private ModelPart bendCompat$bakePlayerLayer(LayerDefinition definition, ModelLayerLocation location) {
        // Config is read on every bake. A layer baked before the file is loaded therefore sees the
        // defaults, where enabled is true.
        if (!VanillaBendLayers.shouldUseBendableBake(location, EmotecraftBendCompat.config().enabled)) {
            return definition.bakeRoot();
        }
        // With debug on, each bendable bake logs its layer at info level.
        if (EmotecraftBendCompat.config().debug) {
            EmotecraftBendCompat.LOGGER.info("Bendable bake for layer {}", location);
        }
        // Limbs get bendable cubes; the head subtree is baked the vanilla way.
        return ((LayerDefinitionAccess) (Object) definition).bendCompat$bake(Map.of(
                        "right_arm", new LayerDefinitionAccess.LimbBakeData(Direction.UP, -1),
                        "left_arm", new LayerDefinitionAccess.LimbBakeData(Direction.UP, -1),
                        "right_leg", new LayerDefinitionAccess.LimbBakeData(Direction.UP, -1),
                        "left_leg", new LayerDefinitionAccess.LimbBakeData(Direction.UP, -1)),
                Set.of("head"));
    }
}
