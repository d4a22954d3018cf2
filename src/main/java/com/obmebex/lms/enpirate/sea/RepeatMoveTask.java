/*
 * Timer task that restarts a background scroll by calling moveSprite with the entity and speed
 * stored in its RepeatMoveCallback.
 */
package com.obmebex.lms.enpirate.sea;

import com.badlogic.gdx.utils.Timer;

class RepeatMoveTask extends Timer.Task {
    final RepeatMoveCallback callback;

    RepeatMoveTask(RepeatMoveCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        RepeatMoveCallback moveCallback = callback;
        moveCallback.world.moveSprite(moveCallback.entity, moveCallback.speed);
    }
}
