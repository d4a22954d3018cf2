package app.payment.api;

import app.net.http.HttpClientFactory;

import com.badlogic.gdx.utils.GdxRuntimeException;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonWriter;
import com.obmebex.gdx.log.AppRuntimeException;

import java.io.IOException;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import rest.client.ResponseCallback;

/**
 * 支付服务接口的基类. Every call is a POST of a JSON body to paymentBaseUrl + path; the JSON answer
 * is read into the ws data class (JSON keys = field names) and handed to the callback on OkHttp's
 * thread. Network errors, HTTP error codes and unreadable answers go to the callback's onError.
 */
public abstract class BaseApiClient {

    /**
     * 支付接口根地址, 以 "/" 结尾; 启动时由 GdxAndroidLauncher 设置.
     */
    public static String paymentBaseUrl;

    private static final MediaType JSON_TYPE = MediaType.parse("application/json; charset=utf-8");

    /**
     * Built on first use by getClient and then shared by every client subclass, since the field is
     * static.
     */
    private static OkHttpClient client;

    /**
     * Field types declared as Map are filled with a HashMap; a "class" key in an answer is not
     * taken as a type name.
     */
    private static final Json json = new Json() {
        @Override
        protected Object newInstance(Class type) {
            // A field declared as the Map interface needs a concrete object, so it gets a HashMap.
            if (type == Map.class) {
                return new HashMap();
            }
            return super.newInstance(type);
        }
    };

    static {
        // Answer keys with no matching field in the data class are skipped instead of failing the
        // parse.
        json.setIgnoreUnknownFields(true);
        json.setTypeName(null);
    }

    /**
     * Synchronized so that two first calls on different threads still build only one client.
     */
    private static synchronized OkHttpClient getClient() {
        if (client == null) {
            client = HttpClientFactory.createDefaultClient();
        }
        return client;
    }

    /**
     * Writes the fields as one JSON object; a value is a String, a String[] or null.
     */
    protected String toJson(Map<String, Object> fields) {
        // Keys are written in the map's iteration order, e.g. {"userId":"42"}. A null value,
        // including a null String[], is written as JSON null and the key is still sent.
        StringWriter buffer = new StringWriter();
        JsonWriter writer = new JsonWriter(buffer);
        writer.setOutputType(JsonWriter.OutputType.json);
        try {
            writer.object();
            for (Map.Entry<String, Object> field : fields.entrySet()) {
                if (field.getValue() instanceof String[]) {
                    // A String[] becomes a JSON array, e.g. {"modules":["a","b"]}.
                    writer.array(field.getKey());
                    for (String item : (String[]) field.getValue()) {
                        writer.value(item);
                    }
                    writer.pop();
                } else {
                    writer.set(field.getKey(), field.getValue());
                }
            }
            // Closes the outer object; without it the text has no closing '}'.
            writer.pop();
        } catch (IOException e) {
            // A StringWriter does not fail.
            throw new GdxRuntimeException(e);
        }
        return buffer.toString();
    }

    protected <T> void post(String path, String body, Class<?> type, ResponseCallback<T> callback) {
        post(path, body, type, null, callback);
    }

    /**
     * Sends body to paymentBaseUrl + path and reads the answer as type (a list type takes its
     * elementType). The JSON literal null gives a null value.
     */
    protected <T> void post(final String path, String body, final Class<?> type, final Class<?> elementType,
                                   final ResponseCallback<T> callback) {
        final Request request;
        try {
            // Reported through onError like any other failure, so post itself does not throw here.
            if (paymentBaseUrl == null) {
                throw new IllegalStateException("paymentBaseUrl is not set");
            }
            // paymentBaseUrl ends with "/", so paths are given without a leading slash, e.g.
            // "user/info".
            request = new Request.Builder()
                .url(paymentBaseUrl + path)
                .post(RequestBody.create(JSON_TYPE, body))
                .build();
        } catch (RuntimeException e) {
            // No base address yet, or not a valid URL.
            callback.onError(e);
            return;
        }

        // Asynchronous: onFailure and onResponse run on an OkHttp thread, not on the caller's
        // thread.
        getClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onError(e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                T value;
                try {
                    ResponseBody responseBody = response.body();
                    // A missing body is read as an empty string.
                    String text = responseBody == null ? "" : responseBody.string();
                    // The body is read before this check so that an error can quote it together
                    // with the status code.
                    if (!response.isSuccessful()) {
                        callback.onError(new AppRuntimeException(response.code(),
                            "HTTP " + response.code() + " from " + path + ": " + text));
                        return;
                    }
                    value = parse(text, type, elementType);
                } catch (Exception e) {
                    // The body could not be read or is not the expected JSON.
                    callback.onError(e);
                    return;
                } finally {
                    // Runs on every path, including after onError, so the response is always
                    // closed.
                    response.close();
                }
                // Called outside the try, so an exception thrown by onSuccess is not turned into
                // an onError call.
                callback.onSuccess(value);
            }
        });
    }

    private static <T> T parse(String text, Class<?> type, Class<?> elementType) {
        // Json keeps caches that are not thread safe, and answers arrive on several threads.
        synchronized (json) {
            // Unchecked cast: the callback's T has to match type, or the mismatch shows up only
            // where the value is used.
            return (T) json.fromJson(type, elementType, text);
        }
    }
}
