/*
 * A draggable sprite that the user pulls along the marks of each stroke in a TraceData, while a
 * TraceDrawEntity records the path behind it. Pressing starts tracing. Each drag step goes through
 * advanceTrace, which either counts the target mark as reached, cancels the trace, or records the
 * closest approach so far. Reaching the last mark of a stroke moves on through finishStroke and
 * startStroke, and the TraceCallback is told at each step. startStroke must run before the first
 * drag, because the drag handlers read mStrokeMarks and mMarkIndex, which only it sets.
 */
package com.obmebex.lib.gdx.core.trace;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Shape2D;
import com.obmebex.gdx.config.GameConfig;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.entity.SpriteEntity;
import com.obmebex.gdx.shape.LineShape;
import com.obmebex.gdx.touch.drag.DragHandler;
import app.touch.handler.TouchHandler;

/**
 * 描红拖拽动画
 */
public class TraceControlEntity extends SpriteEntity {

    // 触摸区域向外扩展的距离
    public static final float TOUCH_PADDING = 15;

    // 允许回退的距离误差
    public static final float BACKTRACK_DISTANCE_MARGIN_OF_ERROR = 20;

    // 点到点误差
    public static final float MATCH_DISTANCE_MARGIN_OF_ERROR = 3;

    // 未符合状态时的纹理
    protected TextureRegion mRegionNormal;

    // 符合状态时的纹理
    protected TextureRegion mRegionHot;

    // 画笔
    protected TraceDrawEntity mTraceDrawEntity;

    // 初始位置
    protected Vector2 mTraceStartPosition;

    // 描红事件回调
    protected TraceCallback mTraceCallback;

    // 是否在追踪
    protected boolean mIsTracing;

    // 当前目标笔点
    protected int mMarkIndex;

    // 当前笔画的点
    protected Vector2[] mStrokeMarks;

    // 当前笔画编号
    protected int mStrokeIndex;

    // 当前笔画里最小的距离
    protected float mMinDistanceToTargetMark;

    // 当前拖拽起始位置
    protected Vector2 mDragStartPosition = new Vector2();

    // 当前拖拽上次位置
    protected Vector2 mDragPreviousPosition = new Vector2();

    // 边界检测用的线段
    protected LineShape mTraceBoundaryLine = new LineShape();

    // 踩中这个点的最大距离
    protected float mMatchDistance;

    // 偏离线段的最大距离
    protected float mBoundaryDistance;

    /**
     * Both states use the same region, so draw never swaps textures.
     */
    public TraceControlEntity(TextureRegion region, TraceDrawEntity world, TraceData traceData) {
        this(region, region, world, traceData);
    }

    /**
     * @param regionNormal 未选中时显示的纹理.
     * @param regionHot 选中时显示的纹理.
     * @param traceDrawEntity 画笔.
     */
    public TraceControlEntity(TextureRegion regionNormal, TextureRegion regionHot, TraceDrawEntity traceDrawEntity, TraceData traceData) {
        super(regionNormal);

        mRegionNormal = regionNormal;
        mRegionHot = regionHot;

        mTraceDrawEntity = traceDrawEntity;
        mTraceData = traceData;

        mStrokeIndex = 0;

        // The match radius is three quarters of the texture width, and the boundary is twice that;
        // for example, a 40 px region gives 30 and 60.
        mMatchDistance = regionNormal.getRegionWidth() * 0.75f;
        mBoundaryDistance = mMatchDistance * 2;

        // 按下时开始描红
        addListener(new TouchHandler() {

            @Override
            public void onPress(Entity entity, int button, float x, float y) {
                // 开始追溯
                mIsTracing = true;
                // The anchor is the sprite centre rather than the touch point, so the drag deltas
                // move the sprite from where it already stands; that centre also becomes the first
                // point of the current path.
                mDragStartPosition.set(getCenterX(), getCenterY());
                mDragPreviousPosition.set(mDragStartPosition.x, mDragStartPosition.y);
                mTraceDrawEntity.getCurrentPath().addPoint(mDragStartPosition.cpy());
            }

            @Override
            public void onRelease(Entity entity, int button, float x, float y) {

            }
        });

        // 拖拽方式
        addListener(new DragHandler() {
            @Override
            public void onDrag(Entity entity, float localTouchX, float localTouchY, float touchX, float touchY, float deltaX, float deltaY) {
                // The drag delta is treated as the offset from the press anchor, not from the
                // previous drag event.
                Vector2 dragToPosition = new Vector2(mDragStartPosition.x + deltaX, mDragStartPosition.y + deltaY);

                if (GameConfig.debug) {
                    Gdx.app.log("onDrag", "x:" + dragToPosition.x + ", y:" + dragToPosition.y);
                }

                float distance = dragToPosition.dst(mDragPreviousPosition);
                // 移动距离过大时分段推进
                if (distance > 10) {
                    int straightLineCount = (int) Math.ceil(distance / 10);
                    float startX = mDragPreviousPosition.x;
                    float startY = mDragPreviousPosition.y;

                    float diffX = dragToPosition.x - startX;
                    float diffY = dragToPosition.y - startY;

                    for (int i = 0; i < straightLineCount; i++) {
                        // startX and startY are captured before the loop, so steps stay on the
                        // original segment even though advanceTrace updates mDragPreviousPosition;
                        // once a step cancels, mIsTracing is false and the remaining steps do
                        // nothing.
                        advanceTrace(startX + diffX / straightLineCount * (i + 1), startY + diffY / straightLineCount * (i + 1));
                    }

                } else {
                    advanceTrace(dragToPosition.x, dragToPosition.y);
                }
            }

            @Override
            public void onRelease(Entity entity, float localTouchX, float localTouchY, float touchX, float touchY, float deltaX, float deltaY) {
                if (mIsTracing) {
                    // The release point is added directly, and the only test applied to it is the
                    // mark match below.
                    addTracePoint(mDragStartPosition.x + deltaX, mDragStartPosition.y + deltaY);
                    mIsTracing = false;

                    int currentMark = mMarkIndex;

                    // 松开时若踩中目标点则前进
                    if (currentMark < mStrokeMarks.length && isMarkMatched(mMarkIndex)) {
                        onMarkReached();
                    }
                }
            }
        });

    }

