/*
 * Plays a named Spine animation on the given entity and blocks the calling thread until the entity
 * reports that an animation has ended.
 */
package app.task.adapter;

import com.obmebex.gdx.animation.AnimationEntity;
import com.obmebex.gdx.animation.AnimationListener;
import com.obmebex.gdx.animation.SpineAnimationEntity;

import java.util.concurrent.CountDownLatch;

/**
 * A class to enable synchronous behavior when playing
 * {@link SpineAnimationEntity} animations.
 */
public class SpineAnimationRunnable implements Runnable {

    private SpineAnimationEntity entity;

    private String animationName;

    public SpineAnimationRunnable(SpineAnimationEntity entity, String animationName) {
        this.entity = entity;
        this.animationName = animationName;
    }

    @Override
    public void run() {
        final CountDownLatch latch = new CountDownLatch(1);
        // The listener is added before play starts, so an end event that fires quickly is not
        // missed; the latch opens on the first end event.
        entity.addListener(new AnimationListener() {
            @Override
            public void onAnimationEnd(AnimationEntity entity) {
                latch.countDown();
            }
        });
        entity.setAnimation(animationName);
        entity.play();
        try {
            latch.await();
        } catch (InterruptedException e) {

        }
    }

}
