/*
 * Gives indexed access to a part's bendable cubes; a lookup may return null.
 */
package dev.talmetra.compat.render;

import org.jetbrains.annotations.Nullable;

public interface BendablePartAccess {
    @Nullable
    BendableCubeAccess bendCompat$getCube(int index);

    int bendCompat$getCubeCount();
}
