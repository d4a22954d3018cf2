/*
 * Fetches the version file from the OSS base URL and the payment version from the API base,
 * passing null as the second argument.
 */
package com.obmebex.lib.gdx.core.update;

import app.plugin.ServiceLocator;

import com.obmebex.lib.gdx.core.ServerEnvironment;

public class VersionUpdater {
    public static void updateVersions() {
        ServiceLocator.downloader.fetch(ServerEnvironment.ossUrl + "/version.json", null);
        ServiceLocator.downloader.fetch(ServerEnvironment.apiUrl + "/payment/version", null);
    }
}
