/*
 * Wraps one Spine skeleton, its AnimationState and a SkeletonRenderer as a drawable sprite that
 * plays track 0 for a set number of repeats, with an optional gap between cycles. update
 * accumulates elapsed time, waits out the start offset and works out where it is inside the
 * current cycle and gap. It then advances only track 0 through updateTrack, which freezes every
 * other track while the shared state updates. applyState copies the sprite's position, alpha,
 * rotation and scale onto the skeleton and poses it, and draw renders either the whole skeleton or
 * a sub-range of its draw order with hidden slots left out. Extra tracks from playAnimation are
 * advanced separately through updateQueuedTracks, and durations stay 0 until an animation is set
 * on track 0.
 */
package com.obmebex.gdx.animation;

import app.drawable.Animation2;
import app.drawable.sprite.DrawableSprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.esotericsoftware.spine.attachments.RegionAttachment;
import com.esotericsoftware.spine.AnimationStateData;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.SkeletonRenderer;
import com.esotericsoftware.spine.Skin;
import com.esotericsoftware.spine.Slot;

/**
 * 骨骼动画。
 * <p/>
 * loopCount 表示首次播放之后的重复次数（0 表示只播放一次）。
 */
public class SpineDrawable extends DrawableSprite implements Animation2 {

    final static String NAME = "SpineAnimationDrawable";

    /**
     * Plays the animation once with no repeats; getDuration then equals a single cycle.
     */
    public static final int LOOP_NONE = 0;
    /**
     * Makes getDuration return Float.MAX_VALUE, so update never reaches its finishing branch and
     * willFinish never returns true.
     */
    public static final int LOOP_FOREVER = Integer.MAX_VALUE;

    /**
     * 循环次数
     */
    private int loopCount;

    /**
     * 附加轨道索引
     */
    private int trackIndex;

    /**
     * 透明度
     */
    private float alpha;

    /**
     * 两次循环之间的间隔时间
     */
    private float loopGap;

    /**
     * 播放偏移
     */
    private float offset;

    /**
     * 当前播放时间
     */
    protected float elapsed;

    /**
     * 上次在当前循环内的播放时间
     */
    protected float lastTime;

    /**
     * 播放标记
     */
    protected Boolean playing;

    /**
     * 暂停标记
     */
    protected Boolean paused;

    /**
     * 原始数据
     */
    private SpineAsset data;

    /**
     * 动画骨骼
     */
    private Skeleton skeleton;

    /**
     * 动画骨骼状态
     */
    private com.esotericsoftware.spine.AnimationState state;

    /**
     * 动画渲染器
     */
    private SkeletonRenderer renderer;

    /**
     * 渲染器是否使用预乘透明度（SkeletonRenderer 不提供读取，所以在这里记住）
     */
    private boolean premultipliedAlpha;

    /**
     * 隐藏的插槽，绘制时跳过
     */
    private final com.badlogic.gdx.utils.Array<Slot> hiddenSlots = new com.badlogic.gdx.utils.Array<Slot>();

    /**
     * 部分绘制时临时使用的绘制顺序
     */
    private final com.badlogic.gdx.utils.Array<Slot> partialDrawOrder = new com.badlogic.gdx.utils.Array<Slot>();

    /**
     * 单轨道推进时暂停的其他轨道条目和它们原来的时间缩放
     */
    private final com.badlogic.gdx.utils.Array<com.esotericsoftware.spine.AnimationState.TrackEntry> frozenEntries = new com.badlogic.gdx.utils.Array<com.esotericsoftware.spine.AnimationState.TrackEntry>();
    /**
     * Parallel to frozenEntries: the value at each index is the time scale that the entry at the
     * same index had before it was set to 0.
     */
    private final com.badlogic.gdx.utils.FloatArray frozenTimeScales = new com.badlogic.gdx.utils.FloatArray();

    /**
     * Starts neither playing nor paused, with no animation on any track; the state data is built
     * from the skeleton's own data, so mixes set later apply to every track.
     */
    public SpineDrawable(SpineAsset data) {
        playing = paused = false;

        this.data = data;

        skeleton = newSkeleton(data.getSkeletonData());
        AnimationStateData stateData = new AnimationStateData(skeleton.getData());
        state = new com.esotericsoftware.spine.AnimationState(stateData);
        renderer = new SkeletonRenderer();
    }