    @Override
    public void draw(Batch batch) {
        // The hot texture shows only while tracing, and only when two distinct regions were given.
        if (mRegionNormal != mRegionHot) {
            if (mIsTracing) {
                setRegion(mRegionHot);
            } else {
                setRegion(mRegionNormal);
            }
        }
        super.draw(batch);
    }

    /**
     * 描红数据.
     */
    protected TraceData mTraceData;

    public int getMarkIndex() {
        return mMarkIndex;
    }

    public int getStrokeIndex() {
        return mStrokeIndex;
    }

    /**
     * 获取到Trace回调事件.
     */
    public TraceCallback getTraceCallback() {
        return mTraceCallback;
    }

    private void advanceTrace(float newX, float newY) {

        if (mIsTracing) {

            mDragPreviousPosition.set(newX, newY);
            Gdx.app.log("dragTo", newX + ", " + newY);

            addTracePoint(newX, newY);

            if (mMarkIndex < mStrokeMarks.length) {
                // startStroke sets mMarkIndex to 1, so mMarkIndex - 1 is a valid previous mark
                // while the index is below the stroke length.
                float prevDistance = getCenter().cpy().sub(mStrokeMarks[mMarkIndex - 1]).len();
                float distance = getCenter().cpy().sub(mStrokeMarks[mMarkIndex]).len();

                //如果靠近下一个点
                if ((distance <= mMatchDistance && distance <= prevDistance && distance >= mMinDistanceToTargetMark + MATCH_DISTANCE_MARGIN_OF_ERROR)
                        || (distance > mMatchDistance && distance <= prevDistance && mMinDistanceToTargetMark <= mMatchDistance)) {
                    onMarkReached();
                } else if (!isWithinBoundary()) {
                    cancelTrace();
                } else if (distance > mMinDistanceToTargetMark + BACKTRACK_DISTANCE_MARGIN_OF_ERROR) {
                    cancelTrace();
                } else if (distance < mMinDistanceToTargetMark) {
                    mMinDistanceToTargetMark = distance;
                }
            }
        }
    }

    /**
     * 移动到新位置并记录到画笔.
     */
    public void addTracePoint(float x, float y) {
        // The sprite centre itself moves, so the getCenter calls in the checks see the new
        // position.
        setCenter(x, y);
        mTraceDrawEntity.addPoint(x, y);
    }

    /**
     * 判断当前是否在边界内.
     */
    public boolean isWithinBoundary() {
        // 计算是否在范围内
        if (mMarkIndex - 1 >= 0) {
            // The boundary is the segment from the previous mark to the target mark; at mark 0 it
            // shrinks to a single point. mMarkIndex must be below the stroke length, which
            // advanceTrace checks before calling this.
            mTraceBoundaryLine.start = mStrokeMarks[mMarkIndex - 1];
            mTraceBoundaryLine.end = mStrokeMarks[mMarkIndex];
        } else {
            mTraceBoundaryLine.start = mStrokeMarks[mMarkIndex];
            mTraceBoundaryLine.end = mStrokeMarks[mMarkIndex];
        }

        return mTraceBoundaryLine.distanceTo(getCenter()) < mBoundaryDistance;
    }

