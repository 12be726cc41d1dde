// Stand-in for Player Animation Library's AvatarAnimManager: plays one animation, a fixed bend for
// each named bone, until it is stopped.
package com.zigythebird.playeranim.animation;

import com.zigythebird.playeranimcore.bones.PlayerAnimBone;

import java.util.Map;

public class AvatarAnimManager {
    private Map<String, Float> playing;

    public void play(Map<String, Float> bends) {
        playing = Map.copyOf(bends);
    }

    public void stop() {
        playing = null;
    }

    public boolean isActive() {
        return playing != null;
    }

    /**
     * Writes the bend that the playing animation gives the bone's name; a bone it doesn't animate is
     * left as it was.
     */
    public PlayerAnimBone get3DTransform(PlayerAnimBone bone) {
        if (playing != null && playing.containsKey(bone.name)) {
            bone.bend = playing.get(bone.name);
        }
        return bone;
    }
}
