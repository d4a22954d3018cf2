/*
 * Maps the bundle name to version 1.4.9; getVersion returns null for any name not in the map.
 */
package com.obmebex.lms.enpirate.config;

import java.util.HashMap;

public class BundleVersions {

    static HashMap<String, String> versions = new HashMap<String, String>();

    static {
        versions.put(GameConfig.BUNDLE_NAME, "1.4.9");
    }

    public static String getVersion(String filename) {
        return versions.get(filename);
    }
}
