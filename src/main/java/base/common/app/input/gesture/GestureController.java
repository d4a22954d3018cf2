/*
 * Passes each gesture callback from the gesture detector on to every registered listener and
 * reports whether any listener handled it. All eight methods follow the same pattern: walk the
 * current snapshot of listeners in registration order, call each one, and OR the results. Because
 * the results are only combined after each call, no listener can stop later listeners from seeing
 * the gesture.
 */
package base.common.app.input.gesture;

import com.badlogic.gdx.math.Vector2;

import app.input.touch.GestureDetector2.GestureListener;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 世界的手势分发器：GameTouch 识别出的手势（点击、长按、拖动、快滑、缩放）交给这里，再转给登记的各个监听器。
 * 
 * 每个监听器都会收到手势，任一监听器返回 true 即视为已处理，该手势不再传给实体。
 */
public class GestureController implements GestureListener {

    /**
     * Copy-on-write, so a listener can be added while a gesture is being dispatched.
     */
    private final CopyOnWriteArrayList<GestureListener> listeners = new CopyOnWriteArrayList<GestureListener>();

    /**
     * 登记监听器。同一个监听器只登记一次，因此可以在每帧重复调用。
     */
    public void addListener(GestureListener listener) {
        // addIfAbsent compares with equals, so two distinct listener objects that are equal count
        // as one.
        listeners.addIfAbsent(listener);
    }

    public boolean removeListener(GestureListener listener) {
        // This returns false if the listener was not registered. A removal during dispatch does
        // not change a loop that is already iterating its snapshot, so the removed listener may
        // still get that gesture.
        return listeners.remove(listener);
    }

    @Override
    public boolean onTap(float x, float y, int count, int button) {
        // handled starts false, so with no listeners the gesture is reported as not handled.
        boolean handled = false;
        for (GestureListener listener : listeners) {
            // The call comes before "|| handled" so that every listener runs even after one
            // returns true; "handled || ..." would short-circuit and skip the rest. For example,
            // results true then false give true.
            handled = listener.onTap(x, y, count, button) || handled;
        }
        return handled;
    }

    @Override
    public boolean onLongPress(float x, float y) {
        boolean handled = false;
        for (GestureListener listener : listeners) {
            handled = listener.onLongPress(x, y) || handled;
        }
        return handled;
    }

    @Override
    public boolean onFling(float velocityX, float velocityY, int button) {
        boolean handled = false;
        for (GestureListener listener : listeners) {
            handled = listener.onFling(velocityX, velocityY, button) || handled;
        }
        return handled;
    }

    @Override
    public boolean onPan(float x, float y, float deltaX, float deltaY) {
        boolean handled = false;
        for (GestureListener listener : listeners) {
            handled = listener.onPan(x, y, deltaX, deltaY) || handled;
        }
        return handled;
    }

    @Override
    public boolean onPinch(Vector2 startPoint1, Vector2 startPoint2, Vector2 currentPoint1, Vector2 currentPoint2) {
        boolean handled = false;
        for (GestureListener listener : listeners) {
            // The same four Vector2 objects go to every listener, so a listener that changes them
            // changes what later listeners see.
            handled = listener.onPinch(startPoint1, startPoint2, currentPoint1, currentPoint2) || handled;
        }
        return handled;
    }

    @Override
    public boolean onZoom(float originalDistance, float currentDistance) {
        boolean handled = false;
        for (GestureListener listener : listeners) {
            handled = listener.onZoom(originalDistance, currentDistance) || handled;
        }
        return handled;
    }

    @Override
    public boolean onTouchDown(float x, float y, int pointer, int button) {
        boolean handled = false;
        for (GestureListener listener : listeners) {
            handled = listener.onTouchDown(x, y, pointer, button) || handled;
        }
        return handled;
    }

    @Override
    public boolean onPanStop(float x, float y, int pointer, int button) {
        boolean handled = false;
        for (GestureListener listener : listeners) {
            handled = listener.onPanStop(x, y, pointer, button) || handled;
        }
        return handled;
    }
}
