/*
 * Drives a Spine skeleton through the SpineDrawable held in mAnimation. It forwards animation,
 * skin, slot and attachment calls, and marks boundsDirty whenever the shape could change.
 * updateBoundary recomputes three rectangles: the raw skeleton box, a copy padded for touch and a
 * copy padded for collision. It does so only when playback has advanced or the bounds are dirty,
 * and each bounds getter calls it first. Drawing is split into layers, each a range of slot
 * draw-order indices with its own z order. addPendingKeyFrame shifts translate key frames in place
 * and saves their original values, which stop puts back through applyPendingTimelines.
 */
package com.obmebex.gdx.animation;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Shape2D;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonBounds;
import com.esotericsoftware.spine.Skin;
import com.esotericsoftware.spine.Slot;
import com.obmebex.gdx.config.GameConfig;
import com.obmebex.gdx.config.GdxConfig;
import com.obmebex.gdx.entity.Renderable;

import java.util.HashMap;

/**
 * Spine动画实体
 */
public class SpineAnimationEntity extends AnimationEntity<SpineDrawable> implements Renderable {

	static final String TAG = SpineAnimationEntity.class.getSimpleName();

	/**
	 * Layout of a translate timeline's frames array: each key frame takes FRAME_LENGTH floats in
	 * the order time, x, y, so frame 2's y sits at 2*3+2 = 8.
	 */
	public static final int FRAME_INDEX_TIME = 0;
	public static final int FRAME_INDEX_X = 1;
	public static final int FRAME_INDEX_Y = 2;
	public static final int FRAME_LENGTH = 3;

	/**
	 * Holds the values a key frame had before the first offset, so applyPendingTimelines can put
	 * them back.
	 */
	public class PendingKeyFrame {
		/**
		 * animationName, boneName and frameIndex locate the timeline frame again; time, x and y
		 * hold its values from before any offset.
		 */
		String animationName;
		String boneName;
		int frameIndex;

		float time;
		float x;
		float y;
	}

	/**
	 * A z order plus a range of slot indices drawn at that z. Integer.MAX_VALUE as endIndex means
	 * up to the last slot, because drawPartial clamps it.
	 */
	public static class DrawLayer2 {

		int zOrder;
		int startIndex;
		int endIndex;

		public DrawLayer2(int zOrder, int startIndex, int endIndex) {
			this.zOrder = zOrder;
			this.startIndex = startIndex;
			this.endIndex = endIndex;
		}

		public DrawLayer2(int zOrder, int startIndex) {
			this(zOrder, startIndex, Integer.MAX_VALUE);
		}
	}

	/**
	 * Receives Spine events forwarded by the state listener that the constructor installs; may be
	 * null.
	 */
	private transient SpineEventListener eventListener;

	/**
	 * Crossfade time that setAnimation registers between the current animation and the new one; 0
	 * switches without a mix.
	 */
	private transient float mixDuration = 0;

	/**
	 * The skeleton's bounding-box attachments, used for hit tests when they span more than one
	 * unit.
	 */
	private transient SkeletonBounds skeletonBounds = new SkeletonBounds();

	// 骨骼包围盒的偏移和尺寸
	private transient Vector2 minimum = new Vector2();
	private transient Vector2 size = new Vector2();

	/**
	 * Elapsed time at the last boundary pass. -1 lets the next playing pass recompute for any
	 * elapsed value above -1.
	 */
	private transient float lastUpdateTime = -1;

	public void setMixDuration(float mixDuration) {
		this.mixDuration = mixDuration;
	}

	public void clearListener() {
		// The cast selects the AnimationListener overload, so the Spine event listener and the
		// superclass listener are both cleared.
		addListener((AnimationListener) null);
	}

	/**
	 * bounds is the raw skeleton box. paddedBounds grows it by the touch offsets and outerBounds
	 * grows it by the collision offsets. updateBoundary overwrites all three objects in place.
	 */
	private transient Rectangle bounds = new Rectangle();
	private transient Rectangle paddedBounds = new Rectangle();
	private transient Rectangle outerBounds = new Rectangle();

