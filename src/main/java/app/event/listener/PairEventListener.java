/*
 * Base listener subscribed to SimpleEvent and NotifyEvent; the Object overload routes each
 * delivered event to the typed abstract handler for its class, which subclasses supply.
 */
package app.event.listener;

import app.event.EventListener;

import com.obmebex.gdx.event.object.NotifyEvent;
import com.obmebex.gdx.event.object.SimpleEvent;

/**
 * 分发SimpleEvent与NotifyEvent事件
 */
public abstract class PairEventListener implements EventListener {

    @Override
    public Class[] getEventTypes() {
        return new Class[]{
                SimpleEvent.class,
                NotifyEvent.class
        };
    }

    @Override
    public void onEvent(Object event) {
        // An object of neither type is ignored without error.
        if (event instanceof  SimpleEvent) {
            onEvent((SimpleEvent)event);
        } else if (event instanceof NotifyEvent) {
            onEvent((NotifyEvent)event);
        }
    }

    public abstract void onEvent(SimpleEvent simpleEvent);

    public abstract void onEvent(NotifyEvent notifyEvent);
}
