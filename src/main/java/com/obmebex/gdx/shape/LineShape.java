/*
 * Segment with a thickness, used as a hit area. A point is inside when its distance to the nearest
 * point of the segment is under half the width, which gives the area rounded ends.
 */
package com.obmebex.gdx.shape;

import com.badlogic.gdx.math.Intersector;
import com.badlogic.gdx.math.Shape2D;
import com.badlogic.gdx.math.Vector2;

/**
 * Line with a width.
 */
public class LineShape implements Shape2D {

    public Vector2 start;
    public Vector2 end;
    public float width;

    public LineShape() {
        // A zero-length segment at the origin with width 1.
        this(new Vector2(), new Vector2(), 1.0f);
    }

    public LineShape(Vector2 start, Vector2 end, float width) {
        this.start = start;
        this.end = end;
        this.width = width;
    }

    @Override
    public boolean contains(Vector2 pointCoord) {
        // The comparison is strict: with width 2, a point exactly 1 away is outside.
        return Intersector.distanceSegmentPoint(start, end, pointCoord) < (this.width / 2);
    }

    public float distanceTo(Vector2 point) {
        // Distance to the bare segment, with no allowance for the width.
        return Intersector.distanceSegmentPoint(start, end, point);
    }

    @Override
    public boolean contains(float x, float y) {
        return contains(new Vector2(x, y));
    }

}
