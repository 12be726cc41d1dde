/*
 * Exposes a deformation's grow amounts along each of three axes.
 */
package dev.talmetra.compat.render;

public interface CubeDeformationAccess {
    float bendCompat$growX();

    float bendCompat$growY();

    float bendCompat$growZ();
}
