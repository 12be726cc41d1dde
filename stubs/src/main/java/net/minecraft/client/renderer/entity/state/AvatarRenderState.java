// Stand-in for Minecraft's AvatarRenderState, the player's render state, with the animation manager
// that Player Animation Library adds to it by a mixin in the game.
package net.minecraft.client.renderer.entity.state;

import com.zigythebird.playeranim.accessors.IAvatarAnimationState;
import com.zigythebird.playeranim.animation.AvatarAnimManager;

public class AvatarRenderState extends HumanoidRenderState implements IAvatarAnimationState {
    public AvatarAnimManager animManager;

    @Override
    public AvatarAnimManager playerAnimLib$getAnimManager() {
        return animManager;
    }
}