	/**
	 * Returns the first translate timeline of the named animation whose bone index matches the
	 * named bone, or null; the bone index is looked up again on each pass of the loop.
	 */
	private com.esotericsoftware.spine.Animation.Timeline findTimeline(String animation,
			String key) {
		Array<com.esotericsoftware.spine.Animation.Timeline> list = getAnimationData(animation)
				.getTimelines();
		for (int i = 0; i < list.size; i++) {
			com.esotericsoftware.spine.Animation.Timeline timeline = list.get(i);
			if (timeline instanceof com.esotericsoftware.spine.Animation.TranslateTimeline
					&& ((com.esotericsoftware.spine.Animation.TranslateTimeline) timeline)
							.getBoneIndex() == (mAnimation.findBoneIndex(key))) {
				return timeline;
			}
		}
		return null;
	}

	/**
	 * Keyed by animation, bone and frame index joined with hyphens; only the first offset for a
	 * key is recorded, so the stored values stay the originals.
	 */
	private transient HashMap<String, PendingKeyFrame> pendingTimelines = new HashMap<String, PendingKeyFrame>();

	/**
	 * Starts as one layer that covers every slot at the current zOrder.
	 */
	private transient DrawLayer2[] layers = new DrawLayer2[] { new DrawLayer2(
			zOrder, 0, Integer.MAX_VALUE) };

	public SpineEventListener getEventListener() {
		return eventListener;
	}

	public com.esotericsoftware.spine.AnimationState getAnimationState() {
		return mAnimation.getState();
	}

	public Array<com.esotericsoftware.spine.Animation> getAnimations() {
		return mAnimation.getSkeleton().getData().getAnimations();
	}

	public float getMixDuration() {
		return mixDuration;
	}

	public DrawLayer2[] getLayers() {
		return layers;
	}

	public Skeleton getSkeleton() {
		return mAnimation.getSkeleton();
	}

	public Skin getSkin() {
		return mAnimation.getSkin();
	}

	public void addListener(final SpineEventListener listener) {
		eventListener = listener;
	}

	/**
	 * 同时注册播放结束和 Spine 事件的监听；null 两者都清除。
	 */
	public void addListener(final AnimationListener listener) {
		eventListener = listener;
		super.addListener(listener);
	}

	/**
	 * 动画已播放的时间
	 */
	public float getElapsed() {
		return mAnimation.getElapsed();
	}

	public void queueAnimation(String name, boolean loop) {
		mAnimation.playAnimation(name, loop);
	}

	public void setMix(String fromName, String toName, float mix) {
		mAnimation.setMix(fromName, toName, mix);
	}

	public void applyPendingTimelines() {
		String[] keys = pendingTimelines.keySet().toArray(new String[0]);
		for (int i = 0; i < keys.length; i++) {

			PendingKeyFrame frame = pendingTimelines.get(keys[i]);

			com.esotericsoftware.spine.Animation.Timeline timeline = findTimeline(
					frame.animationName, frame.boneName);
			// Timelines that can no longer be found are skipped, but the map is cleared either
			// way, so their saved values are dropped.
			if (timeline != null) {
				((com.esotericsoftware.spine.Animation.TranslateTimeline) timeline).setFrame(
						frame.frameIndex, frame.time, frame.x,
						frame.y);
			}

		}
		pendingTimelines.clear();
	}

	transient private boolean boundsDirty = false;

