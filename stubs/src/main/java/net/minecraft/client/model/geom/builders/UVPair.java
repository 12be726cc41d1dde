// Stand-in for Minecraft's UVPair: a pair of texture coordinates or scales.
package net.minecraft.client.model.geom.builders;

public record UVPair(float u, float v) {
}
