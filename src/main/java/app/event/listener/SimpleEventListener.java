/*
 * Base listener subscribed only to CdkeyListEvent; the Object overload forwards matching events to
 * the typed abstract handler and drops others.
 */
package app.event.listener;

import app.event.EventListener;

import com.obmebex.gdx.event.object.CdkeyListEvent;

/**
 * 分发CdkeyListEvent事件
 */
public abstract class SimpleEventListener implements EventListener {

    @Override
    public Class[] getEventTypes() {
        return new Class[]{
                CdkeyListEvent.class
        };
    }

    @Override
    public void onEvent(Object event) {
        if (event instanceof CdkeyListEvent) {
            onEvent((CdkeyListEvent)event);
        }
    }

    public abstract void onEvent(CdkeyListEvent event);
}
