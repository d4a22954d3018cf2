/*
 * Base listener subscribed only to ProductInfoMapEvent; the Object overload casts matching events
 * to the typed abstract handler and ignores anything else.
 */
package app.event.listener;

import app.event.EventListener;

import com.obmebex.gdx.event.object.ProductInfoMapEvent;

/**
 * 分发ProductInfoMapEvent事件
 */
public abstract class ObjectEventListener implements EventListener {

    @Override
    public Class[] getEventTypes() {
        return new Class[]{ProductInfoMapEvent.class};
    }

    @Override
    public void onEvent(Object event) {
        if (event instanceof  ProductInfoMapEvent) {
            onEvent((ProductInfoMapEvent)event);
        }
    }

    public abstract void onEvent(ProductInfoMapEvent event);
}
