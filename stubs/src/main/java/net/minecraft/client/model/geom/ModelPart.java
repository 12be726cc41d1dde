// Stand-in for Minecraft's ModelPart: a posed node of cubes and named children, final as in the game.
package net.minecraft.client.model.geom;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Set;

import net.minecraft.core.Direction;

import org.joml.Vector3f;

/**
 * The game's part also carries rotation angles, scale, visibility flags and a render method; this
 * one holds only an offset.
 */
public final class ModelPart {
    public float x;
    public float y;
    public float z;
    private final List<Cube> cubes;
    private final Map<String, ModelPart> children;

    public ModelPart(List<Cube> cubes, Map<String, ModelPart> children) {
        this.cubes = cubes;
        this.children = children;
    }

    public boolean hasChild(String name) {
        return children.containsKey(name);
    }

    public ModelPart getChild(String name) {
        ModelPart child = children.get(name);
        if (child == null) {
            throw new NoSuchElementException("Can't find part " + name);
        }
        return child;
    }

    /**
     * The stand-in never resets a part, so it keeps no initial pose.
     */
    public void setInitialPose(PartPose pose) {
    }

    /**
     * The game also copies the pose's rotations here.
     */
    public void loadPose(PartPose pose) {
        x = pose.x();
        y = pose.y();
        z = pose.z();
    }

    /**
     * Only moves: nothing in the stand-in turns a part.
     */
    public void translateAndRotate(PoseStack poseStack) {
        // After this move, the game also rotates by the part's z, y and x angles and applies its
        // scale when that is not one.
        poseStack.translate(x / 16.0F, y / 16.0F, z / 16.0F);
    }

    /**
     * Hands each cube to the visitor under the pose of its part; paths read "/right_arm/right_sleeve".
     */
    public void visit(PoseStack poseStack, Visitor visitor) {
        visit(poseStack, visitor, "");
    }

    private void visit(PoseStack poseStack, Visitor visitor, String path) {
        poseStack.pushPose();
        translateAndRotate(poseStack);
        for (int index = 0; index < cubes.size(); index++) {
            visitor.visit(poseStack.last(), path, index, cubes.get(index));
        }
        children.forEach((name, child) -> child.visit(poseStack, visitor, path + "/" + name));
        poseStack.popPose();
    }

    @FunctionalInterface
    public interface Visitor {
        void visit(PoseStack.Pose pose, String path, int index, Cube cube);
    }

    public static class Cube {
        public final float minX;
        public final float minY;
        public final float minZ;
        public final float maxX;
        public final float maxY;
        public final float maxZ;
        private final List<Polygon> polygons = new ArrayList<>();

        public Cube(int texU, int texV, float originX, float originY, float originZ, float dimensionX,
                    float dimensionY, float dimensionZ, float growX, float growY, float growZ, boolean mirror,
                    float textureWidth, float textureHeight, Set<Direction> visibleFaces) {
            minX = originX;
            minY = originY;
            minZ = originZ;
            maxX = originX + dimensionX;
            maxY = originY + dimensionY;
            maxZ = originZ + dimensionZ;
            float lowX = minX - growX;
            float highX = maxX + growX;
            if (mirror) {
                lowX = highX;
                highX = minX - growX;
            }
            float lowY = minY - growY;
            float highY = maxY + growY;
            float lowZ = minZ - growZ;
            float highZ = maxZ + growZ;
            Vector3f[] corners = {
                    new Vector3f(lowX, lowY, lowZ), new Vector3f(highX, lowY, lowZ),
                    new Vector3f(highX, highY, lowZ), new Vector3f(lowX, highY, lowZ),
                    new Vector3f(lowX, lowY, highZ), new Vector3f(highX, lowY, highZ),
                    new Vector3f(highX, highY, highZ), new Vector3f(lowX, highY, highZ)
            };
            // The texture unwrap: down and up in the top strip, west, north, east and south below it.
            float u1 = texU + dimensionZ;
            float u2 = u1 + dimensionX;
            float u3 = u2 + dimensionZ;
            float v1 = texV + dimensionZ;
            float v2 = v1 + dimensionY;
            float[] texture = {textureWidth, textureHeight};
            addFace(visibleFaces, Direction.DOWN, corners[5], corners[4], corners[1],
                    new float[]{u1, texV, u2, v1}, texture, mirror);
            addFace(visibleFaces, Direction.UP, corners[2], corners[3], corners[6],
                    new float[]{u2, v1, u2 + dimensionX, texV}, texture, mirror);
            addFace(visibleFaces, Direction.WEST, corners[0], corners[4], corners[3],
                    new float[]{texU, v1, u1, v2}, texture, mirror);
            addFace(visibleFaces, Direction.NORTH, corners[1], corners[0], corners[2],
                    new float[]{u1, v1, u2, v2}, texture, mirror);
            addFace(visibleFaces, Direction.EAST, corners[5], corners[1], corners[6],
                    new float[]{u2, v1, u3, v2}, texture, mirror);
            addFace(visibleFaces, Direction.SOUTH, corners[4], corners[5], corners[7],
                    new float[]{u3, v1, u3 + dimensionX, v2}, texture, mirror);
        }

        /**
         * One face as one quad: origin, u edge, far corner and v edge take (u2, v1), (u1, v1), (u1, v2)
         * and (u2, v2); a mirrored face runs backwards.
         */
        private void addFace(Set<Direction> visibleFaces, Direction face, Vector3f origin, Vector3f uEdge,
                             Vector3f vEdge, float[] uv, float[] texture, boolean mirror) {
            if (!visibleFaces.contains(face)) {
                return;
            }
            Vector3f far = new Vector3f(uEdge).add(vEdge).sub(origin);
            float u1 = uv[0] / texture[0];
            float v1 = uv[1] / texture[1];
            float u2 = uv[2] / texture[0];
            float v2 = uv[3] / texture[1];
            float[][] vertices = {
                    {origin.x, origin.y, origin.z, u2, v1}, {uEdge.x, uEdge.y, uEdge.z, u1, v1},
                    {far.x, far.y, far.z, u1, v2}, {vEdge.x, vEdge.y, vEdge.z, u2, v2}
            };
            if (mirror) {
                Collections.reverse(Arrays.asList(vertices));
            }
            polygons.add(new Polygon(vertices, face.step().mul(mirror ? -1.0F : 1.0F, 1.0F, 1.0F)));
        }

        public void compile(PoseStack.Pose pose, VertexConsumer consumer, int light, int overlay, int color) {
            for (Polygon polygon : polygons) {
                Vector3f normal = pose.normal().transform(new Vector3f(polygon.normal()));
                for (float[] vertex : polygon.vertices()) {
                    Vector3f position = pose.pose().transformPosition(
                            vertex[0] / 16.0F, vertex[1] / 16.0F, vertex[2] / 16.0F, new Vector3f());
                    consumer.addVertex(position.x, position.y, position.z, color, vertex[3], vertex[4], overlay,
                            light, normal.x, normal.y, normal.z);
                }
            }
        }
    }

    private record Polygon(float[][] vertices, Vector3f normal) {
    }
}