    private Skeleton newSkeleton(SkeletonData skeletonData) {
        Skeleton skeleton = new Skeleton(skeletonData);
        // Every skeleton built here is flipped on Y; offsetMeshVertex negates dy for the same axis
        // difference.
        skeleton.setFlipY(true);
        return skeleton;
    }

    // ------------------- 缓存和混合 -------------------

    /**
     * 设置动画之间的混合
     *
     * @param fromName 原动画
     * @param toName   目标动画
     * @param duration 混合时间
     */
    public void setMix(String fromName, String toName, float duration) {
        // Writes into the shared AnimationStateData, so the mix is used by any later change
        // between these two animation names on any track.
        state.getData().setMix(fromName, toName, duration);
    }

    /**
     * 设置从当前动画到指定动画的混合
     *
     * @param toName   目标动画
     * @param duration 混合时间
     */
    public void setMixFromCurrent(String toName, float duration) {
        // Does nothing when track 0 has no current animation.
        if (state.getCurrent(0) != null && state.getCurrent(0).getAnimation() != null) {
            setMix(state.getCurrent(0).getAnimation().getName(), toName, duration);
        }
    }

    // ------------------- 修改动画数据 -------------------

    /**
     * 通过 spine 编辑器调整形变时，形变数据保存在动画内的 timeline 中
     * 所以可以通过更新动画内的 timeline 的点位来同步更新形变位置
     * <p/>
     * 调用时候注意 y 轴和 spine 编辑器是反的 （dy * -1）
     *
     * @param animationName 动画名称
     * @param slotName      插槽名称
     * @param index         顶点坐标下标
     * @param dx            顶点坐标偏移 X
     * @param dy            顶点坐标偏移 y
     */
    public void offsetMeshVertex(String animationName, String slotName, int index, float dx, float dy) {
        // Scans the animation's translate timelines for the one whose bone index equals
        // findBoneIndex(slotName), so slotName is looked up as a bone name; a name that matches no
        // bone gives -1 and matches no timeline.
        com.badlogic.gdx.utils.Array<com.esotericsoftware.spine.Animation.Timeline> timelines = findAnimation(animationName).getTimelines();
        for (int i = 0; i < timelines.size; i++) {
            com.esotericsoftware.spine.Animation.Timeline timeline = timelines.get(i);
            if (timeline instanceof com.esotericsoftware.spine.Animation.TranslateTimeline) {
                com.esotericsoftware.spine.Animation.TranslateTimeline meshTimeline = (com.esotericsoftware.spine.Animation.TranslateTimeline) timeline;
                if (meshTimeline.getBoneIndex() == findBoneIndex(slotName)) {
                    float[] vertices = meshTimeline.getFrames();
                    // Frames are stored as triples of time, x and y, so frame 2 starts at 6:
                    // setFrame(2, frames[6], frames[7] + dx, frames[8] - dy) keeps the time and
                    // shifts the point. Only the first matching timeline is changed.
                    int vertexPointIndex = index * 3;
                    meshTimeline.setFrame(index, vertices[vertexPointIndex], meshTimeline.getFrames()[vertexPointIndex + 1] + dx, meshTimeline.getFrames()[vertexPointIndex + 2] + dy * -1);
                    return;
                }
            }
        }
    }

    // ------------------- 替换图片 -------------------

    public void setSlotRegion(String slotName, TextureRegion region) {
        // Replaces the texture of whatever attachment the slot currently shows; applyRegion leaves
        // alone an attachment that is neither a region nor a mesh, and also does nothing when
        // there is none.
        applyRegion(skeleton.findSlot(slotName).getAttachment(), region);
    }

    public void setAttachmentRegion(String slotName, String attachmentName, TextureRegion region) {
        // Looks the attachment up through the skeleton's skins by slot and attachment name, so it
        // can change an attachment the slot is not currently showing.
        applyRegion(skeleton.getAttachment(slotName, attachmentName), region);
    }

