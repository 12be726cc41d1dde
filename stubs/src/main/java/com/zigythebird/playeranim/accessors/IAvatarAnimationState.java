// Stand-in for Player Animation Library's IAvatarAnimationState: the render state's way to its
// player's animation manager.
package com.zigythebird.playeranim.accessors;

import com.zigythebird.playeranim.animation.AvatarAnimManager;

public interface IAvatarAnimationState {
    AvatarAnimManager playerAnimLib$getAnimManager();
}
