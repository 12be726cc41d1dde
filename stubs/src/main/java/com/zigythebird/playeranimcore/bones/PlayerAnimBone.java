// Stand-in for Player Animation Library's PlayerAnimBone: a named bone that an animation writes into.
package com.zigythebird.playeranimcore.bones;

public class PlayerAnimBone {
    public final String name;
    public float bend;

    public PlayerAnimBone(String name) {
        this.name = name;
    }
}