	/**
	 * 计算包围盒
	 */
	public void updateBoundary() {
		final float elapsed = getElapsed();
		// Recomputes only when playback has moved past the last pass or a setter marked the bounds
		// dirty; otherwise the cached rectangles are returned as they are.
		if ((isPlaying() && elapsed > lastUpdateTime) || boundsDirty) {
			if (GameConfig.logBoundary && GameConfig.logDebug) {
				Gdx.app.log(TAG, "updateBoundary: " + getName());
			}
			// Pushes the entity position into the skeleton and applies it, so the bounds are
			// measured where the entity is now.
			mAnimation.setX(getX());
			mAnimation.setY(getY());
			mAnimation.applyState();

			getSkeleton().getBounds(minimum, size);

			// 尝试更新骨骼包围盒
			try {
				// Exceptions are swallowed; the size check below then works from whatever
				// skeletonBounds still holds.
				skeletonBounds.update(getSkeleton(), true);
			} catch (Exception e) {

			}

			// Bounding-box attachments win when they span more than 1x1; otherwise the skeleton's
			// own box, read into minimum and size, is used.
			if (skeletonBounds.getWidth() > 1 && skeletonBounds.getHeight() > 1) {
				bounds.x = skeletonBounds.getMinX();
				bounds.y = skeletonBounds.getMinY();
				bounds.width = skeletonBounds.getWidth();
				bounds.height = skeletonBounds.getHeight();

			} else {
				bounds.x = minimum.x;
				bounds.y = minimum.y;
				bounds.width = size.x;
				bounds.height = size.y;
			}
			// For bounds at x 10 with width 50, touch offsets of left 5 and right 3 give
			// paddedBounds x 5 and width 58.
			paddedBounds.x = bounds.x - touchOffsetLeft;
			paddedBounds.y = bounds.y - touchOffsetBottom;
			paddedBounds.width = bounds.width + touchOffsetLeft + touchOffsetRight;
			paddedBounds.height = bounds.height + touchOffsetBottom + touchOffsetTop;

			outerBounds.x = bounds.x - collisionOffsetLeft;
			outerBounds.y = bounds.y - collisionOffsetBottom;
			outerBounds.width = bounds.width + collisionOffsetLeft + collisionOffsetRight;
			outerBounds.height = bounds.height + collisionOffsetBottom + collisionOffsetTop;

			lastUpdateTime = elapsed;
			boundsDirty = false;
		}
	}

	@Override
	public boolean containsPoint(float sx, float sy) {
		// An override replaces all computed hit testing.
		if (touchBoundsOverride != null) {
			return touchBoundsOverride.contains(sx, sy);
		}

		updateBoundary();

		// When bounding boxes exist, only their combined box counts and the touch padding is not
		// applied.
		if (skeletonBounds.getWidth() > 1) {
			return skeletonBounds.aabbContainsPoint(sx, sy);
		}

		if (paddedBounds.contains(sx, sy)) {
			return true;
		}
		return false;
	}

	/**
	 * 获取动画数据。
	 * 
	 * @param name
	 *            动画名。
	 * @return 动画。
	 */
	public com.esotericsoftware.spine.Animation getAnimationData(String name) {
		return mAnimation.findAnimation(name);
	}

	/**
	 * 按名称查找骨骼。
	 */
	public com.esotericsoftware.spine.Bone findBone(String name) {
		return mAnimation.findBone(name);
	}

	@Override
	public float getCenterX() {
		// The center is the entity position itself, so setCenterX moves the same point as setX.
		return getX();
	}

	@Override
	public float getCenterY() {
		return getY();
	}

	@Override
	public void setCenterX(float x) {
		setX(x);
	}

	@Override
	public void setCenterY(float y) {
		setY(y);
	}

	public void clearTrack(int index) {
		mAnimation.clearTrack(index);
	}

	public com.esotericsoftware.spine.AnimationState.TrackEntry getTrack(int index) {
		return mAnimation.getTrackEntry(index);
	}

	@Override
	public Shape2D getTouchBounds() {
		if (this.touchBoundsOverride != null) {
			return this.touchBoundsOverride;
		}

		updateBoundary();
		return paddedBounds;
	}

	/**
	 * 查看是否存在指定动画。
	 */
	public boolean hasAnimation(String name) {
		return mAnimation.findAnimation(name) != null;
	}

	@Override
	public Shape2D getScreenBounds() {
		updateBoundary();
		return bounds;
	}

	public void clearAnimation(String key) {
		mAnimation.clearTrackByName(key);
	}

	public void setAnimation(String key) {
		setAnimation(key, false);
	}

	public void setAnimation(String key, boolean loop) {
		// 设置了过渡时间时，从当前动画混合到新动画
		if (mixDuration > 0 && mAnimation.getAnimationName() != null) {
			mAnimation.setMix(mAnimation.getAnimationName(), key,
					mixDuration);
		}
		mAnimation.setLooping(key, loop);
		boundsDirty = true;
	}

	@Override
	public float getWidth() {
		updateBoundary();
		// Width comes from the skeleton box size, even when bounds uses the bounding-box
		// attachments.
		return size.x;
	}

	public void setSkin(String name) {
		mAnimation.setSkin(name);
		boundsDirty = true;
	}

