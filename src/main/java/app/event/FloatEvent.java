/*
 * Immutable event carrying a single float; DlcEventListener subscribes to this type.
 */
package app.event;

/**
 * 浮点型消息
 */
public class FloatEvent implements Event {
    private final float value;

    public FloatEvent(float value) {
        this.value = value;
    }

    public float getValue() {
        return value;
    }
}
