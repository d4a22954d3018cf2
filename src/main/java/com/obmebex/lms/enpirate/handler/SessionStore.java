/*
 * Keeps the player's SessionData in one lazily created instance, read from object storage under
 * SESSION_KEY as a serialized string and written back by saveSession. Construction loads it and
 * registers the store as UsagePoint's scale source.
 */
package com.obmebex.lms.enpirate.handler;

import com.obmebex.lib.gdx.core.usage.ScaleSource;
import com.obmebex.lib.gdx.core.usage.UsagePoint;

import app.plugin.ServiceLocator;

public class SessionStore implements ScaleSource {

    public static final String SESSION_KEY = "enpirate.session.data.v1.0";

    private static SessionStore instance = null;

    private SessionData session;

    public static SessionStore getInstance() {
        if (instance == null) {
            instance = new SessionStore();
        }

        return instance;
    }

    public SessionStore() {
        session = this.getSession();
        // 关卡进度经 UsagePoint 读出
        UsagePoint.getInstance().setScaleSource(this);
    }

    @Override
    public float getScale() {
        // The float cast avoids integer division: 33 completed levels give 33 / 66 = 0.5.
        return Float.valueOf((float)getSession().getCompletedCount() / 66);
    }

    public SessionData getSession() {
        if (session == null) {
            String jsonString = ServiceLocator.objectStorage.getValue(SESSION_KEY, String.class);
            if (jsonString != null && !jsonString.equals("")) {
                try {
                    this.session = ServiceLocator.serializer.load(SessionData.class, jsonString);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        if (this.session == null) {
            this.session = new SessionData();
        }

        return this.session;
    }

    /**
     * addCompletedLevel does not save, so progress persists only once this runs.
     */
    public void saveSession() {
        String jsonString = ServiceLocator.serializer.serialize(this.session);
        ServiceLocator.objectStorage.put(SESSION_KEY, jsonString);
    }
}
