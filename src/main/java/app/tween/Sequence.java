/*
 * Groups its children into a sequential Timeline, so each child starts after the previous one
 * ends.
 */
package app.tween;

import aurelienribon.tweenengine.Timeline;

/**
 * 子动画一个接一个播放
 */
public class Sequence extends SequenceBuilder<Sequence> {

    @Override
    protected Timeline createTimeline() {
        return Timeline.createSequence();
    }
}
