/*
 * Implements Downloader with OkHttp. open blocks on one request, and fetch sends it asynchronously
 * and reports to a listener. Both wrap the OkHttp response in the Downloader Response view. Each
 * call builds a client from HttpClientFactory with the cache field, which stays null until
 * createCache or setCache is called.
 */
package app.plugin;

import com.badlogic.gdx.Gdx;

import app.net.http.HttpClientFactory;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Cache;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class DefaultDownloadPlugin implements Downloader {

    final static String TAG = DefaultDownloadPlugin.class.getSimpleName();

    /**
     * 10 * 1024 * 1024 = 10,485,760 bytes of disk cache.
     */
    public final static int CACHE_SIZE = 10 * 1024 * 1024/* 注释：10M硬盘缓存 */;
    /**
     * Resolved against libGDX local storage, not an absolute path.
     */
    public final static String CACHE_DIR = "okhttp/cache";

    private Cache cache = null;

    public void createCache() {
        // Gdx.files exists only once libGDX has started, so this must run after startup.
        File directory = Gdx.files.local(CACHE_DIR).file();
        cache = new Cache(directory, CACHE_SIZE);
    }

    @Override
    public Response open(String url) throws IOException {
        OkHttpClient client = HttpClientFactory.createClient(cache);
        // Blocks the calling thread until the response headers arrive; a network failure comes out
        // as IOException.
        return wrapResponse(client.newCall(new Request.Builder().url(url).build()).execute());
    }


    @Override
    public void fetch(String url, final ResponseListener responseListener) {
        OkHttpClient client = HttpClientFactory.createClient(cache);

        // OkHttp runs these callbacks on its own worker thread, not the libGDX render thread.
        client.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A null listener is ignored.
                if (responseListener != null) {
                    responseListener.onFailure();
                }
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) throws IOException {
                if (responseListener != null) {
                    responseListener.onResponse(wrapResponse(response));
                }
            }
        });
    }

    public Cache getCache() {
        return cache;
    }

    public void setCache(Cache cache) {
        this.cache = cache;
    }

    /**
     * Each body accessor returns null both when the body is missing and when isSuccess is false,
     * so a null result does not say which case happened. An OkHttp body can be consumed only once,
     * so use just one of getStream, getBytes or getText per response.
     */
    private Response wrapResponse(final okhttp3.Response response) {
        return new Response() {

            @Override
            public InputStream getStream() {
                if (response.body() == null) {
                    return null;
                }

                if (!this.isSuccess()) {
                    return null;
                }

                // The caller owns this stream and must close it: unlike bytes() and string(),
                // byteStream() leaves the body open.
                return response.body().byteStream();
            }

            @Override
            public byte[] getBytes() {
                if (response.body() == null) {
                    return null;
                }

                if (!this.isSuccess()) {
                    return null;
                }

                try {
                    return response.body().bytes();
                } catch (IOException e) {
                    // A read failure is reported as null, the same as an unsuccessful response.
                    return null;
                }
            }

            @Override
            public int getStatusCode() {
                // Available even when the body accessors return null, so callers can tell an error
                // status apart.
                return response.code();
            }

            @Override
            public String getText() {
                if (response.body() == null) {
                    return null;
                }

                if (!this.isSuccess()) {
                    return null;
                }

                try {
                    return response.body().string();
                } catch (IOException e) {
                    return null;
                }
            }
        };
    }
}
