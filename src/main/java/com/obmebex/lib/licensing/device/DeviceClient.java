/*
 * Sends GET requests for device licensing under a base path that ServerEnvironment resolves, and
 * reports the decoded body or a failure through a DeviceCallback. Each instance holds one
 * AsyncHttpClient built by HttpClientFactory. When AppContext reports no network, no request is
 * made: a short toast is shown and onFailure runs at once.
 */
package com.obmebex.lib.licensing.device;

import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import platform.android.app.AppContext;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.obmebex.lib.gdx.core.ServerEnvironment;
import com.obmebex.lib.net.http.HttpClientFactory;

import cz.msebera.android.httpclient.Header;

public class DeviceClient {

    public static final String BASE_URL = "https://api.vendor.example/licensing/device/v1";
    public AsyncHttpClient client;
    public static final String TAG = "DeviceClient";

    public DeviceClient() {
        client = HttpClientFactory.createClient();
    }

    /**
     * The url argument is a relative path joined with a slash, so "activate" becomes the resolved
     * base plus "/activate". Each branch below calls exactly one DeviceCallback method.
     */
    public void requestLicense(String url, final DeviceCallback callback) {
        if (AppContext.isNetworkAvailable()) {
            url = ServerEnvironment.resolve(BASE_URL) + "/" + url;
            // The handler is bound to the main looper, so both callbacks run on the UI thread.
            client.get(url, new AsyncHttpResponseHandler(Looper.getMainLooper()) {

                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    if (responseBody != null) {
                        // The body is decoded with the platform default charset.
                        String res = new String(responseBody);
                        callback.onSuccess(res);
                    } else {
                        callback.onFailure();
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    callback.onFailure();
                    // The status code is only logged at debug level, after the caller has already
                    // been told of the failure.
                    Log.d(TAG, "statusCode: " + String.valueOf(statusCode));
                }
            });
        } else {
            Toast.makeText(AppContext.getContext(), "网络连接失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
            callback.onFailure();
        }

    }

    public interface DeviceCallback {
        void onSuccess(String res);

        void onFailure();
    }

}
