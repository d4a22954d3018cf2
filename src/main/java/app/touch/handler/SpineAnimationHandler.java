/*
 * Drives one Spine animation entity from touch. On press and on release, it plays an optional
 * one-shot animation and then switches to an optional looping idle animation when that ends. With
 * no one-shot name the idle loop starts at once, and with neither name that side does nothing.
 * onPress and onRelease mirror each other, each using its own pair of names.
 */
package app.touch.handler;

import com.obmebex.gdx.animation.AnimationEntity;
import com.obmebex.gdx.animation.AnimationListener;
import com.obmebex.gdx.animation.SpineAnimationEntity;
import com.obmebex.gdx.entity.Entity;

/**
 * 按下和松开时播放Spine动画，动画结束后切换到对应的循环动画
 */
public class SpineAnimationHandler extends TouchHandler {
    /**
     * The animated entity, which need not be the touched entity passed to the callbacks.
     */
    private SpineAnimationEntity animation;
    private String pressAnimName;
    private String pressIdleName;
    private String releaseAnimName;
    private String releaseIdleName;

    /**
     * Spine动画按压释放
     */
    public SpineAnimationHandler(SpineAnimationEntity animation, String pressAnimName, String pressIdleName, String releaseAnimName, String releaseIdleName) {
        this.animation = animation;
        this.pressAnimName = pressAnimName;
        this.pressIdleName = pressIdleName;
        this.releaseAnimName = releaseAnimName;
        this.releaseIdleName = releaseIdleName;
    }

    @Override
    public void onRelease(Entity entity, int i, float v, float v1) {
        if(this.releaseAnimName != null) {
            animation.setAnimation(this.releaseAnimName, false);
            animation.play();
            // The listener is attached after play, and its onEnd switches this entity to the idle
            // loop named for release.
            animation.addListener(new AnimationListener() {
                @Override
                public void onEnd(AnimationEntity animation) {
                    // With a null idle name, nothing is started after the one-shot ends.
                    if(releaseIdleName != null) {
                        // The qualified name is needed because the onEnd parameter, also called
                        // animation, hides the field.
                        SpineAnimationHandler.this.animation.setAnimation(releaseIdleName, true);
                        SpineAnimationHandler.this.animation.play();
                    }
                }
            });
        } else if (releaseIdleName != null){
            animation.setAnimation(releaseIdleName, true);
            animation.play();
        }
    }

    @Override
    public void onPress(Entity entity, int i, float v, float v1) {
        if(pressAnimName != null) {
            animation.setAnimation(pressAnimName, false);
            animation.play();
            // Same as on release, but it switches to the press idle loop.
            animation.addListener(new AnimationListener() {
                @Override
                public void onEnd(AnimationEntity animation) {
                    if(pressIdleName != null) {
                        SpineAnimationHandler.this.animation.setAnimation(pressIdleName, true);
                        SpineAnimationHandler.this.animation.play();
                    }
                }
            });
        } else if (pressIdleName != null){
            animation.setAnimation(pressIdleName, true);
            animation.play();
        }
    }
}