    /**
     * Builds a fresh region attachment with default rotation and position and puts it on the slot;
     * flipping the copy leaves the caller's region unchanged.
     */
    public void replaceRegion(String slotName, String attachmentName, TextureRegion region) {
        TextureRegion newRegion = new TextureRegion(region);

        // 区域已垂直翻转时翻回
        if (newRegion.isFlipY()) {
            newRegion.flip(false, true);
        }

        RegionAttachment attachment = new RegionAttachment(attachmentName);
        attachment.setRegion(newRegion);
        // Scale 1 makes the pixel size set below the drawn size; updateOffset at the end derives
        // the quad corners from these values, so it must follow every setter.
        attachment.setScaleX(1);
        attachment.setScaleY(1);
        // 宽高取自图片区域
        attachment.setWidth(newRegion.getRegionWidth());
        attachment.setHeight(newRegion.getRegionHeight());

        // 设置图片
        skeleton.findSlot(slotName).setAttachment(attachment);
        // 顶点配置对应范围
        attachment.updateOffset();
    }

    /**
     * Works like replaceRegion, but the new attachment takes over the old attachment's rotation
     * and x/y offset when the old one is a region attachment. Its scale is still 1, its size comes
     * from the new region, and it is placed on the old slot rather than added to a skin.
     */
    public void replaceAttachmentRegion(String oldSlotName, String oldAttacnmentName, String newAttachmentName, TextureRegion region) {
        TextureRegion newRegion = new TextureRegion(region);

        // 区域已垂直翻转时翻回
        if (newRegion.isFlipY()) {
            newRegion.flip(false, true);
        }

        RegionAttachment attachment = new RegionAttachment(newAttachmentName);
        attachment.setRegion(newRegion);
        attachment.setScaleX(1);
        attachment.setScaleY(1);
        // 宽高取自图片区域
        attachment.setWidth(newRegion.getRegionWidth());
        attachment.setHeight(newRegion.getRegionHeight());

        com.esotericsoftware.spine.attachments.Attachment oldAttachment = skeleton.getAttachment(oldSlotName, oldAttacnmentName);
        if (oldAttachment instanceof RegionAttachment) {
            RegionAttachment oldRegiongAttachment = (RegionAttachment) oldAttachment;
            attachment.setRotation(oldRegiongAttachment.getRotation());
            attachment.setX(oldRegiongAttachment.getX());
            attachment.setY(oldRegiongAttachment.getY());
        }

        // 设置图片
        skeleton.findSlot(oldSlotName).setAttachment(attachment);
        // 顶点配置对应范围
        attachment.updateOffset();
    }

    /**
     * Unlike the replace methods, this flips the given region itself rather than a copy. Region
     * attachments just take the new region; meshes also need updateUVs because their texture
     * coordinates are computed from the region.
     */
    public void applyRegion(com.esotericsoftware.spine.attachments.Attachment attachment, TextureRegion region) {
        // 区域已垂直翻转时翻回
        if (region.isFlipY()) {
            region.flip(false, true);
        }

        if (attachment instanceof RegionAttachment) {
            RegionAttachment regionAttachment = (RegionAttachment) attachment;
            regionAttachment.setRegion(region);
        } else if (attachment instanceof com.esotericsoftware.spine.attachments.MeshAttachment) {
            com.esotericsoftware.spine.attachments.MeshAttachment meshAttachment = (com.esotericsoftware.spine.attachments.MeshAttachment) attachment;
            meshAttachment.setRegion(region);
            meshAttachment.updateUVs();
        }
    }

    /**
     * 获取附件
     *
     * @param slotName          插槽名称
     * @param attachmentName    附件名称
     */
    public com.esotericsoftware.spine.attachments.Attachment findAttachment(String slotName, String attachmentName) {
        return skeleton.getAttachment(slotName, attachmentName);
    }

    @Deprecated
    public void setSlotRegionAlias(String slotName, TextureRegion region) {
        // Kept only as another name for setSlotRegion.
        setSlotRegion(slotName, region);
    }

    // ------------------- 动画播放 -------------------


    public void setAnimation(String anim) {
        // Always uses track 0 and turns looping on for any positive loopCount, LOOP_FOREVER
        // included; applyState poses the skeleton at once, so the new animation shows before the
        // next update.
        state.setAnimation(0, anim, loopCount > 0);
        applyState();
    }

