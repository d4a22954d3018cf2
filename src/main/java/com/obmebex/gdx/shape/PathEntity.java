/*
 * Entity that draws a PathShape polyline as thick segments with a round joint at each point.
 * Points are drawn after scaling about the inherited origin and shifting by a separate offset, and
 * the stored points themselves are not moved. Line width calls are routed to the path's own width,
 * so drawing and the path's hit-test share one value.
 */
package com.obmebex.gdx.shape;

import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Vector2;

public class PathEntity extends ShapeEntity<PathShape> {

    static final float SINGLE_POINT_SCALE = 1.5f;

    /**
     * The offset applies to drawing only; the PathShape and its hit-test do not see it.
     */
    protected Vector2 mOffset = new Vector2(0, 0);

    public PathShape path;

    public PathEntity(float width) {
        this(new PathShape(width));
    }

    public PathEntity(PathShape path) {
        super(path);
        this.path = path;
    }

    @Override
    public void drawShape(ShapeRenderer shapeRenderer) {
        drawPath(shapeRenderer, 0, path.getPointCount());
    }

    public void addPoint(Vector2 point) {
        this.path.addPoint(point);
    }

    public void setOffset(float x, float y) {
        mOffset.set(x, y);
    }

    public Vector2 getPoint(int index) {
        return this.path.getPoint(index);
    }

    public void removePoint(int index) {
        this.path.removePointAt(index);
    }

    @Override
    public float getLineWidth() {
        return path.getWidth();
    }

    @Override
    public void setLineWidth(float lineWidth) {
        // Changes the path width used for segments, joints and containsPoint(). The base lineWidth
        // field, which ShapeEntity.draw() passes to glLineWidth, stays as it was.
        this.path.setWidth(lineWidth);
    }

    public Vector2 getOffset() {
        return mOffset;
    }

    public int getPointCount() {
        return path.getPointCount();
    }

    /**
     * Draws the points from firstPointIndex up to, but not including, lastPointIndex. A range of
     * one point gives only its joint circle, and an empty range draws nothing.
     */
    public void drawPath(ShapeRenderer shapeRenderer, int firstPointIndex, int lastPointIndex) {
        float width = path.getWidth();
        if (getScale() != 1) {
            width *= getScale();
        }
        Vector2 prevPoint = null;
        for (int p = firstPointIndex; p < lastPointIndex; p++) {
            // Works on a copy, so scaling and offsetting never alter the stored point.
            Vector2 point = path.getPoint(p).cpy();
            if (getScale() != 1) {
                // Scales about the origin: point (4, 0) with origin (2, 0) and scale 2 gives (6,
                // 0), before the offset is added.
                point.sub(origin).scl(getScale()).add(origin);
            }
            point.add(mOffset);
            if (prevPoint != null) {
                // Segments start from the second point, each joining a point to the previous
                // transformed point.
                shapeRenderer.rectLine(prevPoint, point, width);
            }
            // The joint circle's diameter is the path width times mScale, which rounds the corners
            // between segments.
            shapeRenderer.circle(point.x, point.y, path.getWidth() / 2f * mScale);
            prevPoint = point;
        }
    }
    
}
