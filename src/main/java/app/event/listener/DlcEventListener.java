/*
 * Base listener that subscribes to DLCInstallEvent and FloatEvent and routes each delivered object
 * to the matching typed abstract onEvent overload. Subclasses implement only the two typed
 * handlers.
 */
package app.event.listener;

import app.event.EventListener;
import app.event.FloatEvent;

import com.obmebex.gdx.event.object.DLCInstallEvent;

/**
 * 分发DLCInstallEvent与FloatEvent事件
 */
public abstract class DlcEventListener implements EventListener {

    @Override
    public Class[] getEventTypes() {
        return new Class[]{DLCInstallEvent.class, FloatEvent.class};
    }

    @Override
    public void onEvent(Object event) {
        // Objects of any other type are silently ignored.
        if (event instanceof DLCInstallEvent) {
            onEvent((DLCInstallEvent)event);
        } else if(event instanceof FloatEvent) {
            onEvent((FloatEvent) event);
        }
    }

    public abstract void onEvent(DLCInstallEvent result);
    public abstract void onEvent(FloatEvent result);
}