    public void playAnimation(String anim, boolean loop) {
        // The counter is pre-incremented and never lowered, so every call takes a new track from 1
        // upward and track 0 stays reserved for setAnimation; these are the tracks that
        // hasQueuedTracks, updateQueuedTracks and clearTrackByName look at.
        state.setAnimation(++trackIndex, anim, loop);
        applyState();
    }

    @Override
    public int getLoopCount() {
        return loopCount;
    }

    /**
     * When repeat is true, the lengths along the getNext() chain of entries are summed. A null entry or
     * a null animation contributes 0.
     */
    private float getTrackDuration(com.esotericsoftware.spine.AnimationState.TrackEntry trackEntry, boolean repeat) {
        // For example, an entry of 1.0 s whose next entry lasts 0.5 s gives 1.5 with repeat and
        // 1.0 without.
        if (trackEntry != null && trackEntry.getAnimation() != null) {
            float duration = trackEntry.getAnimation().getDuration();
            if (repeat && trackEntry.getNext() != null) {
                duration += getTrackDuration(trackEntry.getNext(), true);
            }
            return duration;
        }
        return 0;
    }

    /**
     * Only the current track-0 entry counts, not the entries queued after it, so this is one pass
     * in animation time, or 0 when none is set.
     */
    public float getTrackDuration() {
        return getTrackDuration(state.getCurrent(0), false);
    }

    public void setSkin(String name) {
        skeleton.setSkin(name);
    }

    public com.esotericsoftware.spine.Bone findBone(String name) {
        return skeleton.findBone(name);
    }

    public int findSlotIndex(String slotName) {
        // The index is into the skeleton's slot list, not the draw order that drawAt ranges over;
        // -1 when no slot has that name.
        com.badlogic.gdx.utils.Array<Slot> slots = skeleton.getSlots();
        for (int i = 0, n = slots.size; i < n; i++)
            if (slots.get(i).getData().getName().equals(slotName)) return i;
        return -1;
    }

    public Slot findSlot(String slotName) {
        return skeleton.findSlot(slotName);
    }

    public Skin getSkin() {
        return skeleton.getSkin();
    }

    /**
     * 将位置、透明度、旋转、缩放和动画状态应用到骨骼
     */
    public void applyState() {
        // Does not advance time itself; only state.update does, so this can be called after any
        // sprite change to repose.
        skeleton.setY(getY());
        skeleton.setX(getX());

        // Alpha is written into the skeleton color, so setAlpha shows only after the next call
        // here.
        skeleton.getColor().a = getAlpha();

        com.esotericsoftware.spine.Bone root = skeleton.getRootBone();
        // The sprite's rotation and scale act through the root bone, so they turn and size the
        // whole skeleton.
        root.setRotation(getRotation() * -1f);
        root.setScale(getScale()); // 比例

        // Tracks must be applied before updateWorldTransform, because world transforms are
        // computed from the local bone values that apply has just set; the other order would draw
        // the previous pose.
        state.apply(skeleton);

        skeleton.updateWorldTransform();
    }

    /**
     * 动画是否会在经过 delta 后结束
     */
    @Override
    public boolean willFinish(float delta) {

        // Measures play time from the offset. Example: duration 2, offset 0.5, elapsed 2.3 and
        // delta 0.3 give 2.1 > 2, so the result is true.
        float duration = getDuration();
        return playing && elapsed - offset + delta > duration;
    }

    public boolean hasQueuedTracks() {
        // Starts at 1, so only the extra tracks count, never track 0.
        for (int i = 1; i < state.getTracks().size; i++) {
            if (state.getTracks().get(i) != null) {
                return true;
            }
        }
        return false;
    }

    /**
     * 清除动画轨道
     *
     * @param trackName 动画轨道名称
     */
    public void clearTrackByName(String trackName) {
        // Finds the first extra track whose current animation has this name; track 0 is never
        // searched.
        for (int i = 1; i < state.getTracks().size; i++) {
            if (state.getTracks().get(i) != null && state.getTracks().get(i).getAnimation().getName().equals(trackName)) {
                // Applies that animation one last time with full alpha, a time argument of 0 and
                // no event list, then writes null straight into the track array instead of going
                // through clearTrack.
                state.getTracks().get(i).getAnimation().apply(skeleton, state.getTracks().get(i).getTrackTime(), 0, false, null, 1, false, false);
                state.getTracks().set(i, null);
                break;
            }
        }
    }

