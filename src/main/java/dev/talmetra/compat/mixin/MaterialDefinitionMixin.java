/*
 * Generated accessors for the private texture width and height of a material definition.
 * LayerDefinitionMixin passes these to every part and cube bake.
 */
package dev.talmetra.compat.mixin;

import dev.talmetra.compat.render.MaterialDefinitionAccess;

import net.minecraft.client.model.geom.builders.MaterialDefinition;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(MaterialDefinition.class)
abstract class MaterialDefinitionMixin implements MaterialDefinitionAccess {
    @Accessor("xTexSize")
    @Override
    public abstract int bendCompat$textureWidth();

    @Accessor("yTexSize")
    @Override
    public abstract int bendCompat$textureHeight();
}
