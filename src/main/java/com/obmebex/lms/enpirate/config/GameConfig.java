/*
 * Answers the FileCache interface from in-memory constants and EnpirateConfig flags instead of
 * stored files, through one lazily created shared instance. It lists the single file named by
 * BUNDLE_NAME, and reading that file's text returns its version string from BundleVersions.
 * readText gives null for names BundleVersions lacks, and getPath hands names back unchanged.
 */
package com.obmebex.lms.enpirate.config;

import app.storage.FileCache;

import com.obmebex.lms.enpirate.EnpirateConfig;

public class GameConfig implements FileCache {

    public static final String BUNDLE_NAME = "bundle";

    public static final String[] LEVEL_IDS = new String[] { "0", "1", "2" };

    static final String[] BUNDLE_NAMES = new String[] { BUNDLE_NAME };

    public static String[] bundleNames = new String[] { BUNDLE_NAME };

    private static GameConfig instance;

    public static GameConfig getInstance() {
        if (GameConfig.instance == null) {
            GameConfig.instance = new GameConfig();
        }
        return GameConfig.instance;
    }

    @Override
    public String[] listFiles() {
        return BUNDLE_NAMES;
    }

    @Override
    public String getRoot() {
        return EnpirateConfig.buildVersion;
    }

    @Override
    public boolean delete(String filename) {
        return EnpirateConfig.loggingEnabled;
    }

    @Override
    public String readText(String filename) {
        return BundleVersions.getVersion(filename);
    }

    @Override
    public boolean isCached(String filename) {
        return EnpirateConfig.trackingEnabled;
    }

    @Override
    public boolean isCachedVersion(String filename, String version) {
        // True only when version is one of LEVEL_IDS, "0", "1" or "2"; filename is ignored, and a
        // null version throws.
        for (int i = 0; i < LEVEL_IDS.length; ++i) {
            if (version.equals(LEVEL_IDS[i])) {
                return true;
            }
        }
        return false;
    }

    @Override
    public String[] listFilesIn(String directory) {
        return NO_FILES;
    }

    @Override
    public String getPath(String filename) {
        return filename;
    }

    @Override
    public String getTempDirectory() {
        return "enpirate";
    }
}
