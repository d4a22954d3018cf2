/*
 * Carries out the host's launcher operations on Android. It starts activities from app URLs
 * through IntentBuilder, opens store or download pages chosen by GdxConfig.appId, plays videos in
 * registered dialogs, and answers package queries. Every operation gets the current Activity from
 * Gdx.app cast to GdxHost. The intent-starting methods return quietly when that activity is null
 * or finishing. showVideo creates dialogs by the keys the constructor put into DialogRegistry, so
 * an instance must exist before any video is shown. Store pages that fail to open fall back to a
 * partner page built from ServerEnvironment.biUrl.
 */
package com.obmebex.lib.gdx.android.plugin;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;

import app.plugin.AnalyticsPlugin;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.GdxHost;
import com.obmebex.gdx.config.GdxConfig;
import com.obmebex.lib.gdx.android.BaseGdxAndroidActivity;
import com.obmebex.lib.gdx.android.video.DialogRegistry;
import com.obmebex.lib.gdx.android.video.OpeningVideoDialog;
import com.obmebex.lib.gdx.android.video.PaymentVideoDialog;
import com.obmebex.lib.gdx.android.video.VideoDialog;
import com.obmebex.lib.gdx.core.ServerEnvironment;

import common.intent.IntentBuilder;

import java.io.File;
import java.util.Map;

/**
 * Android平台上的应用启动器插件
 * 
 */
public class AppLauncherPlugin implements AnalyticsPlugin {
    
    static final String PAY_CHANNEL = "huaweipay";
    
    /**
     * 默认应用市场
     */
    static final String HUAWEI_APP_MARKET_PACKAGE = "com.huawei.appmarket";

    /**
     * The fixed page openStorePage opens in the HUI configuration when it is not given exactly two
     * extras.
     */
    static final String HUAWEI_SEARCH_URL = "http://a.vmall.com/search?wd=exampleapp";

    static final String HUAWEI_CDC_URL = "http://cdc.hispace.hicloud.com/";

    static final String TENCENT_APP_DETAIL_URL = "http://sj.qq.com/myapp/detail.htm?apkName=";

    /**
     * Base for direct package links in the DSL branch: appId "foo" becomes DOWNLOAD_URL followed
     * by "/foo.apk".
     */
    static final String DOWNLOAD_URL = "https://downloads.example/apps";

    /**
     * 访问伴侣链接的地址
     */
    static final String PARTNER_URL = ServerEnvironment.biUrl + "/bi/v1.0/iad/partner";

    /**
     * 默认第一个弹窗量
     */
    int defaultVideoType = 0;
    /**
     * 默认第二个弹窗量
     */
    int alternateVideoType = 1;

    /**
     * Registers dialog type 0 for the opening video and type 1 for the payment video; showVideo
     * looks them up by these keys.
     */
    public AppLauncherPlugin() {
        DialogRegistry.registerDialog(defaultVideoType, OpeningVideoDialog.class);

        DialogRegistry.registerDialog(alternateVideoType, PaymentVideoDialog.class);
    }

    @Override
    public void openWithExtras(final String appUrl, final int flags, final Map<String, Object> extras) {
        // The same activity guard is repeated in setCounter, launchApp and getPackageName.
        // Starting an activity from a finishing host is skipped rather than attempted.
        Activity activity = ((GdxHost) Gdx.app).getActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }

        Intent intent = IntentBuilder.getInstance().buildIntent(activity, appUrl);
        // setFlags replaces every flag IntentBuilder may have set, so the caller's flags are the
        // only ones left on the intent.
        intent.setFlags(flags);
        // A null or empty map leaves the intent without extras, and toBundle is never called with
        // null.
        if (extras != null && extras.size() != 0) {
            intent.putExtras(toBundle(extras));
        }

