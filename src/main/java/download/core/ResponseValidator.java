package download.core;

import okhttp3.Response;

/**
 * Lets callers reject a response before its body is read. Returning false makes the task fail with
 * onError.
 */
public interface ResponseValidator {
    /**
     * 验证回调
     *
     * @param response 返回
     * @return 验证成功或失败
     */
    boolean validate(Response response);
}
