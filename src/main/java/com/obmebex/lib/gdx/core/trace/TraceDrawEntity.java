/*
 * Holds the traced ink as a list of archived PathEntity objects plus one current path, and draws
 * them as filled shapes through the screen's ShapeRenderer. The entity's depth serves as a status:
 * STATUS_NORMAL draws every path, while STATUS_REDRAW, set by startRedraw, replays the archived
 * paths one point per tick from the time the replay started. TraceControlEntity adds points,
 * archives the current path at each mark and resets it on cancel.
 */
package com.obmebex.lib.gdx.core.trace;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Vector2;
import com.obmebex.gdx.config.GdxConfig;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.game.GameLauncher;
import com.obmebex.gdx.game.WorldScreen;
import com.obmebex.gdx.shape.PathEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 描红画笔
 */
public class TraceDrawEntity extends Entity {

    public static final float DURATION_TICK_MAX = 0.06f;

    public static final int DEFAULT_LINE_WIDTH = 60;

    public static final int STATUS_NORMAL = 0;
    public static final int STATUS_REDRAW = 1;

    private float mLineWidth = DEFAULT_LINE_WIDTH;

    // 画笔颜色
    private Color mTraceColor = Color.valueOf("442518");

    // 历史路径
    private List<PathEntity> mPreviousPaths = new ArrayList<PathEntity>();

    // 当前正在画的路径
    private PathEntity mCurrentPath;

    public TraceDrawEntity() {
        this(GdxConfig.designWidth, GdxConfig.designHeight);
    }

    public TraceDrawEntity(float desginWidth, float designHeight) {
        if (null != mCurrentPath) {
            mCurrentPath.dispose();
        }

        setWidth(desginWidth);
        setHeight(designHeight);

        // 初始化新的画笔
        mCurrentPath = new PathEntity(mLineWidth);
        mCurrentPath.setColor(mTraceColor);

        // 清空之前的画笔
        for (int i = 0; i < mPreviousPaths.size(); i++) {
            mPreviousPaths.get(i).dispose();
        }
        mPreviousPaths.clear();
    }

    @Override
    public void dispose() {
        mCurrentPath.dispose();
        for (int i = 0; i < mPreviousPaths.size(); i++) {
            mPreviousPaths.get(i).dispose();
        }
        mPreviousPaths.clear();
    }

    @Override
    public void draw(Batch batch) {
        // 获取渲染
        WorldScreen world = GameLauncher.getInstance().findScreenByBatch(batch);

        // Every path of this entity is drawn between this call and endShapes.
        ShapeRenderer shapeRenderer = world.beginShapes(ShapeRenderer.ShapeType.Filled);

        if (getDepth() == STATUS_NORMAL) {
            for (int i = 0; i < mPreviousPaths.size(); i++) {
                drawPath(mPreviousPaths.get(i), shapeRenderer);
            }
            drawPath(mCurrentPath, shapeRenderer);
        } else if (getDepth() == STATUS_REDRAW) {
            int previousCount = 0;
            // For example, with a tick of 0.05 and 0.5 s elapsed, 10 points are revealed; with
            // archived paths of 4 and 8 points, the first is drawn whole and the first 6 points of
            // the second are drawn. The current path is not drawn during a replay.
            int currentElapsed = (int) ((getElapsedTime() - mRedrawStartTime) / mRedrawTickDuration);

            // 绘制全部之前的
            for (int i = 0; i < mPreviousPaths.size(); i++) {
                if (previousCount + mPreviousPaths.get(i).getPointCount() < currentElapsed) {
                    drawPath(mPreviousPaths.get(i), shapeRenderer);
                    previousCount += mPreviousPaths.get(i).getPointCount();
                } else if (previousCount < currentElapsed) {
                    drawPathRange(mPreviousPaths.get(i), shapeRenderer, 0, currentElapsed - previousCount);
                    previousCount = currentElapsed;
                    break;
                }
            }
        }

        world.endShapes();
    }