    public void clearTrack(int trackIndex){
        // Any index is accepted, track 0 included.
        state.clearTrack(trackIndex);
    }

    public void updateQueuedTracks(float delta, float trackDelta) {
        boolean update = false;
        // Each non-empty extra track is advanced by trackDelta in its own updateTrack call, which
        // freezes the other tracks, so track 0 does not move here; the skeleton is reposed only if
        // at least one track advanced.
        for (int i = 1; i < state.getTracks().size; i++) {
            if (state.getTracks().get(i) != null) {
                updateTrack(i, trackDelta);
                update = true;
            }
        }
        if (update) {
            applyState();
        }
    }

    public com.esotericsoftware.spine.AnimationState.TrackEntry getTrackEntry(int i) {
        return state.getCurrent(i);
    }

    public boolean hasMeshAttachments() {
        // Checks only the attachments the slots show right now.
        com.badlogic.gdx.utils.Array<Slot> slots = skeleton.getDrawOrder();
        for (int i = 0; i < slots.size; i++) {
            Slot slot = slots.get(i);
            com.esotericsoftware.spine.attachments.Attachment attachment = slot.getAttachment();
            if (attachment instanceof com.esotericsoftware.spine.attachments.MeshAttachment) {
                return true;
            }
        }
        return false;
    }

    // ------------------- 访问器 -------------------

    public void updateState(float delta) {
        // Advances every track at once, outside the elapsed, offset and loop-gap bookkeeping that
        // update keeps.
        state.update(delta);
    }

    @Override
    public void update(float delta) {
        // Elapsed grows on every call, whether or not the animation is playing.
        elapsed += delta;

        // Nothing advances until elapsed passes offset, so setTime works as a start delay; the
        // local elapsed below is play time since that point.
        if (playing && elapsed > offset) {
            float ld = getCycleDuration();
            float elapsed = this.elapsed - offset;
            float duration = getDuration();

            // Clamps the first step after the delay. Example: offset 1 and elapsed moving from 0.9
            // to 1.2 with delta 0.3 give a play time of 0.2, so only 0.2 is applied.
            if (delta > elapsed) {
                delta = elapsed;
            }
            // 动画停止
            if (elapsed >= duration) {
                // The first updateTrack pushes track 0 far past its end, looping is switched off,
                // and applyState poses the last frame. By the second updateTrack at the latest,
                // the entry has been applied at its end, so track 0 is cleared and later
                // applyState calls keep that final pose.
                playing = false;
                // 重置到最后一帧
                updateTrack(0, 2.1474836E9f);
                // 关闭轨道循环
                if (loopCount > 0 && state.getCurrent(0) != null) {
                    state.getCurrent(0).setLoop(false);
                }
                applyState();

                updateTrack(0, 2.1474836E9f);

                return;
            }

            playing = true;

            // A zero step only reposes, so position, alpha, rotation or scale changes still show.
            if (delta == 0) {
                applyState();
                return;
            }
            // Without a gap, the entry's own looping repeats the animation, so the step passes
            // straight through. Otherwise t is the time inside the current cycle plus gap: with
            // cycle 2 and gap 1, elapsed 7.5 gives (int)(7.5 / 3) = 2 whole cycles and t = 7.5 - 6
            // = 1.5.
            if (loopGap == 0) {
                updateTrack(0, delta);
                applyState();
            } else {
                // 当前循环内的时间（包含间隔时间）
                float t = elapsed - (loopGap + ld) * (int) (elapsed / (ld + loopGap));
                // t < lastTime 表示开始了新的循环
                if (t < lastTime) {
                    // 直接播放当前循环内的时长
                    updateTrack(0, t);
                    applyState();
                }
                // lastTime <= l 并且 t <= l
                else if (lastTime <= ld && t <= ld) {
                    // Still inside the animated part of the cycle, so the full step applies.
                    updateTrack(0, delta);
                    applyState();
                }
                // lastTime <= l 并且 t > l
                else if (lastTime <= ld && t > ld) {
                    // 播放到循环结尾
                    updateTrack(0, ld - lastTime);
                    // Advances only up to the cycle end. Example: cycle 2, lastTime 1.9 and t 2.2
                    // move the track by 0.1, and the remaining 0.2 falls in the gap.
                    applyState();
                }
                // lastTime > l：处于间隔时间内，不推进动画
                else if (lastTime > ld) {
                }

                // Stored on every call, gap frames included, so the next call can spot a new cycle
                // by t dropping below it.
                lastTime = t;
            }
        }
    }