    /**
     * 走到当前目标点.
     */
    public void onMarkReached() {
        // 回调
        if (null != mTraceCallback) {
            // The callback receives the index of the mark just reached, before it is incremented.
            mTraceCallback.onMarkReached(mTraceData, mStrokeIndex, mMarkIndex);
        }

        // 设置笔的起始位置重置
        mTraceStartPosition = getCenter();

        // 设置新的笔画
        mTraceDrawEntity.startNewPath();

        // 移动到下一个点
        mMarkIndex++;
        mMinDistanceToTargetMark = Float.MAX_VALUE;

        // 如果没有到最后一个点
        if (!isStrokeComplete()) {
            // 新路径从当前位置开始
            mTraceDrawEntity.getCurrentPath().addPoint(getCenter());
        } else {
            // 完成当前笔画
            boolean isContinue = mIsTracing &&
                    mStrokeIndex + 1 < mTraceData.getStrokeCount() &&
                    mTraceData.getStroke(mStrokeIndex + 1)[0].equals(mStrokeMarks[mStrokeMarks.length - 1]);
            finishStroke(isContinue);
        }
    }

    /**
     * 取消本次追溯.
     */
    public void cancelTrace() {

        // Only the unfinished segment is discarded; segments archived at earlier marks stay drawn.
        mTraceDrawEntity.resetCurrentPath();
        mIsTracing = false;

        // 重置最小值
        mMinDistanceToTargetMark = Float.MAX_VALUE;

        // 重置位置
        setCenter(mTraceStartPosition);

        if (null != mTraceCallback) {
            mTraceCallback.onTraceAborted(mTraceData, mStrokeIndex, mMarkIndex);
        }

    }

    /**
     * 完成当前笔画.
     */
    public void finishStroke(boolean isContinue) {
        // 笔画结束
        if (null != mTraceCallback) {
            mTraceCallback.onStrokeEnded(mTraceData, mStrokeIndex, isContinue);
        }

        // 已是最后一个笔画
        if (mStrokeIndex + 1 >= mTraceData.getStrokeCount()) {
            // 追溯结束
            finishTrace();
        } else {
            // 开始下一个笔画，不连续时暂停追溯
            if (!isContinue) {
                mIsTracing = false;
            }
            mStrokeIndex++;
            startStroke();
        }
    }

    /**
     * 开始一个新的笔画.
     */
    public void startStroke() {
        // 进度为当前笔画
        mStrokeMarks = mTraceData.getStroke(mStrokeIndex);
        // Mark 0 is the starting point, so the first target is mark 1; TraceData gives every
        // non-blank stroke at least two marks.
        mMarkIndex = 1;

        if (mStrokeMarks.length > 0) {
            mTraceStartPosition = mStrokeMarks[0];

            // 从起始位置开始描红
            setCenter(mTraceStartPosition);
        }

        mMinDistanceToTargetMark = Float.MAX_VALUE;

        if (null != mTraceCallback) {
            mTraceCallback.onStrokeStarted(mTraceData, mStrokeIndex);
        }
    }

    /**
     * 完成画红.
     */
    public void finishTrace() {
        mIsTracing = false;
        if (null != mTraceCallback) {
            mTraceCallback.onTraceFinished(mTraceData);
        }
    }

    /**
     * 当前笔画的点是否已全部走完.
     */
    public boolean isStrokeComplete() {
        // True when every mark of the current stroke is reached.
        return mMarkIndex >= mStrokeMarks.length;
    }

    /**
     * 踩中了某个点.
     */
    public boolean isMarkMatched(int markIndex) {
        Vector2 center = getCenter();
        float centerDistanceToPointInStroke = center.cpy().sub(mStrokeMarks[markIndex]).len();
        // Mark 0 has no previous mark, so Float.MAX_VALUE makes the second test always hold there.
        float centerDistanceToPrevpointInStroke = markIndex > 0 ? center.cpy().sub(mStrokeMarks[markIndex - 1]).len() : Float.MAX_VALUE;
        return centerDistanceToPointInStroke < mMatchDistance && centerDistanceToPointInStroke < centerDistanceToPrevpointInStroke;
    }

    @Override
    public Shape2D getTouchBounds() {
        // 触摸区域为向外扩展的圆
        return new Circle(getCenter(), Math.max(getWidth(), getHeight()) / 2 + TOUCH_PADDING);

    }

    public void setTraceCallback(TraceCallback traceCallback) {
        mTraceCallback = traceCallback;
    }

    /**
     * 设置距离的阀值.
     */
    public void setThresholds(float matchDistance, float boundaryDistance) {
        // These replace the values derived from the texture width; no relation between the two is
        // enforced.
        mMatchDistance = matchDistance;
        mBoundaryDistance = boundaryDistance;
    }

    /**
     * 描红事件回调.
     */
    public interface TraceCallback {

        /** 描红全部完成 **/
        public void onTraceFinished(TraceData traceData);

        /** 开始一个笔画 **/
        public void onStrokeStarted(TraceData traceData, int strokeIndex);

        /** 笔画完成 **/
        public void onStrokeEnded(TraceData traceData, int strokeIndex, boolean isContinue);

        /** 描到下一个点 **/
        public void onMarkReached(TraceData traceData, int strokeIndex, int markIndex);

        /** 描红被中断 **/
        public void onTraceAborted(TraceData traceData, int strokeIndex, int markIndex);
    }
}
