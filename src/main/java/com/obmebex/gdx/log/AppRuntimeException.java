/*
 * Runtime exception carrying an integer code; every constructor that takes no code sets it to 0.
 */
package com.obmebex.gdx.log;

/**
 * 程序运行时异常,可携带一个错误码(默认 0)
 */
public class AppRuntimeException extends RuntimeException {

    private final int code;

    public AppRuntimeException(String message) {
        this(0, message);
    }

    /**
     * This cause-taking constructor always sets the code to 0.
     */
    public AppRuntimeException(String message, Throwable cause) {
        super(message, cause);
        this.code = 0;
    }

    public AppRuntimeException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
