/*
 * Application subclass that supplies launch settings. It fills the ServerUrls fields from
 * EnpirateConfig identifiers, reports the channel, main activity, app id and key, and declares an
 * app launch.
 */
package com.obmebex.lms.enpirate.android;

import com.obmebex.lib.gdx.android.LaunchApplication;
import com.obmebex.lib.gdx.core.LaunchType;
import com.obmebex.lib.gdx.core.ServerUrls;
import com.obmebex.lms.enpirate.EnpirateConfig;

public class LmsEnpirateApplication extends LaunchApplication {
    @Override
    public void registerServices() {
        // The mapping is fixed: analyticsId goes to apiUrl, appKey to ossUrl, appSecret to
        // ossBucketUrl, and partnerId to biUrl.
        ServerUrls.apiUrl = EnpirateConfig.analyticsId;
        ServerUrls.ossUrl = EnpirateConfig.appKey;
        ServerUrls.ossBucketUrl = EnpirateConfig.appSecret;
        ServerUrls.biUrl = EnpirateConfig.partnerId;
    }

    @Override
    public String getChannel() {
        return BuildConfig.CHANNEL;
    }

    @Override
    public Class getMainClass() {
        return LmsEnpirateActivity.class;
    }

    @Override
    public String getAppId() {
        return EnpirateConfig.gameName;
    }

    @Override
    public String getAppKey() {
        // The app key reported here is the build's version name.
        return BuildConfig.VERSION_NAME;
    }

    @Override
    public LaunchType getLaunchType() {
        return LaunchType.App;
    }
}
