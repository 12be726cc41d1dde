// Stand-in for Minecraft's CubeDeformation: how far a cube grows past its box on each axis.
package net.minecraft.client.model.geom.builders;

public final class CubeDeformation {
    public static final CubeDeformation NONE = new CubeDeformation(0.0F);
    final float growX;
    final float growY;
    final float growZ;

    public CubeDeformation(float grow) {
        growX = grow;
        growY = grow;
        growZ = grow;
    }

    public CubeDeformation extend(float grow) {
        return new CubeDeformation(growX + grow);
    }
}
