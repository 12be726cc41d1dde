/*
 * Gives vanilla's CubeDefinition a second bake method, reached through CubeDefinitionAccess, that
 * builds a BendableLimbCube in place of a plain ModelPart.Cube. The method reads the definition's
 * private fields through shadows, and the caller supplies the texture size, bend direction and
 * pivot.
 */
package dev.talmetra.compat.mixin;

import dev.talmetra.compat.render.BendableLimbCube;
import dev.talmetra.compat.render.CubeDefinitionAccess;
import dev.talmetra.compat.render.CubeDeformationAccess;

import java.util.Set;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.builders.CubeDefinition;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.UVPair;
import net.minecraft.core.Direction;

import org.joml.Vector3f;
import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;

@Mixin(CubeDefinition.class)
abstract class CubeDefinitionMixin implements CubeDefinitionAccess {
    /**
     * These shadows map onto the definition's own final fields, so they hold the values given when
     * the definition was built.
     */
    @Shadow @Final private Vector3f origin;
    @Shadow @Final private Vector3f dimensions;
    @Shadow @Final private CubeDeformation grow;
    @Shadow @Final private boolean mirror;
    @Shadow @Final private UVPair texCoord;
    @Shadow @Final private UVPair texScale;
    @Shadow @Final private Set<Direction> visibleFaces;

    /**
     * Passes what the vanilla bake passes to ModelPart.Cube.
     */
    @Override
    public ModelPart.Cube bendCompat$bake(int textureWidth, int textureHeight, Direction direction, int pivot) {
        // The cast goes through Object because the compiler rejects a direct cast from
        // CubeDeformation to an interface it only gains once the mixin is applied.
        CubeDeformationAccess growAccess = (CubeDeformationAccess) (Object) this.grow;
        // The UV is cut to whole texels, and each texture size is scaled by the cube's own scale;
        // for example, width 64 with a u scale of 0.5 gives 32.
        return new BendableLimbCube((int) texCoord.u(), (int) texCoord.v(),
                origin.x(), origin.y(), origin.z(),
                dimensions.x(), dimensions.y(), dimensions.z(),
                growAccess.bendCompat$growX(), growAccess.bendCompat$growY(), growAccess.bendCompat$growZ(),
                mirror, textureWidth * texScale.u(), textureHeight * texScale.v(), visibleFaces,
                direction, pivot);
    }
}
