/*
 * Exposes a material definition's texture width and height.
 */
package dev.talmetra.compat.render;

public interface MaterialDefinitionAccess {
    int bendCompat$textureWidth();

    int bendCompat$textureHeight();
}
