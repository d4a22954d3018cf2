package app.event;

/**
 * 事件监听类
 */
public interface EventListener {
    /**
     * Names the exact event classes that EventBus will pass to onEvent.
     */
    Class[] getEventTypes();
    void onEvent(Object event);
}
