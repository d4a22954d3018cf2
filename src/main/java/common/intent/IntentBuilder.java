package common.intent;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

/**
 * 构造打开页面或启动应用的 Intent
 */
public class IntentBuilder {

    private static IntentBuilder instance;

    /**
     * Created on first use without locking. The only field is instance itself, so any instance
     * behaves the same.
     */
    public static IntentBuilder getInstance() {
        if (instance == null) {
            instance = new IntentBuilder();
        }
        return instance;
    }

    /**
     * 打开页面的 Intent: 带 scheme 的地址 (如 "https://...", "market://...") 以 ACTION_VIEW 打开,
     * 否则作为 action 名 (如 "com.obmebex.lib.video.view") 打开声明了该 action 的页面
     *
     * @param activity 发起的 Activity
     * @param url      地址或 action 名
     */
    public Intent buildIntent(Activity activity, String url) {
        Uri uri = Uri.parse(url);
        if (uri.getScheme() != null) {
            return new Intent(Intent.ACTION_VIEW, uri);
        }
        Intent intent = new Intent(url);
        // Limits the action to this app's own activities, so another app declaring the same action
        // is never chosen.
        intent.setPackage(activity.getPackageName());
        return intent;
    }

    /**
     * 启动已安装应用的 Intent
     *
     * @param activity    发起的 Activity
     * @param packageName 应用包名
     */
    public Intent buildLaunchIntent(Activity activity, String packageName) {
        PackageManager pm = activity.getPackageManager();
        Intent intent = pm.getLaunchIntentForPackage(packageName);
        if (intent == null) {
            // 未安装或没有启动页: 仍指向该应用的启动页, 由 startActivity 报告找不到
            intent = new Intent(Intent.ACTION_MAIN);
            // Main action plus launcher category plus package is how a launcher entry is matched.
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.setPackage(packageName);
        }
        return intent;
    }
}