    @Override
    public void update(float delta) {
    }

    public Color getTraceColor() {
        return mTraceColor;
    }

    @Override
    public void setAlpha(float alpha) {
        // Alpha is pushed down to every path, because paths draw with their own colour.
        super.setAlpha(alpha);
        for (PathEntity pathEntity : mPreviousPaths) {
            pathEntity.setAlpha(alpha);
        }

        mCurrentPath.setAlpha(alpha);
    }

    /**
     * 添加当前画笔的新的点
     */
    public void addPoint(float x, float y) {
        mCurrentPath.addPoint(new Vector2(x, y));
    }

    /**
     * 添加一条全新的画
     */
    public void startNewPath() {
        // The archived path keeps its colour; the new path takes the current colour and line
        // width.
        mPreviousPaths.add(mCurrentPath);

        mCurrentPath = new PathEntity(mLineWidth);
        mCurrentPath.setColor(mTraceColor);
    }

    /**
     * 获取当前画笔
     */
    public PathEntity getCurrentPath() {
        return mCurrentPath;
    }

    private float mRedrawStartTime;

    private float mRedrawTickDuration;

    /**
     * 开始重绘
     * 
     * @param totalDuration 总共持续的时间
     */
    public void startRedraw(float totalDuration) {
        int totalPoint = 0;
        // These loops add up the point counts of the archived paths only.
        for (int i = 0; i < mPreviousPaths.size(); i++) {
            for (int j = 0; j < mPreviousPaths.get(i).getPointCount(); j++) {
                totalPoint++;
            }
        }

        // For example, 3 s over 100 points gives a tick of 0.03; over 20 points the tick would be
        // 0.15, so the 0.06 cap makes the replay finish early. With no points, the division gives
        // Infinity, which the cap also turns into 0.06.
        mRedrawTickDuration = totalDuration / totalPoint;
        if (mRedrawTickDuration > DURATION_TICK_MAX) {
            mRedrawTickDuration = DURATION_TICK_MAX;
        }

        setDepth(STATUS_REDRAW);
        mRedrawStartTime = getElapsedTime();
    }

    public float getLineWidth() {
        return mLineWidth;
    }

    /**
     * 设置线条宽度
     */
    public void setLineWidth(float lineWidth) {
        mLineWidth = lineWidth;
        mCurrentPath.setLineWidth(lineWidth);
        for (int i = 0; i < mPreviousPaths.size(); i++) {
            mPreviousPaths.get(i).setLineWidth(lineWidth);
        }
    }

    /**
     * 获取历史路径
     */
    public List<PathEntity> getPreviousPaths() {
        return mPreviousPaths;
    }

    public void resetCurrentPath() {
        // The current path is disposed without being archived, so its points are lost.
        mCurrentPath.dispose();
        mCurrentPath = new PathEntity(mLineWidth);
        mCurrentPath.setColor(mTraceColor);
    }

    /**
     * 设置画笔颜色.
     */
    public void setTraceColor(Color color) {

        if (mTraceColor != color) {

            mTraceColor = color;

            // A path that already has points is archived so that it keeps its old colour, and the
            // new path picks up the new one.
            if (mCurrentPath.getPointCount() > 0) {
                startNewPath();
            } else {
                mCurrentPath.setColor(color);

            }
        }
    }

    private void drawPath(PathEntity pathEntity, ShapeRenderer shapeRenderer) {
        drawPathRange(pathEntity, shapeRenderer, 0, pathEntity.getPointCount());
    }

    private void drawPathRange(PathEntity pathEntity, ShapeRenderer shapeRenderer, int start, int count) {

        shapeRenderer.setColor(pathEntity.getColor());
        // Paths are stored in this entity's local coordinates, so each draw applies its scale and
        // uses its position as the offset.
        pathEntity.setScale(getScale());
        pathEntity.setOrigin(0, 0);
        pathEntity.setOffset(getX(), getY());
        pathEntity.drawPath(shapeRenderer, start, count);
    }
}
