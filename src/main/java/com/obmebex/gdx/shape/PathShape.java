/*
 * Polyline with a width, used as a hit area: a point is inside if it lies within half the width of
 * any segment joining consecutive points. Points are kept in order in a list that callers can add
 * to, remove from or replace outright. The width is read only when a test runs.
 */
package com.obmebex.gdx.shape;

import com.badlogic.gdx.math.Intersector;
import com.badlogic.gdx.math.Shape2D;
import com.badlogic.gdx.math.Vector2;

import java.util.ArrayList;
import java.util.List;

public class PathShape implements Shape2D {

    private List<Vector2> points = new ArrayList<Vector2>();
    private float width;

    public PathShape(float width) {
        this.width = width;
    }

    public void setPoints(List<Vector2> points) {
        // Keeps the given list itself, so changes the caller later makes to that list show up
        // here.
        this.points = points;
    }

    public List<Vector2> getPoints() {
        return points;
    }

    public int getPointCount() {
        return this.points.size();
    }

    public float getWidth() {
        return width;
    }

    public void addPoint(Vector2 point) {
        points.add(point);
    }

    public void removePoint(Vector2 point) {
        // Removes the first point whose value equals the argument, if there is one.
        points.remove(point);
    }

    public void setWidth(float width) {
        this.width = width;
    }

    public void removePointAt(int index) {
        // Later points shift down one index, and an index out of range throws.
        points.remove(index);
    }

    public Vector2 getPoint(int index) {
        return this.points.get(index);
    }

    @Override
    public boolean contains(Vector2 pointCoord) {
        // Walks the pairs (i, i+1), so a path with fewer than two points contains nothing. The
        // comparison is strict: with width 4, a point exactly 2 from the nearest segment is
        // outside.
        for (int i = 0; i < this.points.size() - 1; i++) {
            if (Intersector.distanceSegmentPoint(this.points.get(i), this.points.get(i + 1),
                    pointCoord) < (this.width / 2)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean contains(float x, float y) {
        return this.contains(new Vector2(x, y));
    }

}
