/*
 * Matrix helpers for bending. apply bends a matrix around a pivot by turning the bend axis around
 * Y onto X, rotating about X, and turning back. sanitize turns unusable inputs into zero before
 * they are used.
 */
package dev.talmetra.compat.bend;

import org.joml.Matrix4f;

public final class BendTransform {
    public static final float EPSILON = 1.0e-4F;

    private BendTransform() {
    }

    /**
     * NaN, infinities and magnitudes below EPSILON become 0. For example, 5e-5 becomes 0 while
     * 0.001 is kept.
     */
    public static float sanitize(float value) {
        return !Float.isFinite(value) || Math.abs(value) < EPSILON ? 0.0F : value;
    }

    public static Matrix4f apply(Matrix4f destination, float pivotX, float pivotY, float pivotZ,
                                 float bendAxis, float bendAmount) {
        float axis = sanitize(bendAxis);
        float angle = sanitize(bendAmount);
        // A zero angle returns the matrix untouched, so an unbent part costs no rotation work.
        if (angle == 0.0F) {
            return destination;
        }

        // JOML post-multiplies, so vertices are first moved so the pivot sits at the origin, then
        // aligned, bent, unaligned and moved back.
        return destination
                .translate(pivotX, pivotY, pivotZ)
                .rotateY(axis)
                .rotateX(angle)
                .rotateY(-axis)
                .translate(-pivotX, -pivotY, -pivotZ);
    }

    /**
     * Wraps into [-π, π). For example, 4 gives (4 + π) mod 2π ≈ 0.858, minus π ≈ -2.283. Java's %
     * keeps the sign of the dividend, which is why a negative remainder gets a full turn added.
     */
    public static float wrapRadians(float value) {
        double fullTurn = Math.PI * 2.0D;
        double wrapped = (value + Math.PI) % fullTurn;
        if (wrapped < 0.0D) {
            wrapped += fullTurn;
        }
        return (float) (wrapped - Math.PI);
    }
}
