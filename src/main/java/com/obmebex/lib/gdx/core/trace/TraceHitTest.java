/*
 * Static helpers that test whether a point lies near a stroke, either near a single mark or near
 * the segment between two consecutive marks, by sampling points along that segment.
 */
package com.obmebex.lib.gdx.core.trace;

import com.badlogic.gdx.math.Vector2;

/**
 * 笔画命中检测
 */
public class TraceHitTest {

    /**
     * 判断点是否靠近某条trace线段
     */
    public static boolean isNearStroke(Vector2[] trace, int index, Vector2 checkPoint, double distance) {
        // A segment is checked only when both ends exist; index 0 checks the single point, and an
        // index past the end gives false.
        if (index - 1 >= 0 && index < trace.length) {
            return isNearSegment(trace[index], trace[index - 1], checkPoint, distance);
        } else if (index == 0 && index < trace.length) {
            return isWithinDistance(trace[index], checkPoint, distance);
        }
        return false;
    }

    /**
     * 判断点是否靠近某个点
     */
    public static boolean isWithinDistance(Vector2 v1, Vector2 v2, double distance) {
        return v1.cpy().sub(v2).len() < distance;
    }

    /**
     * 判断点是否在线段附近
     */
    public static boolean isNearSegment(Vector2 start, Vector2 end, Vector2 essentialPoint, double distance) {
        double segmentDistance = start.cpy().sub(end).len();
        // The samples include both ends and are spaced no more than distance apart; for example, a
        // length of 100 with distance 30 gives 5 samples, 25 apart.
        int count = (int) (segmentDistance / distance) + 2;
        Vector2[] essentialPoints = new Vector2[count];
        for (int i = 0; i < essentialPoints.length; i++) {
            essentialPoints[i] = new Vector2(
                    start.x + (end.x - start.x) / (count - 1) * i, start.y + (end.y - start.y) / (count - 1) * i);
        }

        for (int i = 0; i < essentialPoints.length; i++) {
            if (essentialPoints[i].cpy().sub(essentialPoint).len() < distance) {
                return true;
            }
        }
        return false;
    }
}
