/*
 * Performs a conditional GET with a fresh client from HttpClientFactory, adding If-Modified-Since
 * when a previous value is given, and reports through ResponseCallback on the main thread. A 200
 * with a non-blank body yields the body plus the Last-Modified header value, which the caller can
 * pass back in next time. Failures go to onFailure, and a 304 also triggers onNotModified.
 */
package com.obmebex.lib.net.http;

import android.os.Looper;
import android.util.Log;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

public class AsyncHttpClientUtil {
    public static final String TAG = "AsyncHttpClientUtil";

    /**
     * 条件请求，带 If-Modified-Since 头
     */
    public static void fetchIfModified(final String modified,String url, final ResponseCallback callback) {
        AsyncHttpClient asyncHttpClient = HttpClientFactory.createClient();
        if(!modified.equals("")){
            asyncHttpClient.addHeader("If-Modified-Since",modified);
        }
        if (url != null) {
            asyncHttpClient.get(url,new AsyncHttpResponseHandler(Looper.getMainLooper()) {
                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    // onFailure always runs first, so a 304 reaches both onFailure and
                    // onNotModified.
                    callback.onFailure(statusCode, headers, responseBody, error);
                    if (statusCode == 304) {
                        Log.i(TAG,"#304 audio.json no change");
                        callback.onNotModified();
                    }
                }
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    Log.i(TAG,"#200 audio.json has changed ,loading the latest file");
                    // Other success statuses and blank bodies produce no callback at all.
                    if (statusCode == 200) {
                        String res = new String(responseBody);
                        if (!res.trim().equals("")) {
                            // The header name is matched case-insensitively; lastModified stays
                            // null if the header is absent.
                            String lastModified = null;
                            for (Header h : headers) {
                                if (h.getName().equalsIgnoreCase("Last-Modified")) {
                                    lastModified = h.getValue();
                                    break;
                                }
                            }
                            callback.onSuccess(res, lastModified);
                        }
                    }
                }
            });
        }

    }

    public interface ResponseCallback {
        void onSuccess(String res, String lastModified);

        void onNotModified();

        void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error);
    }
}
