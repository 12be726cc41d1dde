/*
 * Lets code outside ModelPart count a part's baked cubes and fetch one as a bendable cube.
 */
package dev.talmetra.compat.mixin;

import dev.talmetra.compat.render.BendableCubeAccess;
import dev.talmetra.compat.render.BendablePartAccess;

import java.util.List;

import net.minecraft.client.model.geom.ModelPart;

import org.jetbrains.annotations.Nullable;
import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;

@Mixin(ModelPart.class)
abstract class ModelPartMixin implements BendablePartAccess {
    @Shadow @Final private List<ModelPart.Cube> cubes;

    @Override
    public @Nullable BendableCubeAccess bendCompat$getCube(int index) {
        // An out-of-range index returns null instead of throwing, and so does a cube baked the
        // vanilla way.
        if (index < 0 || index >= cubes.size()) {
            return null;
        }
        ModelPart.Cube cube = cubes.get(index);
        return cube instanceof BendableCubeAccess bendable ? bendable : null;
    }

    @Override
    public int bendCompat$getCubeCount() {
        // Counts every cube, bendable or not, so a nonzero count does not guarantee that getCube
        // returns a value.
        return cubes.size();
    }
}
