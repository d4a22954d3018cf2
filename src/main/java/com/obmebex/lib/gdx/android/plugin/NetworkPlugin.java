/*
 * Reports device network state and handles a lost connection on Android. isEnabled and isConnected
 * pass on DeviceUtils checks. disconnect shows a dialog on the UI thread: the positive button
 * clears the shared cache and opens Wi-Fi settings, and the negative button only closes the
 * dialog. connect builds an HTTP client from HttpClientFactory and makes the request conditional
 * when a last-modified value is given.
 */
package com.obmebex.lib.gdx.android.plugin;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

import app.plugin.Cache;
import app.plugin.NetworkPlugin.NetworkListener;
import app.plugin.ServiceLocator;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.GdxHost;
import com.obmebex.lib.gdx.android.PaymentMessages;
import com.obmebex.lib.net.http.HttpClientFactory;

import device.android.util.DeviceUtils;

public class NetworkPlugin implements app.plugin.NetworkPlugin {

    public static final String TAG = "AndroidNetworkPlugin";

    @Override
    public boolean isEnabled() {
        return DeviceUtils.isNetworkEnabled();
    }

    @Override
    public void disconnect() {
        ((GdxHost)Gdx.app).getActivity().runOnUiThread(new Runnable() {
            public void run() {
                AlertDialog.Builder builder = new AlertDialog.Builder(((GdxHost) Gdx.app).getActivity());
                builder.setTitle(PaymentMessages.getInstance().getString(Integer.valueOf(2001)))
                        .setMessage(PaymentMessages.getInstance().getString(Integer.valueOf(2002)))
                        .setCancelable(false)
                        .setPositiveButton(PaymentMessages.getInstance().getString(Integer.valueOf(1001)), new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The cache service may never have been registered, so it is
                                // cleared only when present, before the user leaves for settings.
                                Cache cache = ServiceLocator.cacheService;
                                if (cache != null) {
                                    cache.clear();
                                }

                                // Gdx.app can be gone by the time the button is pressed, and the
                                // host activity is needed to start the settings screen.
                                if (Gdx.app != null) {
                                    Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                                    // FLAG_ACTIVITY_NEW_TASK opens the Wi-Fi settings screen in
                                    // its own task rather than stacking it on the game's task.
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    ((GdxHost) Gdx.app).getActivity().startActivity(intent);
                                }
                            }
                        })

                        .setNegativeButton(PaymentMessages.getInstance().getString(Integer.valueOf(1003)), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });
                builder.show();
            }
        });
    }

    @Override
    public boolean isConnected() {
        return DeviceUtils.isNetworkConnected();
    }

    @Override
    public void connect(String lastModified, String assetsUrl, final NetworkListener listener) {
        com.loopj.android.http.AsyncHttpClient client = HttpClientFactory.createClient();
        // lastModified must not be null, since equals is called on it. An empty string sends no
        // header, while for example "Wed, 21 Oct 2015 07:28:00 GMT" makes the request a
        // conditional GET that the server may answer with 304.
        if (!lastModified.equals("")) {
            client.addHeader("If-Modified-Since", lastModified);
        }
    }
}
