/*
 * Texture coordinates paired with a position that may move later.
 */
package dev.talmetra.compat.render;

record BendVertex(float u, float v, MutablePosition position) {
}
