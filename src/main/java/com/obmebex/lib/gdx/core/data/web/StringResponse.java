package com.obmebex.lib.gdx.core.data.web;

import com.obmebex.gdx.proguard.Keep;

/**
 * 服务器返回的单个字符串结果: errorCode 为 0 表示成功, string 为结果(失败时为服务器的提示).
 */
public class StringResponse implements Keep {

    /**
     * Defaults to 0, the success value, until deserialization sets it.
     */
    public int errorCode;

    public String string;
}