	@Override
	public void play() {
		// 没有动画轨道时不播放
		if (mAnimation.getState().getTracks().size != 0) {
			super.play();
		}
	}

	@Override
	public int getZOrder() {
		// An empty layer list has no z order: in debug mode this throws, otherwise it returns -1.
		if (layers == null || layers.length == 0) {
			if (GameConfig.logWarnings) {
				Gdx.app.log(TAG, "invalid multipart configuration");
			}
			if (GdxConfig.debug) {
				throw new GdxRuntimeException("invalid multipart configuration");
			} else {
				return -1;
			}
		} else {
			return layers[0].zOrder;
		}
	}

	@Override
	public void stop() {
		// The reset lets the next playing pass recompute the bounds; key frames moved by
		// addPendingKeyFrame are restored after the superclass stops.
		lastUpdateTime = -1;
		super.stop();
		boundsDirty = true;

		applyPendingTimelines();
	}

	@Override
	public void setX(float x) {
		// Only a real change dirties the bounds, so repeated calls with the same value keep the
		// cache.
		if (getX() != x) {
			super.setX(x);
			boundsDirty = true;
		}
	}

	@Override
	public void setY(float y) {
		if (getY() != y) {
			super.setY(y);
			boundsDirty = true;
		}
	}

	@Override
	protected void applyAnimationState() {
		// Each property is copied into the drawable only when it differs, and applyState runs once
		// at the end, only if something changed; scale is applied as one uniform value on both
		// axes.
		boolean updated = false;
		if (mAnimation.getX() != getX()
				|| mAnimation.getY() != getY()) {
			mAnimation.setX(getX());
			mAnimation.setY(getY());
			updated = true;
		}
		if (mAnimation.getRotation() != getRotation()) {
			mAnimation.setRotation(getRotation());
			updated = true;
		}
		if (mAnimation.getScaleX() != getScale() || mAnimation.getScaleY() != getScale()) {
			mAnimation.setScale(getScale());
			updated = true;
		}
		if (mAnimation.getAlpha() != getAlpha()) {
			mAnimation.setAlpha(getAlpha());
			updated = true;
		}
		if (mAnimation.getPivotX() != getPivot().x
				|| mAnimation.getPivotY() != getPivot().y) {
			mAnimation.setOrigin(getPivot().x, getPivot().y);
			updated = true;
		}
		if (updated){
			mAnimation.applyState();
		}
	}

	@Override
	public void setZOrder(int zOrder) {
		// Replaces any multi-layer setup with a single layer covering all slots, then removes and
		// re-adds the entity in its parent's children.
		if (getZOrder() != zOrder) {
			this.layers = new DrawLayer2[] { new DrawLayer2(zOrder, 0,
					Integer.MAX_VALUE) };
			if (getParent() != null) {
				getParent().getChildren().remove(this);
				getParent().getChildren().add(this);
			}
		}
	}

	public Slot findSlot(String slot) {
		return mAnimation.findSlot(slot);
	}

	/**
	 * 显示或隐藏插槽，隐藏的插槽不绘制
	 */
	public void setSlotVisible(String slotName, boolean visible) {
		mAnimation.setSlotVisible(findSlot(slotName), visible);
	}

	public boolean contains(Slot slot, float sx, float sy) {
		// Hidden slots never report a hit. update(0.0f) refreshes the pose without advancing time,
		// and each call builds a new SlotBounds.
		if (mAnimation.isSlotVisible(slot)) {
			update(0.0f);
			SlotBounds slotBounds = new SlotBounds();
			slotBounds.update(slot, true);
			return slotBounds.aabbContainsPoint(sx, sy);
		}
		return false;
	}

	public int findSlotIndex(String slotName) {
		Array<Slot> slots = getSkeleton().getSlots();
		// Linear search by slot data name; returns -1 when no slot matches.
		for (int i = 0, n = slots.size; i < n; i++)
			if (slots.get(i).getData().getName().equals(slotName))
				return i;
		return -1;
	}

	@Override
	public void update(float stateTime) {
		super.update(stateTime);
		// Queued tracks are advanced with the elapsed time, after the superclass update has run.
		if (mAnimation.hasQueuedTracks()) {
			mAnimation.updateQueuedTracks(getElapsed(), stateTime);
		}
	}