    @Override
    public void setAlpha(float alpha) {
        // Takes effect at the next applyState, which copies it into the skeleton color.
        this.alpha = alpha;
    }

    @Override
    public float getAlpha() {
        return alpha;
    }

    @Override
    public void setLoopGap(float gap) {
        loopGap = gap;
    }

    @Override
    public float getLoopGap() {
        return loopGap;
    }

    @Override
    public void setTime(float time) {
        // Sets the start delay that update, willFinish and rewind subtract from elapsed, not a
        // position inside the animation.
        offset = time;
    }

    @Override
    public float getTime() {
        return offset;
    }

    public float getElapsed() {
        return elapsed;
    }

    @Override
    public void setLoopCount(int count) {
        // The stored count is what setAnimation reads later; the current track-0 entry, if any,
        // loops for any positive count and stops looping for 0 or less.
        this.loopCount = count;

        com.esotericsoftware.spine.AnimationState.TrackEntry trackEntry = state.getCurrent(0);
        if (trackEntry != null) {
            // 有循环次数时开启轨道循环
            if (count > 0) {
                trackEntry.setLoop(true);
            } else {
                trackEntry.setLoop(false);
            }
        }
    }

    @Override
    public void rewind() {
        // 根据已播放的时间重新计算剩余循环次数
        if (loopCount > 0) {
            // Counts whole cycles plus gaps already played and subtracts them. Example: loopCount
            // 3, cycle 2, gap 1 and 7 s played give (int)(7 / 3) = 2, so loopCount becomes 1;
            // elapsed itself is not reset here.
            int stoppedLoop = (int) ((elapsed - offset) / (getCycleDuration() + loopGap));
            loopCount = loopCount - stoppedLoop;
        }
    }

    public float getCycleDuration() {
        // Converts animation time to real time. Example: a 3 s track at rate 1.5 lasts 2 s.
        return getTrackDuration() / getPlaybackRate();
    }

    @Override
    public float getDuration() {
        float loopDuration = getCycleDuration();
        if (loopCount == LOOP_FOREVER) {
            return Float.MAX_VALUE;
        } else if (loopCount <= LOOP_NONE) {
            return loopDuration;
        } else {
            // Example: loopCount 2, cycle 2 and gap 1 give 2 * 3 + 1 * 2 = 8, that is three passes
            // and two gaps.
            return loopDuration * (loopCount + 1) + loopGap * loopCount;
        }
    }

    @Override
    public float getPlaybackRate() {
        return state.getTimeScale();
    }

    @Override
    public boolean isPlaying() {
        return playing;
    }

    @Override
    public boolean isPaused() {
        return paused;
    }

    @Override
    public void play() {
        // A fresh start resets elapsed and lastTime and sets track 0 again to the animation it
        // already holds, restarting it at time 0; resuming after pause keeps all timing.
        if (!paused) {
            playing = true;
            paused = false;

            elapsed = 0;
            lastTime = 0;

            // The name is read from track 0 before setAnimation replaces the entry, so nothing
            // restarts when track 0 is empty.
            if (getAnimationName() != null) {
                setAnimation(getAnimationName());
            }
        } else {
            playing = true;
            paused = false;
        }
    }

    @Override
    public void pause() {
        // update stops advancing, but elapsed still grows while paused.
        paused = true;
        playing = false;
    }

    @Override
    public void stop() {
        playing = paused = false;

        lastTime = 0;

        // Resets bones and slots to the setup pose but leaves tracks, elapsed and offset as they
        // are, so the next applyState poses from the tracks again.
        skeleton.setToSetupPose();
    }

