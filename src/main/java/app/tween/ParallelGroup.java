/*
 * Groups its children into a parallel Timeline, which ends when its longest child ends.
 */
package app.tween;

import aurelienribon.tweenengine.Timeline;

/**
 * 子动画同时播放，全部结束才算结束
 */
public class ParallelGroup extends SequenceBuilder<ParallelGroup> {

    @Override
    protected Timeline createTimeline() {
        return Timeline.createParallel();
    }
}
