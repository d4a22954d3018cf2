/*
 * Abstract base for Android plugins implementing Analytics. It holds a string map of settings
 * keyed by the constants below. It sends loading and message display to the share plugin from
 * PluginFactory, gives an empty startPayment for subclasses to override, and opens web pages in
 * WebViewActivity.
 */
package com.obmebex.lib.gdx.android.plugin;

import android.app.Activity;
import android.content.Intent;

import app.plugin.Analytics;
import app.plugin.PluginFactory;
import app.storage.FileCache;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.GdxHost;
import com.obmebex.lib.android.activity.WebViewActivity;

import java.util.HashMap;

public abstract class PluginBase implements Analytics {
    public static final String PAYMENT_APP_ID = "payment.app.id";
    public static final String CALLBACK_ACTION = "callback.action";
    public static final String WECHAT_APP_ID = "wechat.app.id";
    public static final String GOOGLE_APP_KEY = "google.app.key";
    public static final String VERIFY_URL = "verify.url";

    /**
     * A name never put reads back as null, and putValue replaces any earlier value for the same
     * name.
     */
    private HashMap<String, String> values = new HashMap<String, String>();

    public String getValue(String name){
        return values.get(name);
    }

    public void putValue(String name, String value){
        values.put(name, value);
    }

    /**
     * hideLoading and showMessage pass on to the share plugin's dismissDialog and trackPage, which
     * subclasses use to bracket storage loads.
     */
    protected void hideLoading() {
        PluginFactory.getSharePlugin().dismissDialog();
    }

    protected void showMessage(String message) {
        PluginFactory.getSharePlugin().trackPage(message);
    }

    /**
     * Does nothing by default; PaymentPlugin overrides it to install its payment callback.
     */
    public void startPayment(String iapPath, String apiUrl, FileCache fileCache){

    };

    @Override
    public void openWebPage(String title,String url) {
        Activity activity = ((GdxHost)Gdx.app).getActivity();
        // The title and url go in as extras under the literal keys "title" and "url".
        Intent intent = new Intent(activity,WebViewActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        activity.startActivity(intent);
    }
}
