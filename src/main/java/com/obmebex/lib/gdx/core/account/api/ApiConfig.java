/*
 * Holds a single fixed base address string for network API calls; the class is marked deprecated.
 */
package com.obmebex.lib.gdx.core.account.api;

/**
 * 网络接口的API地址
 */
@Deprecated
public class ApiConfig {
    public final static String baseUrl = "https://dev.partner.example/";
}
