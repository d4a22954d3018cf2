package com.obmebex.gdx.animation;

import app.drawable.Animation2;
import app.drawable.sprite.DrawableSprite;
import com.badlogic.gdx.graphics.g2d.t;
import com.esotericsoftware.spine.attachments.f_2;
import com.esotericsoftware.spine.attachments.h;
import com.esotericsoftware.spine.c_2;
import com.esotericsoftware.spine.k;
import com.esotericsoftware.spine.n;
import com.esotericsoftware.spine.p;
import com.esotericsoftware.spine.r;
import com.esotericsoftware.spine.s;

/**
 * 骨骼动画。
 * <p/>
 * loopCount 表示首次播放之后的重复次数（0 表示只播放一次）。
 */
public class SpineDrawable extends DrawableSprite implements Animation2 {

    final static String NAME = "SpineAnimationDrawable";

    public static final int LOOP_NONE = 0;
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
    private k skeleton;

    /**
     * 动画骨骼状态
     */
    private com.esotericsoftware.spine.b_2 state;

    /**
     * 动画渲染器
     */
    private p renderer;

    public SpineDrawable(SpineAsset data) {
        playing = paused = false;

        this.data = data;

        skeleton = newSkeleton(data.getSkeletonData());
        c_2 stateData = new c_2(skeleton.c());
        state = new com.esotericsoftware.spine.b_2(stateData);
        renderer = new p();
    }

    private k newSkeleton(n skeletonData) {
        k skeleton = new k(skeletonData);
        skeleton.b(true);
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
        state.b().a(fromName, toName, duration);
    }

