/*
 * Cuts one box face into textured quads whose corner positions can move after construction.
 * createFace walks the face in texture-pixel rows along V, and in some rows also along U. It
 * fetches each corner from a map the caller passes in, so neighbouring quads, and other faces
 * built with the same map, share one MutablePosition per point. Moving a shared position reshapes
 * every quad that uses it, and render reads the current positions on each call.
 */
package dev.talmetra.compat.render;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import net.minecraft.core.Direction;

import org.joml.Vector3f;
import org.joml.Vector4f;

final class BendQuad {
    private final BendVertex[] vertices;

    /**
     * Corner order is bottom-left, bottom-right, top-right, top-left, so corner 0 takes the U at
     * u2 and corner 1 takes the U at u1.
     */
    private BendQuad(MutablePosition[] positions, float u1, float v1, float u2, float v2, boolean mirror) {
        vertices = new BendVertex[]{
                new BendVertex(u2, v1, positions[0]),
                new BendVertex(u1, v1, positions[1]),
                new BendVertex(u1, v2, positions[2]),
                new BendVertex(u2, v2, positions[3])
        };

        // Reversing all four vertices flips the winding for mirrored cubes; the loop swaps 0 with
        // 3 and 1 with 2.
        if (mirror) {
            for (int index = 0; index < vertices.length / 2; index++) {
                BendVertex temporary = vertices[index];
                vertices[index] = vertices[vertices.length - 1 - index];
                vertices[vertices.length - 1 - index] = temporary;
            }
        }
    }

    void render(PoseStack.Pose pose, VertexConsumer consumer, int light, int overlay, int color) {
        Vector3f normal = calculateNormal();
        normal.mul(pose.normal());

        for (BendVertex vertex : vertices) {
            Vector3f local = vertex.position().current();
            // Positions are kept in pixel units, so dividing by 16 converts them before the pose
            // matrix applies; the normal goes through the pose's normal matrix instead.
            Vector4f transformed = new Vector4f(local.x / 16.0F, local.y / 16.0F, local.z / 16.0F, 1.0F);
            transformed.mul(pose.pose());
            consumer.addVertex(transformed.x, transformed.y, transformed.z, color, vertex.u(), vertex.v(), overlay,
                    light, normal.x, normal.y, normal.z);
        }
    }

    /**
     * Crossing the two diagonals gives a normal even when bent corners are not coplanar; a
     * degenerate quad normalizes to a non-finite vector and takes the fallback direction.
     */
    private Vector3f calculateNormal() {
        Vector3f edgeA = new Vector3f(vertices[0].position().current()).sub(vertices[2].position().current());
        Vector3f edgeB = new Vector3f(vertices[1].position().current()).sub(vertices[3].position().current());
        edgeA.cross(edgeB).normalize();
        return edgeA.isFinite() ? edgeA : new Vector3f(Direction.NORTH.step());
    }