	@Override
	public void draw(Batch batch) {
		super.draw(batch);

		// Each z order from getIndices is passed to drawLayer, so this one call draws every layer.
		int[] indices = getIndices();
		for (int z : indices) {
			drawLayer(batch, z);
		}
	}

	@Override
	public Shape2D getCollisionBounds() {
		if (collisionBoundsOverride != null) return collisionBoundsOverride;

		updateBoundary();
		return outerBounds;
	}

	@Override
	public float getHeight() {
		updateBoundary();
		return size.y;
	}

	public SpineAnimationEntity() {
	}

	/**
	 * Spine动画实体类
	 */
	public SpineAnimationEntity(float x, float y, SpineDrawable drawable) {
		super(x, y, drawable);

		// Forces the first bounds query to measure the skeleton.
		boundsDirty = true;

		// animation state listener
		getAnimationState().addListener(new com.esotericsoftware.spine.AnimationState.AnimationStateAdapter() {

			@Override
			public void start(com.esotericsoftware.spine.AnimationState.TrackEntry entry) {

			}

			@Override
			public void complete(com.esotericsoftware.spine.AnimationState.TrackEntry entry) {

			}

			@Override
			public void end(com.esotericsoftware.spine.AnimationState.TrackEntry entry) {

			}

			@Override
			public void event(com.esotericsoftware.spine.AnimationState.TrackEntry entry, com.esotericsoftware.spine.Event event) {
				// Only custom events are forwarded, with the name of the clip now on the event's
				// track and the event's own name; start, complete and end do nothing.
				if (eventListener != null) {

					String clip = SpineAnimationEntity.this
							.getAnimationState().getCurrent(entry.getTrackIndex()).getAnimation()
							.getName();
					String action = event.getData().getName();

					eventListener.onEvent(SpineAnimationEntity.this,
							clip, action);
				}
			}

		});

		// Pushes position, scale and the other properties into the skeleton before the first draw.
		this.applyAnimationState();

		setZOrder(0);
	}

	public SpineAnimationEntity(float x, float y, SpineAsset asset) {
		this(x, y, new SpineDrawable(asset));
	}

	public SpineAnimationEntity(SpineDrawable drawable) {
		this(0f, 0f, drawable);
	}

	public SpineAnimationEntity(SpineAsset asset) {
		this(0f, 0f, asset);
	}

	public SpineAnimationEntity(SpineAnimationEntity animation) {
		// Reuses the same drawable object, so both entities share its skeleton state.
		this(animation.getX(), animation.getY(), animation.getAnimation());
	}

	public void setMixFromCurrent(String key, float duration) {
		mAnimation.setMixFromCurrent(key, duration);
	}

	public void setSlotAttachment(String slotName, String attachmentName) {
		mAnimation.setSlotAttachment(slotName, attachmentName);
		boundsDirty = true;
	}

	public void replaceAttachmentRegion(String animation, String slotName,
			String attachment, TextureRegion region) {
		mAnimation.replaceAttachmentRegion(animation, slotName, attachment, region);
		boundsDirty = true;
	}

	public void setSlotRegion(String slotName, TextureRegion region) {
		mAnimation.setSlotRegion(slotName, region);
		boundsDirty = true;
	}

	public void setAttachmentRegion(String slot, String name, TextureRegion region) {
		mAnimation.setAttachmentRegion(slot, name, region);
		boundsDirty = true;
	}

	public void replaceRegion(String slot, String name, TextureRegion region) {
		mAnimation.replaceRegion(slot, name, region);
		boundsDirty = true;
	}

	public void applyRegion(com.esotericsoftware.spine.attachments.Attachment attachment,
			TextureRegion region) {
		mAnimation.applyRegion(attachment, region);
		boundsDirty = true;
	}

	/**
	 * 查找附件
	 */
	public com.esotericsoftware.spine.attachments.Attachment findAttachment(
			String slotName, String attachmentName) {
		return mAnimation.findAttachment(slotName, attachmentName);
	}

	public void setSkin(Skin skin) {
		mAnimation.setSkin(skin);
	}