    /**
     * 设置从当前动画到指定动画的混合
     *
     * @param toName   目标动画
     * @param duration 混合时间
     */
    public void setMixFromCurrent(String toName, float duration) {
        // This does nothing when track 0 has no entry or no animation.
        if (state.b(0) != null && state.b(0).a() != null) {
            setMix(state.b(0).a().b(), toName, duration);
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
        com.badlogic.gdx.utils.b_2<com.esotericsoftware.spine.a_2.l> timelines = findAnimation(animationName).c();
        for (int i = 0; i < timelines.b; i++) {
            com.esotericsoftware.spine.a_2.l timeline = timelines.get(i);
            if (timeline instanceof com.esotericsoftware.spine.a_2.m) {
                com.esotericsoftware.spine.a_2.m meshTimeline = (com.esotericsoftware.spine.a_2.m) timeline;
                if (meshTimeline.b() == skeleton.b(slotName)) {
                    float[] vertices = meshTimeline.c();
                    // Timeline vertex data is read in strides of 3. Slot 0 is passed through
                    // unchanged, and dx and dy are added to slots 1 and 2. dy is negated because
                    // the y axis is flipped relative to the editor. Only the first matching
                    // timeline for the slot is changed.
                    int vertexPointIndex = index * 3;
                    meshTimeline.a(index, vertices[vertexPointIndex], meshTimeline.c()[vertexPointIndex + 1] + dx, meshTimeline.c()[vertexPointIndex + 2] + dy * -1);
                    return;
                }
            }
        }
    }

    // ------------------- 替换图片 -------------------

    public void setSlotRegion(String slotName, t region) {
        applyRegion(skeleton.d(slotName).a(), region);
    }

    public void setAttachmentRegion(String slotName, String attachmentName, t region) {
        applyRegion(skeleton.a(slotName, attachmentName), region);
    }

    public void replaceRegion(String slotName, String attachmentName, t region) {
        // The region is copied, so flipping it back does not change the caller's region.
        // applyRegion, by contrast, flips the region it is given in place.
        t newRegion = new t(region);

        // 区域已垂直翻转时翻回
        if (newRegion.o0()) {
            newRegion.a(false, true);
        }

        f_2 attachment = new f_2(attachmentName);
        attachment.a(newRegion);
        attachment.c(1);
        attachment.d(1);
        // 宽高取自图片区域
        attachment.e(newRegion.f0());
        attachment.a(newRegion.e0());

        // 设置图片
        skeleton.d(slotName).a(attachment);
        // 顶点配置对应范围
        attachment.n();
    }

    public void replaceAttachmentRegion(String oldSlotName, String oldAttacnmentName, String newAttachmentName, t region) {
        t newRegion = new t(region);

        // 区域已垂直翻转时翻回
        if (newRegion.o0()) {
            newRegion.a(false, true);
        }

        f_2 attachment = new f_2(newAttachmentName);
        attachment.a(newRegion);
        attachment.c(1);
        attachment.d(1);
        // 宽高取自图片区域
        attachment.e(newRegion.f0());
        attachment.a(newRegion.e0());

        // When the old attachment is a region attachment, some of its properties are carried over
        // to the new one. Other attachment types keep the defaults set above.
        com.esotericsoftware.spine.attachments.b_2 oldAttachment = skeleton.a(oldSlotName, oldAttacnmentName);
        if (oldAttachment instanceof f_2) {
            f_2 oldRegiongAttachment = (f_2) oldAttachment;
            attachment.b(oldRegiongAttachment.g());
            attachment.f(oldRegiongAttachment.l());
            attachment.g(oldRegiongAttachment.m());
        }

        // 设置图片
        skeleton.d(oldSlotName).a(attachment);
        // 顶点配置对应范围
        attachment.n();
    }

    public void applyRegion(com.esotericsoftware.spine.attachments.b_2 attachment, t region) {
        // 区域已垂直翻转时翻回
        if (region.o0()) {
            region.a(false, true);
        }

        if (attachment instanceof f_2) {
            f_2 regionAttachment = (f_2) attachment;
            regionAttachment.a(region);
        } else if (attachment instanceof com.esotericsoftware.spine.attachments.e_2) {
            com.esotericsoftware.spine.attachments.e_2 meshAttachment = (com.esotericsoftware.spine.attachments.e_2) attachment;
            meshAttachment.a(region);
            meshAttachment.m();
        } else if (attachment instanceof h) {
            h linkedMeshAttachment = (h) attachment;
            linkedMeshAttachment.a(region);
            linkedMeshAttachment.n();
        }
    }

    /**
     * 获取附件
     *
     * @param slotName          插槽名称
     * @param attachmentName    附件名称
     */
    public com.esotericsoftware.spine.attachments.b_2 findAttachment(String slotName, String attachmentName) {
        return skeleton.a(slotName, attachmentName);
    }

    @Deprecated
    public void setSlotRegionAlias(String slotName, t region) {
        setSlotRegion(slotName, region);
    }

    // ------------------- 动画播放 -------------------


    public void setAnimation(String anim) {
        // Track 0 loops only when repeats are requested. setLoopCount can change this afterward on
        // the current entry.
        state.a(0, anim, loopCount > 0);
        applyState();
    }

    public void playAnimation(String anim, boolean loop) {
        // Each call uses a new track above the previous one, and the index is never reset. Tracks
        // from 1 upward are the ones hasQueuedTracks and clearTrackByName work on.
        state.a(++trackIndex, anim, loop);
        applyState();
    }

    @Override
    public int getLoopCount() {
        return loopCount;
    }

    /**
     * When repeat is true, the lengths along the h() chain of entries are summed. A null entry or
     * a null animation contributes 0.
     */
    private float getTrackDuration(com.esotericsoftware.spine.b_2.d_2 trackEntry, boolean repeat) {
        if (trackEntry != null && trackEntry.a() != null) {
            float duration = trackEntry.a().a();
            if (repeat && trackEntry.h() != null) {
                duration += getTrackDuration(trackEntry.h(), true);
            }
            return duration;
        }
        return 0;
    }

    public float getTrackDuration() {
        return getTrackDuration(state.b(0), false);
    }

    public void setAttachment(String name) {
        skeleton.f(name);
    }

    public com.esotericsoftware.spine.e_2 findBone(String name) {
        return skeleton.a(name);
    }

    public int findSlotIndex(String slotName) {
        com.badlogic.gdx.utils.b_2<s> slots = skeleton.d();
        // Returns the index in skeleton order, or -1 when no slot has that name.
        for (int i = 0, n = slots.b; i < n; i++)
            if (slots.get(i).f().e().equals(slotName)) return i;
        return -1;
    }

    public s findSlot(String slotName) {
        return skeleton.d(slotName);
    }

    public r getRootBone() {
        return skeleton.i();
    }

    /**
     * 将位置、透明度、旋转、缩放和动画状态应用到骨骼
     */
    public void applyState() {
        // Position, alpha, rotation and scale are pushed to the skeleton before the state is
        // applied, and the world update comes last. Rotation is negated to match the skeleton's
        // direction.
        skeleton.b(getY());
        skeleton.c(getX());

        skeleton.b().d = getAlpha();

        com.esotericsoftware.spine.e_2 root = skeleton.h();
        root.a(getRotation() * -1f);
        root.c(getScale()); // 比例

        state.a(skeleton);

        skeleton.r();
    }

    /**
     * 动画是否会在经过 delta 后结束
     */
    @Override
    public boolean willFinish(float delta) {

        float duration = getDuration();
        // Offset is subtracted so that the delay before playback starts does not count toward the
        // duration. The result is always false while not playing.
        return playing && elapsed - offset + delta > duration;
    }

    public boolean hasQueuedTracks() {
        // Track 0 is the main animation driven by update. Only indexes from 1 upward count as
        // queued.
        for (int i = 1; i < state.d().b; i++) {
            if (state.d().get(i) != null) {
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
        for (int i = 1; i < state.d().b; i++) {
            if (state.d().get(i) != null && state.d().get(i).a().b().equals(trackName)) {
                // Before clearing the slot, the animation's pose is applied once so the skeleton
                // does not keep a half-applied pose. Only the first track with a matching
                // animation name is removed.
                state.d().get(i).a().a(skeleton, state.d().get(i).d(), 0, false, null);
                state.d().set(i, null);
                break;
            }
        }
    }

    public void clearTrack(int trackIndex){
        state.a(trackIndex);
    }

    public void updateQueuedTracks(float delta, float trackDelta) {
        boolean update = false;
        for (int i = 1; i < state.d().b; i++) {
            if (state.d().get(i) != null) {
                state.a(i, trackDelta);
                update = true;
            }
        }
        if (update) {
            applyState();
        }
    }

    public com.esotericsoftware.spine.b_2.d_2 getTrackEntry(int i) {
        return state.b(i);
    }

    public boolean hasMeshAttachments() {
        com.badlogic.gdx.utils.b_2<s> slots = skeleton.j();
        for (int i = 0; i < slots.b; i++) {
            s slot = slots.get(i);
            com.esotericsoftware.spine.attachments.b_2 attachment = slot.a();
            if (attachment instanceof com.esotericsoftware.spine.attachments.e_2) {
                return true;
            } else if (attachment instanceof h) {
                return true;
            }
        }
        return false;
    }

    // ------------------- 访问器 -------------------

    @Override
    public void updateState(float delta) {
        state.a(delta);
    }

    @Override
    public void update(float delta) {
        elapsed += delta;

        // Nothing advances until elapsed passes offset, which makes offset a start delay, while
        // elapsed keeps accumulating regardless.
        if (playing && elapsed > offset) {
            float ld = getCycleDuration();
            float elapsed = this.elapsed - offset;
            float duration = getDuration();

            // Clamps the step so the first update after passing offset advances only by the time
            // since offset, not by the whole frame.
            if (delta > elapsed) {
                delta = elapsed;
            }
            // 动画停止
            if (elapsed >= duration) {
                playing = false;
                // 重置到最后一帧
                state.a(0, 2.1474836E9f);
                // 关闭轨道循环
                if (loopCount > 0 && state.b(0) != null) {
                    state.b(0).a(false);
                }
                applyState();

                state.a(0, 2.1474836E9f);

                return;
            }

            playing = true;

            // A zero step still re-applies position, alpha and transform so that property changes
            // show without advancing the animation.
            if (delta == 0) {
                applyState();
                return;
            }
            if (loopGap == 0) {
                state.a(0, delta);
                applyState();
            } else {
                // 当前循环内的时间（包含间隔时间）
                float t = elapsed - (loopGap + ld) * (int) (elapsed / (ld + loopGap));
                // t < lastTime 表示开始了新的循环
                if (t < lastTime) {
                    // 直接播放当前循环内的时长
                    state.a(0, t);
                    applyState();
                }
                // lastTime <= l 并且 t <= l
                else if (lastTime <= ld && t <= ld) {
                    state.a(0, delta);
                    applyState();
                }
                // lastTime <= l 并且 t > l
                else if (lastTime <= ld && t > ld) {
                    // 播放到循环结尾
                    state.a(0, ld - lastTime);
                    applyState();
                }
                // lastTime > l：处于间隔时间内，不推进动画
                else if (lastTime > ld) {
                }

                // Must run on every branch, including the empty gap branch, so that the wrap check
                // and the crossing check compare against this update's position.
                lastTime = t;
            }
        }
    }

    @Override
    public void setAlpha(float alpha) {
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
        this.loopCount = count;

        com.esotericsoftware.spine.b_2.d_2 trackEntry = state.b(0);
        if (trackEntry != null) {
            // 有循环次数时开启轨道循环
            if (count > 0) {
                trackEntry.a(true);
            } else {
                trackEntry.a(false);
            }
        }
    }

    @Override
    public void rewind() {
        // 根据已播放的时间重新计算剩余循环次数
        if (loopCount > 0) {
            // Counts whole periods already played since offset and derives a new loopCount from
            // them. With loopGap 0 and a zero-length track the division is not finite.
            int stoppedLoop = (int) ((elapsed - offset) / (getCycleDuration() + loopGap));
            loopCount = stoppedLoop - 1;
        }
    }

    public float getCycleDuration() {
        // The track length is in animation time, so it is divided by the state's playback rate to
        // get wall time. A rate of 0 makes this non-finite.
        return getTrackDuration() / getPlaybackRate();
    }

    @Override
    public float getDuration() {
        float loopDuration = getCycleDuration();
        // LOOP_FOREVER is matched exactly. Any value of zero or below counts as a single play.
        if (loopCount == LOOP_FOREVER) {
            return Float.MAX_VALUE;
        } else if (loopCount <= LOOP_NONE) {
            return loopDuration;
        } else {
            // Every cycle plays and a gap follows each one except the last. For example, a cycle
            // of 2, loopCount 2 and loopGap 0.5 gives 2 * 3 + 0.5 * 2 = 7.
            return loopDuration * (loopCount + 1) + loopGap * loopCount;
        }
    }

    @Override
    public float getPlaybackRate() {
        return state.c();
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
        // A fresh play resets the timers and restarts the current track-0 animation. Resuming
        // after pause keeps elapsed and lastTime.
        if (!paused) {
            playing = true;
            paused = false;

            elapsed = 0;
            lastTime = 0;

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
        paused = true;
        playing = false;
    }

    @Override
    public void stop() {
        playing = paused = false;

        lastTime = 0;

        // stop leaves elapsed unchanged; play resets it.
        skeleton.p();
    }

    @Override
    public void setLooping(boolean looping) {
        renderer.a(looping);
    }

    @Override
    public boolean isLooping() {
        return renderer.a();
    }

    public void setLooping(String animation, boolean isLooping) {
        if (isLooping) {
            setupTrack(animation, LOOP_FOREVER, 0);
        } else {
            setupTrack(animation, LOOP_NONE, 0);
        }
    }

    /**
     * 获取轨道 0 当前播放的动画
     */
    public com.esotericsoftware.spine.a_2 getActiveTrack() {
        if (state != null && state.b(0) != null && state.b(0).a() != null) {
            return state.b(0).a();
        }
        return null;
    }

    public com.esotericsoftware.spine.a_2 findAnimation(String name) {
        return skeleton.c().a(name);
    }

    // ------------------- 附件动画 -------------------

    /**
     * @param animation 动画
     * @param loop      循环
     * @param gap       循环间隔
     */
    public void setupTrack(String animation, int loop, float gap) {
        setAnimation(animation);
        setLoopCount(loop);
        setLoopGap(gap);
    }

    public void setSlotAttachment(String slotName, String attachmentName) {
        skeleton.b(slotName, attachmentName);
    }

    public void setRootBone(r position) {
        skeleton.a(position);
    }

    // ------------------- 通用方法 -------------------

    public String getAnimationName() {
        com.esotericsoftware.spine.a_2 track = getActiveTrack();
        if (track != null) {
            return track.b();
        }
        return null;
    }

    public String getSkeletonName() {
        return skeleton.c().i();
    }

    public com.esotericsoftware.spine.b_2 getState() {
        return state;
    }

    public k getSkeleton() {
        return skeleton;
    }

    public SpineAsset getData() {
        return data;
    }

    public void drawAt(com.badlogic.gdx.graphics.g2d.a_2 batch, int x, int y) {
        renderer.a(batch, skeleton, x, y);
    }

    @Override
    public void draw(com.badlogic.gdx.graphics.g2d.a_2 batch) {
        renderer.a(batch, skeleton);
    }
}
