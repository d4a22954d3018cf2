/*
 * Single-method hook that receives an exception message as text.
 */
package com.obmebex.gdx.log;

/**
 * 可选的异常上报接口,由应用的日志器实现
 */
public interface ExceptionReporter2 {

    void report(String message);
}
