// Stand-in for Minecraft's Axis: rotations about a fixed axis, in radians.
package com.mojang.math;

import org.joml.Quaternionf;

@FunctionalInterface
public interface Axis {
    Axis XP = angle -> new Quaternionf().rotationX(angle);

    Quaternionf rotation(float angle);
}
