/*
 * Model cube that can render bent: at angle zero it draws through the superclass, otherwise it
 * draws its own subdivided quads. The constructor builds those quads for each visible face from
 * one shared position map, then sets up two horizontal planes and a center marking the bend
 * region. bendCompat$setBend stores a changed axis and angle and recomputes every shared position
 * from its original, so compile only draws what the last change left.
 */
package dev.talmetra.compat.render;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import dev.talmetra.compat.bend.BendTransform;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.core.Direction;

import org.joml.Matrix4f;
import org.joml.Vector3f;
import org.joml.Vector4f;

public final class BendableLimbCube extends ModelPart.Cube implements BendableCubeAccess {
    private final BendQuad[] quads;
    private final MutablePosition[] positions;
    private final BendPlane basePlane;
    private final BendPlane otherPlane;
    private final Direction direction;
    private final float centerX;
    private final float centerY;
    private final float centerZ;
    private final float height;
    private final float halfWidth;
    private final float halfDepth;
    private float axis;
    private float angle;

    public BendableLimbCube(int textureU, int textureV, float originX, float originY, float originZ, float width,
                            float height, float depth, float growX, float growY, float growZ, boolean mirror,
                            float textureWidth, float textureHeight, Set<Direction> visibleFaces,
                            Direction direction, int pivot) {
        super(textureU, textureV, originX, originY, originZ, width, height, depth, growX, growY, growZ, mirror,
                textureWidth, textureHeight, visibleFaces);
        this.direction = Objects.requireNonNull(direction, "direction");

        float lowX = minX - growX;
        float lowY = minY - growY;
        float lowZ = minZ - growZ;
        float highX = maxX + growX;
        float highY = maxY + growY;
        float highZ = maxZ + growZ;
        // Mirroring swaps the X extremes, so every face built below is mirrored along X as well.
        if (mirror) {
            float temporary = lowX;
            lowX = highX;
            highX = temporary;
        }

        Vector3f[] vertices = {
                new Vector3f(lowX, lowY, lowZ), new Vector3f(highX, lowY, lowZ),
                new Vector3f(highX, highY, lowZ), new Vector3f(lowX, highY, lowZ),
                new Vector3f(lowX, lowY, highZ), new Vector3f(highX, lowY, highZ),
                new Vector3f(highX, highY, highZ), new Vector3f(lowX, highY, highZ)
        };

        // The U marks step through depth and width to lay the side faces out from u0 to u4, with
        // top and bottom in the band v0 to v1.
        float u0 = textureU;
        float u1 = textureU + depth;
        float u2 = textureU + depth + width;
        float u22 = textureU + depth + width + width;
        float u3 = textureU + depth + width + depth;
        float u4 = textureU + depth + width + depth + width;
        float v0 = textureV;
        float v1 = textureV + depth;
        float v2 = textureV + depth + height;

        List<BendQuad> generatedQuads = new ArrayList<>();
        // One map serves all faces, so points common to two faces become one shared position and
        // stay joined when bent.
        Map<Vector3f, MutablePosition> generatedPositions = new HashMap<>();
        if (visibleFaces.contains(Direction.DOWN)) {
            generatedQuads.addAll(BendQuad.createFace(generatedPositions,
                    new Vector3f[]{vertices[5], vertices[4], vertices[1]}, u1, v0, u2, v1, textureWidth,
                    textureHeight, mirror));
        }
        if (visibleFaces.contains(Direction.UP)) {
            generatedQuads.addAll(BendQuad.createFace(generatedPositions,
                    new Vector3f[]{vertices[2], vertices[3], vertices[6]}, u2, v1, u22, v0, textureWidth,
                    textureHeight, mirror));
        }
        if (visibleFaces.contains(Direction.WEST)) {
            generatedQuads.addAll(BendQuad.createFace(generatedPositions,
                    new Vector3f[]{vertices[0], vertices[4], vertices[3]}, u0, v1, u1, v2, textureWidth, textureHeight,
                    mirror));
        }
        if (visibleFaces.contains(Direction.NORTH)) {
            generatedQuads.addAll(BendQuad.createFace(generatedPositions,
                    new Vector3f[]{vertices[1], vertices[0], vertices[2]}, u1, v1, u2, v2, textureWidth, textureHeight,
                    mirror));
        }
        if (visibleFaces.contains(Direction.EAST)) {
            generatedQuads.addAll(BendQuad.createFace(generatedPositions,
                    new Vector3f[]{vertices[5], vertices[1], vertices[6]}, u2, v1, u3, v2, textureWidth, textureHeight,
                    mirror));
        }
        if (visibleFaces.contains(Direction.SOUTH)) {
            generatedQuads.addAll(BendQuad.createFace(generatedPositions,
                    new Vector3f[]{vertices[4], vertices[5], vertices[7]}, u3, v1, u4, v2, textureWidth, textureHeight,
                    mirror));
        }

        quads = generatedQuads.toArray(BendQuad[]::new);
        positions = generatedPositions.values().toArray(MutablePosition[]::new);

        // geometryDirection is set to UP here, so fullLength is the cube's height and the pivot
        // offset is purely vertical.
        Direction geometryDirection = Direction.UP;
        Vector3f pivotOffset = new Vector3f();
        if (pivot >= 0) {
            float fullLength = geometryDirection.step().mul(width, height, depth).length();
            if (pivot <= fullLength) {
                // Example: height 12 and pivot 4 give an offset of 4, lowering the top reference
                // corner to 8 above the bottom.
                pivotOffset = geometryDirection.step().mul(fullLength - pivot * 2.0F);
                // The faces have already copied their corners, so this shift moves only the
                // reference corner used for the planes and height.
                vertices[6].sub(pivotOffset);
            }
        }

        basePlane = new BendPlane(geometryDirection.step(), vertices[6]);
        otherPlane = new BendPlane(geometryDirection.step(), vertices[0]);
        this.height = -geometryDirection.step().dot(vertices[0]) + geometryDirection.step().dot(vertices[6]);
        centerX = (width + minX + minX - pivotOffset.x) / 2.0F;
        // With the pivot in range this works out to minY plus pivot, midway between the two
        // planes; pivot 4 and minY 0 put it at 4.
        centerY = (height + minY + minY - pivotOffset.y) / 2.0F;
        centerZ = (depth + minZ + minZ - pivotOffset.z) / 2.0F;
        halfWidth = Math.abs(highX - lowX) / 2.0F;
        halfDepth = Math.abs(highZ - lowZ) / 2.0F;
    }