    /**
     * edges holds the origin corner, the corner along U and the corner along V; u and v stay in
     * texture pixels until each vertex divides them by the texture size.
     */
    static List<BendQuad> createFace(Map<Vector3f, MutablePosition> positions, Vector3f[] edges, float u1, float v1,
                                     float u2, float v2, float textureWidth, float textureHeight, boolean mirror) {
        List<BendQuad> result = new ArrayList<>();

        boolean positiveV = v2 > v1;
        float totalTextureHeight = Math.abs(v2 - v1);
        Vector3f origin = edges[0];
        Vector3f vectorV = new Vector3f(edges[2]).sub(origin);
        // The reciprocals turn a pixel step into a fraction of the face edge; a zero-size span
        // gives zero instead of dividing by zero.
        float vFraction = v1 == v2 ? 0.0F : 1.0F / (v2 - v1);
        Vector3f vectorU = new Vector3f(edges[1]).sub(origin);
        float uFraction = u1 == u2 ? 0.0F : 1.0F / (u2 - u1);
        Vector3f lower = new Vector3f(origin);
        Vector3f lowerRight = new Vector3f(edges[1]);
        Vector3f vStep = new Vector3f();

        // Heights divisible by three are split into an outer row, single-pixel middle rows and another outer row
        float[] rowHeights = null;
        int middleRows = 0;
        // For a span of 12, middleRows is 4 and rowHeights becomes 4, 1, 1, 1, 1, 4, which sums
        // back to 12; a span such as 5 falls back to one-pixel rows.
        if (totalTextureHeight > 0.0F && totalTextureHeight % 3.0F == 0.0F) {
            middleRows = (int) (totalTextureHeight / 3.0F);
            if (middleRows > 0) {
                rowHeights = new float[2 + middleRows];
                rowHeights[0] = middleRows;
                Arrays.fill(rowHeights, 1, 1 + middleRows, 1.0F);
                rowHeights[1 + middleRows] = middleRows;
            }
        }

        int rowIndex = 0;
        float nextV;
        for (float localV = v1; positiveV ? localV < v2 : localV > v2; localV = nextV) {
            boolean middle = false;
            float deltaV;
            if (rowHeights != null) {
                if (rowIndex >= rowHeights.length) {
                    break;
                }
                deltaV = positiveV ? rowHeights[rowIndex] : -rowHeights[rowIndex];
                middle = rowIndex > 0 && rowIndex <= middleRows;
                rowIndex++;
            } else {
                deltaV = positiveV ? 1.0F : -1.0F;
            }

            nextV = localV + deltaV;
            if (rowHeights == null) {
                // Only one-pixel rows are clamped, so a span of 2.5 gives rows of 1, 1 and 0.5,
                // and a zero span makes no quads at all.
                nextV = positiveV ? Math.min(nextV, v2) : Math.max(nextV, v2);
            }

            float actualDeltaV = nextV - localV;
            if (actualDeltaV == 0.0F) {
                break;
            }

            vStep.set(vectorV).mul(actualDeltaV * vFraction);
            // Middle rows wider than one pixel are also cut into one-pixel columns, scanning from
            // u2 toward u1 because the origin corner carries u2.
            if (middle && Math.abs(u2 - u1) > 1.0F) {
                boolean positiveU = u2 > u1;
                float deltaU = positiveU ? 1.0F : -1.0F;
                Vector3f scanBottom = new Vector3f(lower);
                Vector3f scanTop = new Vector3f(lower).add(vStep);

                for (float localU = u2; localU != u1; localU -= deltaU) {
                    float nextU = localU - deltaU;
                    nextU = positiveU ? Math.max(nextU, u1) : Math.min(nextU, u1);
                    if (localU == nextU) {
                        break;
                    }

                    // The factor (nextU - localU) has the opposite sign to uFraction, so uStep
                    // points against vectorU and subtracting it moves the scan toward the edges[1]
                    // corner.
                    Vector3f uStep = new Vector3f(vectorU).mul((nextU - localU) * uFraction);
                    MutablePosition bottomLeft = getOrCreate(positions, scanBottom);
                    MutablePosition topLeft = getOrCreate(positions, scanTop);
                    scanBottom.sub(uStep);
                    scanTop.sub(uStep);
                    MutablePosition bottomRight = getOrCreate(positions, scanBottom);
                    MutablePosition topRight = getOrCreate(positions, scanTop);
                    result.add(new BendQuad(new MutablePosition[]{bottomLeft, bottomRight, topRight, topLeft},
                            nextU / textureWidth, localV / textureHeight, localU / textureWidth,
                            nextV / textureHeight, mirror));
                }

                lower.add(vStep);
                lowerRight.add(vStep);
            } else {
                MutablePosition bottomLeft = getOrCreate(positions, lower);
                MutablePosition bottomRight = getOrCreate(positions, lowerRight);
                lower.add(vStep);
                lowerRight.add(vStep);
                MutablePosition topLeft = getOrCreate(positions, lower);
                MutablePosition topRight = getOrCreate(positions, lowerRight);
                result.add(new BendQuad(new MutablePosition[]{bottomLeft, bottomRight, topRight, topLeft},
                        u1 / textureWidth, localV / textureHeight, u2 / textureWidth, nextV / textureHeight,
                        mirror));
            }
        }

        return result;
    }

    /**
     * Lookup relies on Vector3f value equality, so corners merge only when their coordinates match
     * exactly; the key is a copy because callers keep mutating the vector they pass.
     */
    private static MutablePosition getOrCreate(Map<Vector3f, MutablePosition> positions, Vector3f position) {
        MutablePosition existing = positions.get(position);
        if (existing != null) {
            return existing;
        }

        Vector3f key = new Vector3f(position);
        MutablePosition created = new MutablePosition(key);
        positions.put(key, created);
        return created;
    }
}
