/*
 * Collects child animations and callbacks in a list and turns them into one Timeline at build
 * time. Each child EntityTween is built with its own settings, and each callback becomes a
 * Tween.call entry. Children are built again on every start, so a child changed before start plays
 * with its new settings. restore and getOwner walk the same list.
 */
package app.tween;

import java.util.ArrayList;
import java.util.List;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;

import com.obmebex.gdx.entity.Entity;

/**
 * 把多个动画组合成一个 Timeline。子动画和回调按加入的顺序排列，
 * 由子类决定是依次播放（Sequence）还是同时播放（ParallelGroup）。
 * 组合本身没有目标实体，由第一个有目标的子动画所在场景来播放。
 */
public abstract class SequenceBuilder<T extends SequenceBuilder<T>> extends EntityTween<T> {

    /** EntityTween 或 TweenCallback */
    private final List<Object> children = new ArrayList<Object>();

    protected SequenceBuilder() {
    }

    /**
     * 创建空的 Timeline（Timeline.createSequence() 或 Timeline.createParallel()）
     */
    protected abstract Timeline createTimeline();

    @SuppressWarnings("unchecked")
    public T append(EntityTween<?> tween) {
        children.add(tween);
        return (T) this;
    }

    /**
     * 播放到这里时调用回调
     */
    @SuppressWarnings("unchecked")
    public T append(TweenCallback callback) {
        children.add(callback);
        return (T) this;
    }

    public T add(EntityTween<?> tween) {
        return append(tween);
    }

    @Override
    protected BaseTween createTween() {
        Timeline timeline = createTimeline();
        for (Object child : children) {
            // The children's own ease, delay, repeat and callback are applied here; the group's
            // settings are applied afterwards to the whole timeline by EntityTween.build.
            BaseTween<?> built = child instanceof EntityTween
                    ? ((EntityTween<?>) child).build()
                    : Tween.call((TweenCallback) child);
            // A child whose build returns null matches neither branch and is skipped, so it adds
            // nothing to the timeline.
            if (built instanceof Tween) {
                timeline.push((Tween) built);
            } else if (built instanceof Timeline) {
                timeline.push((Timeline) built);
            }
        }
        return timeline;
    }

    /**
     * 倒序恢复，最终回到第一个子动画搭建时的状态
     */
    @Override
    protected void restore() {
        for (int i = children.size() - 1; i >= 0; i--) {
            // Callbacks have nothing to restore and are skipped.
            if (children.get(i) instanceof EntityTween) {
                ((EntityTween<?>) children.get(i)).restore();
            }
        }
    }

    @Override
    protected Entity getOwner() {
        // The first child in insertion order that has an owner decides the scene, and this
        // includes owners found inside nested groups.
        for (Object child : children) {
            if (child instanceof EntityTween) {
                Entity owner = ((EntityTween<?>) child).getOwner();
                if (owner != null) {
                    return owner;
                }
            }
        }
        // A group made with the no-argument constructor has a null target, so with no owning child
        // start does nothing.
        return target;
    }
}
