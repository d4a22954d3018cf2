/*
 * Base listener subscribed to UserLoginEvent, ActionEvent and UserInfoEvent; the Object overload
 * casts each delivered event and calls the typed abstract handler for that class, which subclasses
 * implement.
 */
package app.event.listener;

import app.event.EventListener;

import com.obmebex.gdx.event.object.ActionEvent;
import com.obmebex.gdx.event.object.UserInfoEvent;
import com.obmebex.gdx.event.object.UserLoginEvent;

/**
 * 分发用户登录相关事件
 */
public abstract class LoginEventListener implements EventListener {

    @Override
    public Class[] getEventTypes() {
        return new Class[]{UserLoginEvent.class, ActionEvent.class, UserInfoEvent.class};
    }

    @Override
    public void onEvent(Object event) {
        // Checks run in this order and the first match wins; an object matching none is dropped.
        if (event instanceof UserLoginEvent) {
            onEvent((UserLoginEvent)event);
        } else if (event instanceof ActionEvent) {
            onEvent((ActionEvent)event);
        } else if (event instanceof UserInfoEvent) {
            onEvent((UserInfoEvent)event);
        }
    }

    public abstract void onEvent(UserLoginEvent loginEvent);
    public abstract void onEvent(ActionEvent actionEvent);
    public abstract void onEvent(UserInfoEvent userInfoEvent);
}
