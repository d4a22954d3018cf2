/*
 * Lays out selected children from rectangles given in a fixed design coordinate space, scaled
 * uniformly to fit the layout's real size and centered along the axis with spare room. Callers set
 * the design size and a rect per view; onLayout lets FrameLayout place every child first, then
 * overwrites the bounds of each child that has a registered rect. Children without a rect keep
 * FrameLayout's own placement.
 */
package com.obmebex.babyutil.autoscale;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import java.util.HashMap;

public class AutoScaleFrameLayout extends FrameLayout {

    private double scale;
    private int offsetX;
    private int offsetY;
    private int designWidth;
    private int designHeight;

    /**
     * Keyed by the child view itself, so calling setDesignRect again for the same view replaces
     * its rect.
     */
    private HashMap<View, Rect> designRects = new HashMap<>();

    public AutoScaleFrameLayout(Context context) {
        super(context);
    }

    public AutoScaleFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDesignRect(View view, Rect rect) {
        designRects.put(view, rect);
    }

    public void setDesignSize(int designWidth, int designHeight) {
        this.designWidth = designWidth;
        this.designHeight = designHeight;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Runs first so unregistered children get normal placement; registered children are laid
        // out again below, overriding it.
        super.onLayout(changed, left, top, right, bottom);

        double width = right - left;
        // The design size must be set before layout; with a design size of zero this double
        // division yields infinity or NaN rather than throwing.
        double scaleX = width / designWidth;

        double height = bottom - top;
        double scaleY = height / designHeight;

        // Fit the design size into the layout and center it along the axis with spare room
        if (scaleX > scaleY) {
            // Example: a layout of 1200x600 and a design of 800x600 give scaleX 1.5 and scaleY
            // 1.0, so scale is 1.0 and offsetX is (1200 - 800) / 2 = 200.
            offsetX = (int)((width - designWidth * scaleY) / 2.0);
            offsetY = 0;
            scale = scaleY;
        } else {
            offsetX = 0;
            offsetY = (int)((height - designHeight * scaleX) / 2.0);
            scale = scaleX;
        }

        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (designRects.containsKey(child)) {
                Rect rect = designRects.get(child);
                // Size comes from the scaled rect extent, not from the scaled right edge, so every
                // child with the same design size gets the same pixel size.
                int childWidth = (int)((rect.right -rect.left) * scale);
                int childHeight = (int)((rect.bottom -rect.top) * scale);
                // The bounds are relative to this layout; fractional parts are
                // truncated per edge.
                int childLeft = offsetX + (int)(rect.left * scale);
                int childTop = offsetY + (int)(rect.top * scale);

                child.layout(childLeft, childTop, childLeft + childWidth, childTop + childHeight);
            }
        }
    }
}
