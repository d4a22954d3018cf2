/*
 * Fetches the market app lists as JSON from versioned server folders and parses them into
 * MarketData lists. Each public load method first requests <appId>.json in its folder. On a
 * transport failure, a non-success response or an error body, it requests default.json instead.
 * Only the outcome of that second request reaches a caller's onFailed. The image folder constants
 * are read by MarketData to build image URLs.
 */
package com.obmebex.lib.gdx.core.ui.dialog.market.data;

import app.plugin.Downloader;
import app.plugin.ServiceLocator;

import com.badlogic.gdx.Gdx;
import com.obmebex.gdx.config.GameConfig;
import com.obmebex.gdx.config.GdxConfig;
import com.obmebex.lib.gdx.core.ServerEnvironment;

import java.util.List;

public class MarketManager {

    public static final String TAG = "Core-" + MarketManager.class.getSimpleName();
    private static final String VERSION = "v1.4";

    /**
     * Every list and image folder sits under ossUrl/core/market/<VERSION>/, so changing VERSION
     * moves all of them together.
     */
    private static final String MORE_APPS_PATH = ServerEnvironment.ossUrl + "/" + "core" + "/" + "market" + "/" + VERSION + "/" + "more_apps";
    private static final String HOME_APPS_PATH = ServerEnvironment.ossUrl + "/" + "core" + "/" + "market" + "/" + VERSION + "/" + "home_apps";
    public static final String IMAGE_PATH = ServerEnvironment.ossUrl + "/" + "core" + "/" + "market" + "/" + VERSION + "/" + "image";
    public static final String HOME_IMAGE_PATH = ServerEnvironment.ossUrl + "/" + "core" + "/" + "market" + "/" + VERSION + "/" + "home_image";
    public static final String IOS_IMAGE_PATH = ServerEnvironment.ossUrl + "/" + "core" + "/" + "market" + "/" + VERSION + "/" + "image_ios";
    public static final String IOS_HOME_IMAGE_PATH = ServerEnvironment.ossUrl + "/" + "core" + "/" + "market" + "/" + VERSION + "/" + "home_image_ios";

    public static final String INSTALLED_ICON_PATH=IMAGE_PATH + "/installed.png";

    public interface LoadListener {
        void onFailed();

        void onLoaded(List<MarketData> apps);
    }

    public void loadMoreApps(LoadListener listener) {
        loadAppsWithFallback(MORE_APPS_PATH, listener);
    }

    private void requestApps(String url, final LoadListener listener) {
        ServiceLocator.downloader.fetch(
                url,
                new Downloader.ResponseListener() {
            @Override
            public void onFailure() {
                // Under loadAppsWithFallback a failure also launches the default-list request.
                listener.onFailed();
            }

            @Override
            public void onResponse(Downloader.Response response) {
                // There are three outcomes that call onFailed: transport failure, a non-success
                // response, or an error body. Otherwise the JSON is parsed into a list of
                // MarketData.
                if (response.isSuccess()) {
                    String json = response.getText();
                    if (GameConfig.debugLog) {
                        Gdx.app.log(TAG, "market" + " json data:" + json);
                    }
                    // A successful status can still carry an error document, so the body is
                    // checked for the <Error> marker before parsing.
                    if (!json.contains("<Error>")) {
                        List<MarketData> value = ServiceLocator.serializer.loadAll(MarketData.class, json);
                        listener.onLoaded(value);
                    } else {
                        listener.onFailed();
                    }
                } else {
                    listener.onFailed();
                }
            }
        }
        );
    }

    public void loadHomeApps(LoadListener listener){
        loadAppsWithFallback(HOME_APPS_PATH, listener);
    }

    private void loadAppsWithFallback(String path, LoadListener listener) {
        // Example: appId ABC with MORE_APPS_PATH requests .../more_apps/ABC.json first, then
        // .../more_apps/default.json.
        String url = path + "/" + GdxConfig.appId + ".json";
        String defaultUrl = path + "/" + "default" + ".json";
        requestApps(url, new LoadListener() {
            @Override
            public void onLoaded(List<MarketData> apps) {
                listener.onLoaded(apps);
            }

            @Override
            public void onFailed() {
                // The caller's listener is passed on directly, so a failure of the default request
                // reaches it and no further retry follows.
                requestApps(defaultUrl, listener);
            }
        });
    }


}
