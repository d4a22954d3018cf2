/*
 * Keeps one shared wrapper around a persistent string property, so the user id can be read and
 * written from anywhere through the same instance.
 */
package com.obmebex.lib.gdx.core.account.api;

import com.obmebex.gdx.io.persistent.property.PersistentProperty;

/**
 * UserId的本地持久化存储包装类，方便读取和存储UserId
 */
public class UserIdStore {
    public static final String USER_ID_KEY = "persistent_namibox_user_id";

    private PersistentProperty<String> userIdProperty = new PersistentProperty<String>(USER_ID_KEY, "1.0");

    private static UserIdStore instance;

    /**
     * Creates the instance on the first call and returns that same instance on every later call.
     */
    public static UserIdStore getInstance() {
        if (instance == null) {
            instance = new UserIdStore();
        }
        return instance;
    }

    public String getUserId() {
        return userIdProperty.get();
    }

    public void setUserId(String userId) {
        userIdProperty.set(userId);
    }

}