    @Override
    public void setPremultipliedAlpha(boolean premultipliedAlpha) {
        renderer.setPremultipliedAlpha(premultipliedAlpha);
        this.premultipliedAlpha = premultipliedAlpha;
    }

    @Override
    public boolean isPremultipliedAlpha() {
        return premultipliedAlpha;
    }

    public void setLooping(String animation, boolean isLooping) {
        if (isLooping) {
            // Both cases go through setupTrack with gap 0, which restarts track 0 with this
            // animation.
            setupTrack(animation, LOOP_FOREVER, 0);
        } else {
            setupTrack(animation, LOOP_NONE, 0);
        }
    }

    /**
     * 获取轨道 0 当前播放的动画
     */
    public com.esotericsoftware.spine.Animation getActiveTrack() {
        // Null when track 0 is empty, which is also the case after update finishes and clears it.
        if (state != null && state.getCurrent(0) != null && state.getCurrent(0).getAnimation() != null) {
            return state.getCurrent(0).getAnimation();
        }
        return null;
    }

    public com.esotericsoftware.spine.Animation findAnimation(String name) {
        return skeleton.getData().findAnimation(name);
    }

    // ------------------- 附件动画 -------------------

    /**
     * @param animation 动画
     * @param loop      循环
     * @param gap       循环间隔
     */
    public void setupTrack(String animation, int loop, float gap) {
        // setAnimation must come first so that setLoopCount finds the new entry; the entry is
        // created with the loop flag of the old loopCount, and setLoopCount then corrects it.
        // elapsed is not reset here.
        setAnimation(animation);
        setLoopCount(loop);
        setLoopGap(gap);
    }

    public void setSlotAttachment(String slotName, String attachmentName) {
        skeleton.setAttachment(slotName, attachmentName);
    }

    public void setSkin(Skin skin) {
        skeleton.setSkin(skin);
    }

    // ------------------- 通用方法 -------------------

    public String getAnimationName() {
        // Null whenever track 0 is empty; play relies on this to skip the restart.
        com.esotericsoftware.spine.Animation track = getActiveTrack();
        if (track != null) {
            return track.getName();
        }
        return null;
    }

    public String getSkeletonName() {
        return skeleton.getData().getName();
    }

    public com.esotericsoftware.spine.AnimationState getState() {
        return state;
    }

    public Skeleton getSkeleton() {
        return skeleton;
    }

    public SpineAsset getData() {
        return data;
    }

    public void drawAt(com.badlogic.gdx.graphics.g2d.Batch batch, int start, int end) {
        // start and end index the skeleton's current draw order, with end exclusive; bounds
        // outside it are clamped in drawSlots.
        drawSlots(batch, start, end);
    }

    @Override
    public void draw(com.badlogic.gdx.graphics.g2d.Batch batch) {
        drawSlots(batch, 0, Integer.MAX_VALUE);
    }

    // ------------------- Animation2 -------------------

    /**
     * 设置播放速率（动画状态的时间缩放），与 {@link #getPlaybackRate()} 对应
     */
    @Override
    public void setPlaybackRate(float rate) {
        // One rate for the whole state, so it scales every track and changes getCycleDuration and
        // getDuration.
        state.setTimeScale(rate);
    }

    // ------------------- 骨骼、轨道、插槽 -------------------

    /**
     * 骨骼在骨架中的下标，没有该骨骼时返回 -1
     */
    public int findBoneIndex(String boneName) {
        // Takes the index from the bone's data, the same index that translate timelines store.
        com.esotericsoftware.spine.Bone bone = skeleton.findBone(boneName);
        return bone == null ? -1 : bone.getData().getIndex();
    }

