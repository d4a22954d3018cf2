package rest.client;

import com.obmebex.gdx.log.ExceptionLogger;

/**
 * REST 接口的回调. 实现类在 OkHttp 的网络线程上调用它, 需要在界面线程处理结果的调用方自行转发.
 * Network, HTTP and parse errors reach onError; subclasses override either onError or its
 * other name onFailure.
 */
public abstract class ResponseCallback<T> {

    private static final String TAG = "ResponseCallback";

    public abstract void onSuccess(T value);

    /**
     * The clients report every failure here; by default it hands on to onFailure.
     */
    public void onError(Throwable error) {
        // Overriding onError replaces this forward, so a subclass that overrides onError never
        // reaches its own onFailure.
        onFailure(error);
    }

    /**
     * Other name of the error method; a callback that overrides neither only logs the failure.
     */
    public void onFailure(Throwable error) {
        // Without an override a failure is only logged; onSuccess is never called for it.
        ExceptionLogger.log(TAG, error);
    }
}
