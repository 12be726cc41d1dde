// Stand-in for Minecraft's ModelLayerLocation: names one registered model layer.
package net.minecraft.client.model.geom;

public record ModelLayerLocation(String model, String layer) {
    @Override
    public String toString() {
        return model + "#" + layer;
    }
}
