/*
 * Delivers events synchronously on the caller's thread to listeners indexed by exact event class.
 * register reads getEventTypes once and files the listener under each type it returns; unregister
 * calls getEventTypes again to find those lists. A listener's types must therefore stay the same
 * between the two calls, or it stays indexed. Nothing here is synchronized.
 */
package app.event;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 事件总线实现,用于消息通信传递
 */
public class EventBus {

    // 事件监听队列
    private List<EventListener> listeners;

    // 事件监听类型,HashMap键为事件类型,值为监听器数组
    private HashMap<Class, List<EventListener>> listenersByType;

    public EventBus() {
        this.listeners = new ArrayList<>();
        this.listenersByType = new HashMap<>();
    }

    /**
     * 按监听器声明的事件类型注册监听器
     */
    public void register(EventListener eventListener) {
        // Registration is idempotent: a listener already present, by equals, is ignored entirely.
        if (listeners.contains(eventListener)) {
            return;
        }

        listeners.add(eventListener);

        Class[] eventTypes = eventListener.getEventTypes();
        for (Class eventType : eventTypes) {
            List<EventListener> eventListeners = null;

            // The per-type list is created the first time a type is seen.
            if (!listenersByType.containsKey(eventType)) {
                eventListeners = new ArrayList<>();
                listenersByType.put(eventType, eventListeners);
            } else {
                eventListeners = listenersByType.get(eventType);
            }

            if (!eventListeners.contains(eventListener)) {
                eventListeners.add(eventListener);
            }
        }

    }

    // 判断是否已经注册
    public boolean isRegistered(EventListener eventListener) {
        return listeners.contains(eventListener);
    }

    /**
     * 注销监听器
     */
    public void unregister(EventListener eventListener) {
        // Removed listeners leave their per-type lists in the map, possibly empty.
        listeners.remove(eventListener);
        Class[] eventTypes = eventListener.getEventTypes();

        for (Class eventType : eventTypes) {
            if (listenersByType.containsKey(eventType) && listenersByType.get(eventType).contains(eventListener)) {
                listenersByType.get(eventType).remove(eventListener);
            }
        }
    }

    /**
     * 传递事件
     */
    public void post(Event event) {
        if (event == null) {
            return;
        }

        // Lookup uses the event's exact runtime class, so a subclass of a registered type is not
        // delivered; listeners run in registration order.
        if (listenersByType.containsKey(event.getClass())) {
            // A listener that registers or unregisters for this type during onEvent takes effect
            // from the next post, since a copy of the list is iterated.
            for (EventListener eventListener : new ArrayList<>(listenersByType.get(event.getClass()))) {
                eventListener.onEvent(event);
            }
        }
    }
}
