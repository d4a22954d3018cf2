/*
 * Reports each url as a page start to AnalyticsManager, and does nothing when no game host exists.
 */
package com.obmebex.lib.gdx.android.plugin;

import app.analytics.AnalyticsManager;
import app.plugin.WorldRouter;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.GdxHost;

public class WebPageOpener implements WorldRouter {

    @Override
    public void navigateTo(final String url) {
        if (Gdx.app != null) {
            AnalyticsManager.getInstance().onPageStart(((GdxHost)Gdx.app).getActivity(), url);
        }
    }
}
