/*
 * Parses stroke-order text into arrays of points: lines are split on CRLF, points on ';', and
 * coordinates on ','. Nearby consecutive points are merged, and single-point strokes are doubled
 * so that every non-blank stroke has a start mark and a target mark.
 */
package com.obmebex.lib.gdx.core.trace;

import com.badlogic.gdx.math.Vector2;

import java.util.ArrayList;
import java.util.List;

/**
 * 笔顺格式.
 */
public class TraceData {
    static final float MERGE_DISTANCE = 10;

    /**
     * 笔顺
     */
    private Vector2[][] strokes;

    /**
     * 设置笔顺
     */
    public void setStrokes(Vector2[][] strokes) {
        this.strokes = strokes;
    }

    /**
     * 获取笔顺对象
     */
    public Vector2[][] getStrokes() {
        return strokes;
    }

    /**
     * 获取笔画数量
     */
    public int getStrokeCount() {
        return strokes.length;
    }

    /**
     * 获取笔顺对象
     */
    public Vector2[] getStroke(int strokeIndex) {
        return strokes[strokeIndex];
    }

    public TraceData() {
    }

    /**
     * @param strokesData 笔画.
     */
    public TraceData(String strokesData) {
        String lineBreak = "\r\n";

        // Blank lines still take a slot, so their entries in strokes stay null and are counted by
        // getStrokeCount.
        String[] strokesDataArray = strokesData.split(lineBreak);

        strokes = new Vector2[strokesDataArray.length][];

        for (int i = 0; i < strokesDataArray.length; ++i) {
            String strokeStr = strokesDataArray[i];
            if (!strokeStr.trim().isEmpty()) {
                String[] strokeDataArray = strokeStr.split(";");

                List<Vector2> strokeList = new ArrayList<Vector2>();

                for (int j = 0; j < strokeDataArray.length; ++j) {
                    String point = strokeDataArray[j];
                    String[] xy = point.split(",");
                    // Malformed numbers make parseFloat throw, and a point without a comma makes
                    // xy[1] throw.
                    float x = Float.parseFloat(xy[0]);
                    float y = Float.parseFloat(xy[1]);

                    int lastIndex = j - 1;
                    // The comparison uses strokeList.get(j - 1), not the last kept point, so after
                    // one point is merged away, lastIndex is at least the list size and every
                    // later point is kept. The last clause keeps the second point of a two-point
                    // stroke even when it is near the first; for example, "0,0;5,0" keeps both.
                    if (lastIndex < 0 || lastIndex >= strokeList.size() ||
                            !(strokeList.get(lastIndex).dst(x, y) < MERGE_DISTANCE) ||
                            (lastIndex == 0 && j == strokeDataArray.length - 1)) {
                        strokeList.add(new Vector2(x, y));
                    }
                }
                strokes[i] = strokeList.toArray(new Vector2[0]);
                // For example, "5,5" becomes two copies of (5,5), so index 1 exists for
                // TraceControlEntity.
                if (strokes[i].length == 1) {
                    Vector2 tempPoint = strokes[i][0];
                    strokes[i] = new Vector2[2];
                    strokes[i][0] = tempPoint.cpy();
                    strokes[i][1] = tempPoint.cpy();
                }
            }
        }
    }
}
