/*
 * A point that keeps its starting coordinates alongside a current value that bending rewrites.
 */
package dev.talmetra.compat.render;

import org.joml.Vector3f;

final class MutablePosition {
    private final Vector3f original;
    private final Vector3f current;

    MutablePosition(Vector3f position) {
        original = new Vector3f(position);
        current = new Vector3f(position);
    }

    /**
     * Returns a copy, so callers may modify it without touching the original.
     */
    Vector3f originalCopy() {
        return new Vector3f(original);
    }

    Vector3f current() {
        return current;
    }

    void set(Vector3f position) {
        current.set(position);
    }
}
