/*
 * Sets and reads back a cube's bend axis and angle.
 */
package dev.talmetra.compat.render;

public interface BendableCubeAccess {
    void bendCompat$setBend(float axis, float angle);

    float bendCompat$getAngle();

    float bendCompat$getAxis();
}
