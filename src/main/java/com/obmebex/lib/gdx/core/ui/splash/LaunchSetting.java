/*
 * Holds two stored consent flags, whether the protocol was agreed and whether the permissions were
 * agreed; UiSplashWorld keeps one in a PersistentProperty whose default has both flags false.
 */
package com.obmebex.lib.gdx.core.ui.splash;

import com.obmebex.gdx.proguard.ReflectionBase;

public class LaunchSetting implements ReflectionBase {

    public boolean isProtocolAgreed;
    public boolean isPermissionAgreed;

    public LaunchSetting() {

    }

    public LaunchSetting(boolean protocolAgreed, boolean permissionAgreed) {
        this.isProtocolAgreed = protocolAgreed;
        this.isPermissionAgreed = permissionAgreed;

    }
}
