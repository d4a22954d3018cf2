/*
 * Holds one market entry as plain fields. These are a module identifier, a category, an Android
 * package name, a Huawei store intent action and deeplink, and an iOS Apple id and bundle id. The
 * no-argument constructor and setters let the fields be filled one at a time. The module also
 * names the entry's images, and the two path methods place them under a folder chosen by platform.
 */
package com.obmebex.lib.gdx.core.ui.dialog.market.data;

import com.badlogic.gdx.Application;
import com.obmebex.gdx.proguard.Keep;

public class MarketData implements Keep {

    private String category;
    private String module;
    private String androidAppId;
    private String huaweiIAD;
    private String huaweiDeeplink;
    private String iosAppleId;
    private String iosBundleId;

    /**
     * @param category 应用的上市类别
     * @param module 模块的identifier
     * @param androidAppId 安卓商店应用包名
     * @param huaweiIAD 华为应用市场Intention Action
     * @param huaweiDeeplink 华为应用市场Deeplink
     */
    public MarketData(String module, String category, String androidAppId, String huaweiIAD, String huaweiDeeplink, String iosAppleId, String iosBundleId) {
        this.module = module;
        this.category = category;
        this.androidAppId = androidAppId;
        this.huaweiIAD = huaweiIAD;
        this.huaweiDeeplink = huaweiDeeplink;
        this.iosAppleId = iosAppleId;
        this.iosBundleId = iosBundleId;
    }

    /**
     * Leaves every field null until setters fill them.
     */
    public MarketData() {
    }

    /**
     * Leaves category null. The argument order differs from the seven-argument constructor: bundle
     * id comes before Apple id, and the Huawei fields come last.
     */
    public MarketData(String module, String androidAppId, String iosBundleId, String iosAppleId, String huaweiIAD, String huaweiDeeplink) {
        this.module = module;
        this.androidAppId = androidAppId;
        this.iosBundleId = iosBundleId;
        this.iosAppleId = iosAppleId;
        this.huaweiIAD = huaweiIAD;
        this.huaweiDeeplink = huaweiDeeplink;
    }

    public String getModule() {
        return module;
    }

    public String getAndroidAppId() {
        return androidAppId;
    }

    public String getCategory() {
        return category;
    }

    public String getHuaweiDeeplink() {
        return huaweiDeeplink;
    }

    public String getHuaweiIAD() {
        return huaweiIAD;
    }

    public String getIosAppleId() {
        return iosAppleId;
    }

    public String getIosBundleId() {
        return iosBundleId;
    }

    public void setAndroidAppId(String androidAppId) {
        this.androidAppId = androidAppId;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setHuaweiDeeplink(String huaweiDeeplink) {
        this.huaweiDeeplink = huaweiDeeplink;
    }

    public void setHuaweiIAD(String huaweiIAD) {
        this.huaweiIAD = huaweiIAD;
    }

    public void setIosAppleId(String iosAppleId) {
        this.iosAppleId = iosAppleId;
    }

    public void setIosBundleId(String iosBundleId) {
        this.iosBundleId = iosBundleId;
    }

    public void setModule(String module) {
        this.module = module;
    }

    /**
     * 获取商店中的封面URL
     */
    public String getHomeImagePath(Application.ApplicationType type){
        // iOS uses the _ios folder and every other platform the default one. Example: module abc
        // on Android yields HOME_IMAGE_PATH + "/abc.png". A null module yields "null.png".
        String folder = type== Application.ApplicationType.iOS? MarketManager.IOS_HOME_IMAGE_PATH: MarketManager.HOME_IMAGE_PATH;
        return folder + "/" + module + ".png";
    }

    /**
     * 获取商店中的图片URL
     */
    public String getImagePath(Application.ApplicationType type){
        // Same platform rule as getHomeImagePath, using IMAGE_PATH and IOS_IMAGE_PATH.
        String folder = type== Application.ApplicationType.iOS? MarketManager.IOS_IMAGE_PATH: MarketManager.IMAGE_PATH;
        return folder +"/"+ module + ".png";
    }
}