    @Override
    public void compile(PoseStack.Pose pose, VertexConsumer consumer, int light, int overlay, int color) {
        // An unbent cube uses the superclass's own polygons, so the bent quads only need valid
        // positions while the angle is nonzero.
        if (angle == 0.0F) {
            super.compile(pose, consumer, light, overlay, color);
            return;
        }

        for (BendQuad quad : quads) {
            quad.render(pose, consumer, light, overlay, color);
        }
    }

    @Override
    public void bendCompat$setBend(float axis, float angle) {
        float safeAxis = BendTransform.sanitize(axis);
        float safeAngle = BendTransform.sanitize(angle);
        // A zero angle forces the axis to zero, so every unbent state compares equal and skips the
        // recompute below.
        if (safeAngle != 0.0F) {
            safeAngle = BendTransform.wrapRadians(safeAngle);
            safeAxis = BendTransform.wrapRadians(safeAxis);
        } else {
            safeAxis = 0.0F;
        }

        if (Float.compare(this.axis, safeAxis) == 0 && Float.compare(this.angle, safeAngle) == 0) {
            return;
        }

        this.axis = safeAxis;
        this.angle = safeAngle;
        recomputePositions();
    }

    private void recomputePositions() {
        // Each point is restored from its original, since the bent branch also always starts from
        // originals rather than current values.
        if (angle == 0.0F) {
            for (MutablePosition position : positions) {
                position.set(position.originalCopy());
            }
            return;
        }

        Matrix4f lowerTransform = BendTransform.apply(new Matrix4f(), centerX, centerY, centerZ, axis, angle);
        // Half-extent of the cross-section along the bend direction: axis 0 gives halfDepth and
        // axis pi/2 gives halfWidth; it is clamped because it divides the seam offset.
        float projectedHalfDepth = Math.abs((float) Math.cos(axis)) * halfDepth
                + Math.abs((float) Math.sin(axis)) * halfWidth;
        projectedHalfDepth = Math.max(projectedHalfDepth, BendTransform.EPSILON);
        float halfHeight = height / 2.0F;
        // For positive-axis directions the half nearer the shifted top plane moves; otherwise the
        // distances are swapped so the half nearer the bottom plane moves.
        boolean inverted = direction.getAxisDirection() == Direction.AxisDirection.POSITIVE;
        boolean pastRightAngle = Math.abs(BendTransform.wrapRadians(angle)) > (float) (Math.PI / 2.0);
        float tangent = (float) Math.tan(angle / 2.0F);

        for (MutablePosition mutable : positions) {
            Vector3f position = mutable.originalCopy();
            float distanceFromBase = Math.abs(basePlane.distanceTo(position));
            float distanceFromOther = Math.abs(otherPlane.distanceTo(position));
            if (!inverted) {
                float temporary = distanceFromBase;
                distanceFromBase = distanceFromOther;
                distanceFromOther = temporary;
            }

            // Vertices close to the bend are moved onto the slanted seam so both halves meet
            Vector3f aligned = new Vector3f(position).sub(centerX, centerY, centerZ).rotateY(-axis);
            // aligned.z is the offset along the bend direction; at angle pi/2 the tangent is 1, so
            // a point at the projected half-depth gets 2.
            float seamOffset = tangent * (aligned.z * 2.0F / projectedHalfDepth);
            if (!Float.isFinite(seamOffset)) {
                // An infinite tangent is replaced by a large value with the same sign.
                seamOffset = Math.copySign(height * 4.0F, seamOffset);
            }

            // Example: height 8 gives halfHeight 4; offset 2 gives limit 2, while offset -2 gives
            // 3.
            float seamLimit = halfHeight - (seamOffset < 0.0F
                    ? Math.min(Math.abs(seamOffset) / 2.0F, 1.0F)
                    : Math.abs(seamOffset));
            // Between the parallel planes the two distances sum to their separation, so a larger
            // sum means the point lies outside.
            boolean insideHeight = distanceFromBase + distanceFromOther <= height + BendTransform.EPSILON;
            // A point equally far from both planes falls to the side that stays in place.
            if (distanceFromBase < distanceFromOther) {
                if (!pastRightAngle && insideHeight && distanceFromBase > seamLimit) {
                    position.y = centerY + seamOffset;
                }

                Vector4f transformed = new Vector4f(position, 1.0F).mul(lowerTransform);
                position.set(transformed.x, transformed.y, transformed.z);
            } else if (!pastRightAngle && insideHeight && distanceFromOther > seamLimit) {
                position.y = centerY - seamOffset;
            }

            // A non-finite result is replaced by that vertex's original point.
            if (!position.isFinite()) {
                position.set(mutable.originalCopy());
            }

            mutable.set(position);
        }
    }

    @Override
    public float bendCompat$getAngle() {
        return angle;
    }

    @Override
    public float bendCompat$getAxis() {
        return axis;
    }
}
