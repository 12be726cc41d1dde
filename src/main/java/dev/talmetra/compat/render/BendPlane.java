/*
 * Plane stored as a unit normal plus an offset, giving signed distances along that normal.
 */
package dev.talmetra.compat.render;

import org.joml.Vector3f;

final class BendPlane {
    private final Vector3f normal;
    private final float distance;

    BendPlane(Vector3f normal, Vector3f point) {
        this.normal = new Vector3f(normal).normalize();
        // The offset is negated so that a point on the plane yields a distance of zero.
        distance = -this.normal.dot(point);
    }

    float distanceTo(Vector3f point) {
        return normal.dot(point) + distance;
    }
}
