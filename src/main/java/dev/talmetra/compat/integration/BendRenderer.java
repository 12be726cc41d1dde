/*
 * Pushes a bend axis and amount into the first cube of a model part. This works only when the part
 * and that cube carry the mixin-added bend capabilities. A missing capability is warned about once
 * per debug name, and reset is apply with both values zero.
 */
package dev.talmetra.compat.integration;

import dev.talmetra.compat.EmotecraftBendCompat;
import dev.talmetra.compat.render.BendableCubeAccess;
import dev.talmetra.compat.render.BendablePartAccess;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.model.geom.ModelPart;

public final class BendRenderer {
    /**
     * A concurrent set, so the warning deduplication holds across threads. It gains one entry per
     * distinct debug name and is never cleared.
     */
    private static final Set<String> WARNED_PARTS = ConcurrentHashMap.newKeySet();

    private BendRenderer() {
    }

    public static boolean apply(ModelPart part, float axis, float amount, String debugName) {
        // The Object cast lets instanceof test for an interface that ModelPart does not declare.
        // Failing here means this part lacks BendablePartAccess.
        if (!((Object) part instanceof BendablePartAccess access)) {
            warnMissingCapability(debugName, "ModelPart capability was replaced");
            return false;
        }
        // A part with no cubes returns false without any warning.
        if (access.bendCompat$getCubeCount() == 0) {
            return false;
        }
        // Only the first cube receives the bend. Any further cubes in the part keep their straight
        // geometry.
        BendableCubeAccess cube = access.bendCompat$getCube(0);
        if (cube == null) {
            warnMissingCapability(debugName, "first cube is not bendable");
            return false;
        }
        cube.bendCompat$setBend(axis, amount);
        return true;
    }

    public static void reset(ModelPart part, String debugName) {
        apply(part, 0.0F, 0.0F, debugName);
    }

    private static void warnMissingCapability(String debugName, String reason) {
        // add returns false for a name already seen, so each debug name is logged at most once.
        if (!WARNED_PARTS.add(debugName)) {
            return;
        }
        String compatibility = FabricLoader.getInstance().isModLoaded("entity_model_features")
                ? "; Entity Model Features is installed"
                : "";
        EmotecraftBendCompat.LOGGER.warn("Bend integration unavailable for {}: {}{}",
                debugName, reason, compatibility);
    }
}