        activity.startActivity(intent);
    }

    /**
     * Copies only String, Boolean and Integer values; entries of any other type, null values
     * included, are left out. Example: {"a":"x","b":2,"c":2L} yields a Bundle holding a and b
     * only. A null map throws NullPointerException in the loop.
     */
    public static Bundle toBundle(final Map<String, Object> params) {
        final Bundle extras = new Bundle();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            final String key = entry.getKey();
            final Object value = entry.getValue();
            if (value instanceof String) {
                extras.putString(key, (String) value);
            } else if (value instanceof Boolean) {
                extras.putBoolean(key, (Boolean) value);
            } else if (value instanceof Integer) {
                extras.putInt(key, (Integer) value);
            }
        }
        return extras;
    }

    @Override
    public void incrementCounter(final String appUrl, final int flags) {
        // Passing a null map makes openWithExtras start an intent carrying only appUrl and flags,
        // which is the same result setCounter builds directly.
        openWithExtras(appUrl, flags, (Map<String, Object>) null);
    }

    @Override
    public void setCounter(final String appUrl, final int flags) {
        Activity activity = ((GdxHost) Gdx.app).getActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }

        Intent intent = IntentBuilder.getInstance().buildIntent(activity, appUrl);
        intent.setFlags(flags);

        activity.startActivity(intent);
    }

    /**
     * Example: partnerName "P1" with GdxConfig.appId "A" opens
     * PARTNER_URL?source=moreapps&app_id=P1&channel=A through Gdx.net.
     */
    private void openPartnerPage(final String partnerName) {
        StringBuilder partnerUrl = new StringBuilder();
        partnerUrl.append(PARTNER_URL).append("?source=moreapps&app_id=").append(partnerName).append("&channel=")
                .append(GdxConfig.appId);
        Gdx.net.openURI(partnerUrl.toString());
    }

    /**
     * Returns null instead of a name when the host activity is missing or finishing.
     */
    public String getPackageName() {
        Activity activity = ((GdxHost) Gdx.app).getActivity();
        if (activity == null || activity.isFinishing()) {
            return null;
        }
        return activity.getPackageName();
    }

    @Override
    public void launchApp(final String appUrl, final int flags) {
        Activity activity = ((GdxHost) Gdx.app).getActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // buildLaunchIntent instead of buildIntent is the only step that differs from setCounter.
        Intent intent = IntentBuilder.getInstance().buildLaunchIntent(activity, appUrl);

        intent.setFlags(flags);

        activity.startActivity(intent);
    }

    @Override
    public String getChannel() {
        return GdxConfig.channel;
    }

    /**
     * 根据渠道打开应用的下载页面
     *
     * @param appId
     * @param extras
     */
    @Override
    public void openStorePage(final String appId, final String... extras) {
        // The activity is taken without the null or finishing check used elsewhere. It is only
        // used inside the try blocks of the SAG and default branches, where a NullPointerException
        // ends in the partner-page fallback.
        Activity activity = ((GdxHost) Gdx.app).getActivity();

        // GdxConfig.appId picks the branch: "HUI" opens URLs, "SAG" a store deep link, "DSL" a
        // direct package URL, and any other value a market URI.
        if (GdxConfig.appId.equals("HUI")) {
            // With exactly two extras, extras[1] is tried first and extras[0] only when openURI
            // returns false. Any other count, including zero, opens HUAWEI_SEARCH_URL.
            if (extras.length == 2) {
                if (!Gdx.net.openURI(extras[1])) {
                    Gdx.net.openURI(extras[0]);
                }
            } else {
                Gdx.net.openURI(HUAWEI_SEARCH_URL);
            }
        } else {
            // 三星应用商店
            if (GdxConfig.appId.equals("SAG")) {
                try {
                    // If no installed app handles this deep-link scheme, startActivity throws
                    // ActivityNotFoundException and the catch opens the partner page.
                    Uri uri = Uri.parse("samsungapps://ProductDetail/" + appId);
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(uri);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    // FLAG_INCLUDE_STOPPED_PACKAGES lets the intent resolve to a store app that is
                    // in the stopped state.
                    intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
                    activity.startActivity(intent);
                } catch (Exception e) {
                    this.openPartnerPage(appId);
                }
            } else if (GdxConfig.appId.equals("DSL")) {
                // 使用固定地址下载应用
                try {
                    StringBuilder stringBuilder = new StringBuilder();
                    // Example: appId "foo" opens DOWNLOAD_URL + "/foo.apk" in the browser through
                    // Gdx.net.
                    stringBuilder.append(DOWNLOAD_URL).append("/").append(appId).append(".apk");
                    Gdx.net.openURI(stringBuilder.toString());
                } catch (Exception e) {
                    this.openPartnerPage(appId);
                }
            } else {
                // 其他渠道使用 market 链接
                try {
                    StringBuilder stringBuilder = new StringBuilder();
                    stringBuilder.append("market://details?id=").append(appId);

                    Uri uri = Uri.parse(stringBuilder.toString());
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(uri);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    activity.startActivity(intent);
                } catch (Exception e) {
                    this.openPartnerPage(appId);
                }
            }
        }
    }

    /**
     * videoType selects the dialog class registered in the constructor: 0 for the opening video, 1
     * for the payment video.
     */
    @Override
    public <T> void showVideo(final T content, final int videoType, final Runnable onDismiss) {
        // The cast requires the host activity to be a BaseGdxAndroidActivity.
        final BaseGdxAndroidActivity androidActivity = (BaseGdxAndroidActivity) ((GdxHost) Gdx.app).getActivity();
        // 在 UI 线程上展示视频弹窗
        androidActivity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                VideoDialog dialog = (VideoDialog) DialogRegistry.createDialog(videoType);

                // Registers the dialog with the activity before it is shown, so the activity knows
                // about it for as long as it is visible.
                androidActivity.addDialog(dialog);

                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // onDismiss is optional; when it is given, it runs on the UI thread each
                        // time this dialog is dismissed.
                        if (onDismiss != null) {
                            onDismiss.run();
                        }

                    }

                });
                // The dialog is shown before a play method is called. Content of any type other
                // than Integer, File or String therefore gives a visible dialog with nothing
                // playing.
                dialog.show();

                if (content instanceof Integer) {
                    // An Integer is treated as a resource id.
                    dialog.playResource((Integer) content);
                } else if (content instanceof File) {
                    dialog.playFile((File) content);
                } else if (content instanceof String) {
                    // The prefix test matches both http and https addresses, and they are streamed
                    // with playUrl.
                    if (((String) content).startsWith("http")) {
                        dialog.playUrl((String) content);
                    } else {
                        // Other strings are tried in order as an internal, then a local, then an
                        // external file. If none exists, the dialog stays empty.
                        if (Gdx.files.internal(((String) content)).exists()) {
                            dialog.playAsset(((String) content));
                        } else if (Gdx.files.local(((String) content)).exists()) {
                            dialog.playFile(Gdx.files.local(((String) content)).file());
                        } else if (Gdx.files.external(((String) content)).exists()) {
                            dialog.playFile(Gdx.files.external(((String) content)).file());
                        }
                    }
                }
            }
        });
    }

    /**
     * getPackageInfo throws NameNotFoundException for an absent package. Unlike
     * ContextPlugin.isInstalled, this also counts packages that have no launch activity.
     */
    public boolean isPackageInstalled(String packagename) {
        PackageManager pm = ((GdxHost) Gdx.app).getActivity().getPackageManager();
        try {
            pm.getPackageInfo(packagename, PackageManager.GET_META_DATA);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