    /**
     * 只推进一条轨道。
     * <p/>
     * AnimationState 只能整体 update：其他轨道（包括混合中的和排队的条目）的时间缩放暂时设为 0，
     * 整体 update 之后恢复。动画状态的时间缩放照常作用于这条轨道。
     * 不循环的轨道在上次应用时已经播到结尾，就清除该轨道（空轨道不再应用，骨骼保持最后的姿势）。
     *
     * @param trackIndex 轨道索引
     * @param delta      推进的时间
     */
    private void updateTrack(int trackIndex, float delta) {
        com.badlogic.gdx.utils.Array<com.esotericsoftware.spine.AnimationState.TrackEntry> tracks = state.getTracks();
        // An out-of-range or empty track is skipped without updating anything.
        if (trackIndex >= tracks.size || tracks.get(trackIndex) == null) {
            return;
        }

        frozenEntries.clear();
        frozenTimeScales.clear();
        // On every other track, freezes the current entry, the entries it is mixing from and all
        // entries queued after it; entries of the chosen track, including its own queued and
        // mixing ones, keep moving.
        for (int i = 0; i < tracks.size; i++) {
            if (i == trackIndex || tracks.get(i) == null) {
                continue;
            }
            for (com.esotericsoftware.spine.AnimationState.TrackEntry entry = tracks.get(i); entry != null; entry = entry.getMixingFrom()) {
                freezeEntry(entry);
            }
            for (com.esotericsoftware.spine.AnimationState.TrackEntry entry = tracks.get(i).getNext(); entry != null; entry = entry.getNext()) {
                freezeEntry(entry);
            }
        }
        // The finally block restores the saved scales even if update throws, so no track stays
        // frozen.
        try {
            state.update(delta);
        } finally {
            for (int i = 0; i < frozenEntries.size; i++) {
                frozenEntries.get(i).setTimeScale(frozenTimeScales.get(i));
            }
            frozenEntries.clear();
        }

        // Read again after update, because update may have replaced the track's entry.
        com.esotericsoftware.spine.AnimationState.TrackEntry current = trackIndex < tracks.size ? tracks.get(trackIndex) : null;
        // animationLast is set when the state is applied, so a non-looping track that is not
        // mixing is cleared on the first update after it was posed at its end.
        if (current != null && !current.getLoop() && current.getMixingFrom() == null
                && current.getAnimationLast() >= current.getAnimationEnd()) {
            state.clearTrack(trackIndex);
        }
    }

    private void freezeEntry(com.esotericsoftware.spine.AnimationState.TrackEntry entry) {
        // Adds in step with frozenTimeScales, so the restore loop can pair them by index.
        frozenEntries.add(entry);
        frozenTimeScales.add(entry.getTimeScale());
        entry.setTimeScale(0);
    }

    /**
     * 只绘制绘制顺序中下标在 [start, end) 内、且没有隐藏的插槽。
     */
    private void drawSlots(com.badlogic.gdx.graphics.g2d.Batch batch, int start, int end) {
        com.badlogic.gdx.utils.Array<Slot> drawOrder = skeleton.getDrawOrder();
        // A full range with nothing hidden draws the skeleton directly, without building a list.
        if (start <= 0 && end >= drawOrder.size && hiddenSlots.size == 0) {
            renderer.draw(batch, skeleton);
            return;
        }

        partialDrawOrder.clear();
        // Clamps the range. Example: 10 slots, start -2, end 15 and one hidden slot give indices 0
        // to 9 minus that slot, 9 slots in all.
        for (int i = Math.max(start, 0), n = Math.min(end, drawOrder.size); i < n; i++) {
            Slot slot = drawOrder.get(i);
            // Slots are compared by reference, not by equals.
            if (!hiddenSlots.contains(slot, true)) {
                partialDrawOrder.add(slot);
            }
        }
        // 渲染器按骨架的绘制顺序绘制，临时换成部分顺序，绘制后换回
        skeleton.setDrawOrder(partialDrawOrder);
        // The finally block puts the real draw order back even if drawing throws, so later
        // animation and drawing see the full order.
        try {
            renderer.draw(batch, skeleton);
        } finally {
            skeleton.setDrawOrder(drawOrder);
        }
    }

    /**
     * 显示或隐藏插槽。隐藏的插槽不绘制，也不响应 {@link SpineAnimationEntity#contains(Slot, float, float)}。
     */
    public void setSlotVisible(Slot slot, boolean visible) {
        // Hidden slots are held by reference, and the contains check keeps each one in the list
        // only once.
        if (visible) {
            hiddenSlots.removeValue(slot, true);
        } else if (!hiddenSlots.contains(slot, true)) {
            hiddenSlots.add(slot);
        }
    }

    public boolean isSlotVisible(Slot slot) {
        // True for any slot that was never hidden.
        return !hiddenSlots.contains(slot, true);
    }
}
