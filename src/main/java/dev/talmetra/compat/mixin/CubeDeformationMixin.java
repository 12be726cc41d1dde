/*
 * Mixin-generated accessors expose the three private grow amounts of a cube deformation through
 * CubeDeformationAccess. Bend code can then read how far a cube is inflated on each axis.
 */
package dev.talmetra.compat.mixin;

import dev.talmetra.compat.render.CubeDeformationAccess;

import net.minecraft.client.model.geom.builders.CubeDeformation;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(CubeDeformation.class)
abstract class CubeDeformationMixin implements CubeDeformationAccess {
    @Accessor("growX")
    @Override
    public abstract float bendCompat$growX();

    @Accessor("growY")
    @Override
    public abstract float bendCompat$growY();

    @Accessor("growZ")
    @Override
    public abstract float bendCompat$growZ();
}
