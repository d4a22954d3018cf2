/*
 * Holds one cubic Bezier segment as start, two controls and end, plus the path command letter it
 * came from. It converts itself to a libGDX Bezier for sampling, or estimates its length. The
 * no-argument constructor gives zero vectors for a parser to fill; the four-point constructor
 * copies its inputs so the segment owns its vectors.
 */
package com.obmebex.gdx.shape.path;

import com.badlogic.gdx.math.Bezier;
import com.badlogic.gdx.math.Vector2;

/**
 * 单段路径
 *
 */
public class PathSegment {

    public static final int SAMPLE_COUNT = 200;

    public Vector2 start;
    public Vector2 control1;
    public Vector2 control2;
    public Vector2 end;
    public String command;

    public PathSegment() {
        start = new Vector2();
        control1 = new Vector2();
        control2 = new Vector2();
        end = new Vector2();
    }

    public PathSegment(Vector2 start, Vector2 control1, Vector2 control2, Vector2 end) {
        super();
        this.start = start.cpy();
        // A missing control collapses onto its neighbouring endpoint, so a straight line becomes a
        // cubic with coincident controls, which CurveRenderer draws as a line.
        if (control1 == null) {
            this.control1 = start.cpy();
        } else {
            this.control1 = control1.cpy();
        }

        if (control2 == null) {
            this.control2 = end.cpy();
        } else {
            this.control2 = control2.cpy();
        }

        this.end = end.cpy();
    }

    public Bezier<Vector2> toCurve() {
        Bezier<Vector2> bezier = null;
        // Null controls lower the degree: both null gives a line, a null first control gives a
        // quadratic through control2.
        if ((this.control1 == null) && (this.control2 == null)) {
            bezier = new Bezier<Vector2>(new Vector2[] {this.start, this.end});
        } else if (this.control1 == null) {
            bezier = new Bezier<Vector2>(new Vector2[] {this.start, this.control2, this.end});
        } else {
            bezier = new Bezier<Vector2>(new Vector2[] {this.start, this.control1, this.control2, this.end});
        }
        return bezier;
    }

    public float length() {
        // approximate arc length: average of the chord and the control polygon length
        final Vector2 a = this.start;
        final Vector2 b = this.control1;
        final Vector2 c = this.control2;
        final Vector2 d = this.end;

        // The chord bounds the arc from below and the control polygon from above; e.g. (0,0),
        // (0,4), (3,4), (3,0) gives chord 3, polygon 11, estimate 7.
        float chord = d.dst(a);
        float net = a.dst(b) + c.dst(b) + d.dst(c);

        return (net + chord) / 2;
    }

    public Vector2[] sample(int slices) {
        Bezier<Vector2> bezier = toCurve();
        Vector2[] points = new Vector2[slices];
        for (int i = 0; i < points.length; i++) {
            points[i] = new Vector2();
            // t runs from 0 up to (slices - 1) / slices, so the end point is never sampled; slices
            // 4 gives t = 0, 0.25, 0.5, 0.75.
            float t = i * 1f / slices;
            bezier.valueAt(points[i], t);
        }
        return points;
    }
}
