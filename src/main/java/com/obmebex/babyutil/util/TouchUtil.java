/*
 * Touch helpers that hit-test a screen point against a view's on-screen bounds, name MotionEvent
 * action codes for logging, and enlarge a child's touch area through its parent's TouchDelegate.
 */
package com.obmebex.babyutil.util;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.TouchDelegate;
import android.view.View;

public class TouchUtil {
    /**
     * 判断点击屏幕 是否 点击在特定 view上面
     *
     * @param event 屏幕点击
     * @param view  要检查的 view
     * @return whether event occurred on view
     */
    public static boolean isEventInView(MotionEvent event, View view) {
        // Uses raw coordinates because they share the screen space that getLocationOnScreen
        // reports; getX and getY are relative to the view that received the event.
        return isPointInView(event.getRawX(), event.getRawY(), view);
    }

    public static boolean isPointInView(float x, float y, View view) {
        final int[] loc = new int[2];
        view.getLocationOnScreen(loc);

        final int startX = loc[0];
        final int startY = loc[1];

        // The comparisons are strict, so a point exactly on an edge counts as outside. For a view
        // 100 wide placed at x 50, only x values greater than 50 and less than 150 hit.
        if (x > startX && x < startX + view.getWidth() && y > startY && y < startY + view.getHeight()) {
            return true;
        }
        return false;
    }


    public static String actionToString(int action) {
        switch (action) {

            case MotionEvent.ACTION_DOWN:
                return "ACTION_DOWN";
            case MotionEvent.ACTION_UP:
                return "ACTION_UP";
            case MotionEvent.ACTION_CANCEL:
                return "ACTION_CANCEL";
            case MotionEvent.ACTION_OUTSIDE:
                return "ACTION_OUTSIDE";
            case MotionEvent.ACTION_MOVE:
                return "ACTION_MOVE";
            case 7:
                return "ACTION_HOVER_MOVE";
            case MotionEvent.ACTION_HOVER_ENTER:
                return "ACTION_HOVER_ENTER";
            case MotionEvent.ACTION_HOVER_EXIT:
                return "ACTION_HOVER_EXIT";
            case 8:
                return "ACTION_SCROLL";
        }
        // Whole action codes are matched first. Any other code is split into its pointer-index
        // bits and its masked action, so a pointer-down for pointer 1 prints as
        // ACTION_POINTER_DOWN(1). Codes that still don't match fall back to their decimal value.
        int index = (action & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_POINTER_DOWN:
                return "ACTION_POINTER_DOWN(" + index + ")";
            case MotionEvent.ACTION_POINTER_UP:
                return "ACTION_POINTER_UP(" + index + ")";
            default:
                return Integer.toString(action);
        }
    }

    public static void expandTouchArea(final View parentView, final View childView, final int extraPadding) {
        // Posted to the parent's queue so it runs later, giving layout a chance to set the child's
        // hit rectangle, which is in parent coordinates.
        parentView.post(new Runnable() {
            @Override
            public void run() {
                Rect bounds = new Rect();

                childView.getHitRect(bounds);

                // Grows every side by extraPadding, so a 40x40 child with padding 10 gets a 60x60
                // touch area.
                bounds.top -= extraPadding;
                bounds.left -= extraPadding;
                bounds.right += extraPadding;
                bounds.bottom += extraPadding;

                // A view holds only one TouchDelegate, so calling this for a second child of the
                // same parent replaces the first child's enlarged area.
                parentView.setTouchDelegate(new TouchDelegate(bounds, childView));
            }
        });
    }


}