	public void addPendingKeyFrame(String animation, String key, int frameIndex,
			float offsetX, float offsetY) {

		com.esotericsoftware.spine.Animation.Timeline timeline = findTimeline(animation,
				key);
		if (timeline != null) {

			com.esotericsoftware.spine.Animation.TranslateTimeline keyTimeline = (com.esotericsoftware.spine.Animation.TranslateTimeline) timeline;

			// Reads time, x and y from offset frameIndex*3; an index past the last frame throws
			// ArrayIndexOutOfBoundsException.
			float time = keyTimeline.getFrames()[frameIndex * FRAME_LENGTH
					+ FRAME_INDEX_TIME], x = keyTimeline.getFrames()[frameIndex
					* FRAME_LENGTH + FRAME_INDEX_X], y = keyTimeline.getFrames()[frameIndex
					* FRAME_LENGTH + FRAME_INDEX_Y];

			String k = animation + "-" + key + "-" + frameIndex;

			// The first call for a key saves the untouched values, and later calls add their
			// offset to the already shifted frame: an x of 10 with offset 5 twice becomes 20,
			// while 10 stays saved.
			if (!pendingTimelines.containsKey(k)) {
				PendingKeyFrame frame = new PendingKeyFrame();
				frame.animationName = animation;
				frame.boneName = key;
				frame.frameIndex = frameIndex;
				frame.time = time;
				frame.x = x;
				frame.y = y;
				pendingTimelines.put(k, frame);
			}

			// offsetY is subtracted, so an offset of 4 on a y of 10 stores 6.
			keyTimeline.setFrame(frameIndex, time, x + (offsetX),
					y + (offsetY * -1f));
		} else {
			if (GameConfig.logWarnings) {
				Gdx.app.log(TAG, "cannot find timeline, animation: "
						+ animation + ", bone:" + key);
			}
		}
	}

	/**
	 * Replaces the layer list and re-inserts the entity among its parent's children, as setZOrder
	 * does.
	 */
	public void setLayers(DrawLayer2... layers) {
		this.layers = layers;

		if (getParent() != null) {
			getParent().getChildren().remove(this);
			getParent().getChildren().add(this);
		}
	}

	@Override
	public int[] getIndices() {
		// One z order per layer in layer order; duplicates are kept.
		int[] indices = new int[layers.length];
		for (int i = 0; i < layers.length; i++) {
			indices[i] = layers[i].zOrder;
		}
		return indices;
	}

	@Override
	public void draw(Batch batch, int zOrder) {
		drawLayer(batch, zOrder);
	}

	public void drawLayer(Batch batch, int zOrder) {
		for (int i = 0; i < layers.length; i++) {
			if (layers[i].zOrder == zOrder) {

				// Only the first layer pushes entity state into the skeleton, so the later layers
				// drawn in the same frame reuse it.
				if (i == 0) {
					applyAnimationState();
				}

				if (GameConfig.logDebug && GameConfig.logDrawOrder) {
					Gdx.app.log(TAG, "spine draw layer, z order:"
							+ layers[i].zOrder);
				}

				drawPartial(batch, layers[i].startIndex, layers[i].endIndex);
			}
		}
	}

	private void drawPartial(Batch batch, int start, int end) {
		int bones = getSkeleton().getSlots().size;
		// Clamps an open-ended range to the slot count: with 12 slots, a layer from 4 to
		// Integer.MAX_VALUE is drawn as 4 to 12.
		if (end > bones) {
			end = bones;
		}
		if (GameConfig.logDebug && GameConfig.logDrawOrder) {
			Gdx.app.log(TAG, "spine draw partial, draw order start:" + start
					+ ", draw order end:" + end);
		}

		mAnimation.drawAt(batch, start, end);
	}

	@Deprecated
	public void setSlotRegionAlias(String slot, TextureRegion region) {
		setSlotRegion(slot, region);
	}

	@Override
	public void setAnimation(SpineDrawable drawable) {
		super.setAnimation(drawable);
		boundsDirty = true;
	}

	public void playAnimation(String name) {
		// The same as queueAnimation without looping.
		queueAnimation(name, false);
	}

	public boolean containsPoint(String name, float sx, float sy) {
		// Hit test against one slot's attachment box, with the slot found by name.
		return (contains(getSkeleton().findSlot(name), sx, sy));
	}
}
