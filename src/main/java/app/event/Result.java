/*
 * Event that carries either data on success or a Throwable on failure, fixed by the constructor
 * used. The code-and-message constructor wraps both in an AppRuntimeException, and getErrorCode
 * later reads the code back from it.
 */
package app.event;

import com.obmebex.gdx.log.AppRuntimeException;

/**
 * 结果消息,成功时携带数据,失败时携带异常
 */
public class Result<T> implements Event {
    private final boolean success;
    private final T data;
    // 异常信息
    private final Throwable error;

    public Result(int errorCode, String errorMessage) {
        this(new AppRuntimeException(errorCode, errorMessage));
    }

    public Result(Throwable error) {
        this.success = false;
        this.data = null;
        this.error = error;
    }

    /**
     * Counts as success even when data is null.
     */
    public Result(T data) {
        this.success = true;
        this.data = data;
        this.error = null;
    }

    public Throwable getError() {
        return error;
    }

    // 仅AppRuntimeException带有错误码,其余情况返回0
    public int getErrorCode() {
        // For example, Result(5, "x") gives 5, while Result(new IOException()) gives 0.
        if (error != null && error instanceof AppRuntimeException) {
            return ((AppRuntimeException) error).getCode();
        } else {
            return 0;
        }
    }

    public String getErrorMessage() {
        if (error != null) {
            return error.getMessage();
        }
        return null;
    }

    public T getData() {
        return data;
    }

    public boolean isSuccess() {
        return success;
    }
}
