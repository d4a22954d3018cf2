/*
 * Draws a cubic Bezier with a libGDX ShapeRenderer by stepping along it with forward differences,
 * drawing one thick line per step plus round circle caps. Only the first curve2Draw steps are
 * drawn, so a caller can reveal a curve step by step. The shared static mode chooses between solid
 * output and an adaptive style that alternates drawn and skipped stretches. drawSegment passes a
 * PathSegment's four points to drawCubicCurve.
 */
package com.obmebex.gdx.shape.path;

import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Vector2;

/**
 * Curve render for mixed types of curves
 *
 */
public class CurveRenderer {

    public static final int SAMPLE_COUNT = 200;
    public static final int MODE_SIMPLE = 1;
    public static final int MODE_ADAPTIVE = 2;

    /**
     * 此模式代表如何渲染点
     */
    public static int mode = MODE_SIMPLE;

    /**
     * Draw a cubic bezier
     * 
     * @param renderer 渲染器
     * @param x0 第一个点的x坐标
     * @param y0 第一个点的y坐标
     * @param x1 第一个控制点的x坐标
     * @param y1 第一个控制点的y坐标
     * @param x2 第二个控制点的x坐标
     * @param y2 第二个控制点的y坐标
     * @param x3 结束点的x坐标
     * @param y3 结束点的y坐标
     * @param width 宽度
     * @param iterations 此曲线绘制的点数
     * @param curve2Draw number of steps of the curve to draw
     */
    public static void drawCubicCurve(ShapeRenderer renderer, float x0, float y0, float x1, float y1, float x2,
            float y2, float x3, float y3, float width, int iterations, int curve2Draw) {
        // forward differencing coefficients of the cubic polynomial
        final float max_distance = 400;
        float ax, ay, bx, by, cx, cy;
        float vx, vy, ax_v, ay_v, jx_v, jy_v;
        // The curve is split into iterations + 1 equal steps, so that many steps reach t = 1; e.g.
        // iterations 9 gives step 0.1 and the end point after 10 steps.
        float step = 1f / (iterations + 1);
        float t = step;
        float t2 = t * t;
        float t3 = t2 * t;

        // Power-basis coefficients, so B(t) = a t^3 + b t^2 + c t + p0 with a, b and c taken from
        // the four Bezier points.
        ax = -x0 + 3 * x1 - 3 * x2 + x3;
        ay = -y0 + 3 * y1 - 3 * y2 + y3;
        bx = 3 * x0 - 6 * x1 + 3 * x2;
        by = 3 * y0 - 6 * y1 + 3 * y2;
        cx = -3 * x0 + 3 * x1;
        cy = -3 * y0 + 3 * y1;

        // Initial first, second and third forward differences for step h: a h^3 + b h^2 + c h, 6a
        // h^3 + 2b h^2 and 6a h^3.
        vx = cx * t + bx * t2 + ax * t3;
        vy = cy * t + by * t2 + ay * t3;
        ax_v = 2 * bx * t2 + 6 * ax * t3;
        ay_v = 2 * by * t2 + 6 * ay * t3;
        jx_v = 6 * ax * t3;
        jy_v = 6 * ay * t3;

        // Draw
        boolean nonEmpty = true;
        // In simple mode, a curve whose controls sit on its own endpoints is straight, so the
        // stepping is skipped and it is drawn as one line below.
        if (mode == MODE_SIMPLE && x1 == x0 && x2 == x3 && y1 == y0 && y2 == y3) {
            nonEmpty = false;
        }

        if (nonEmpty) {
            boolean drawLine = true;
            Vector2 newLoc = new Vector2(x0, y0);

            while (curve2Draw > 0) {
                boolean drawCircle;
                // Adaptive mode keeps an anchor in newLoc; once the point is more than 400 units
                // from it, line drawing toggles and the anchor moves here, giving stretches of
                // roughly that length, with a circle at each toggle and at the start.
                if (mode == MODE_ADAPTIVE) {
                    if (Vector2.dst(x0, y0, newLoc.x, newLoc.y) > max_distance) {
                        drawLine = !drawLine;
                        newLoc.x = x0;
                        newLoc.y = y0;
                        drawCircle = true;
                    } else {
                        drawCircle = false;
                    }
                    if (x0 == newLoc.x && y0 == newLoc.y) {
                        drawCircle = true;
                    }
                } else {
                    // Simple mode caps every step so consecutive thick lines join without gaps.
                    drawCircle = true;
                    drawLine = true;
                }

                if (drawLine) {
                    renderer.rectLine(x0, y0, x0 + vx, y0 + vy, width);
                }
                if (drawCircle) {
                    renderer.circle(x0, y0, width / 2);
                }

                // The point advances by the current first difference before that difference
                // changes, and each difference is updated before the next higher one; reordering
                // shifts every later sample.
                x0 += vx;
                y0 += vy;
                vx += ax_v;
                vy += ay_v;
                ax_v += jx_v;
                ay_v += jy_v;

                curve2Draw--;
            }
            // Caps the last reached point; in adaptive mode only when the final stretch is drawn.
            if (mode == MODE_SIMPLE || (mode == MODE_ADAPTIVE && drawLine)) {
                renderer.circle(x0, y0, width / 2);
            }
        } else {
            // Draws curve2Draw / iterations of the start-to-end line, e.g. iterations 10 and
            // curve2Draw 5 reach the midpoint.
            float distX = x3 - x0;
            float distY = y3 - y0;
            float partX = distX / iterations * curve2Draw;
            float partY = distY / iterations * curve2Draw;
            renderer.rectLine(x0, y0, x0 + partX, y0 + partY, width);
            renderer.circle(x0, y0, width / 2);
            renderer.circle(x0 + partX, y0 + partY, width / 2);
        }
    }

    /**
     * All four vectors are read; segments built with PathSegment's four-point constructor always
     * have them set.
     */
    public static void drawSegment(ShapeRenderer renderer, PathSegment segment, float width, int iterations,
            int curve2Draw) {
        float x0 = segment.start.x;
        float y0 = segment.start.y;
        float x1 = segment.control1.x;
        float y1 = segment.control1.y;
        float x2 = segment.control2.x;
        float y2 = segment.control2.y;
        float x3 = segment.end.x;
        float y3 = segment.end.y;

        drawCubicCurve(renderer, x0, y0, x1, y1, x2, y2, x3, y3, width, iterations, curve2Draw);
    }

}
