/*
 * Sets the addresses of the OSS, bucket, API, BI and alternate API servers for debug or release.
 * It can send every address to one local server named by a system property. The address fields
 * stay null until setDebug runs. resolve applies the same override to any full URL.
 */
package com.obmebex.lib.gdx.core;

import com.obmebex.gdx.config.GdxConfig;

/**
 * 服务器环境<br>
 * 
 */
public class ServerEnvironment {

	/**
	 * 服务器地址
	 */
	public static String ossUrl;

	/**
	 * OSS 存储桶地址
	 */
	public static String ossBucketUrl;

	/**
	 * api服务器地址
	 */
	public static String apiUrl;

	/**
	 * bi服务器地址
	 */
	public static String biUrl;

	/**
	 * 备用api服务器地址
	 */
	public static String altApiUrl;

	public static boolean enabled = true;

	public static String suffix = "";

	/**
	 * 本机服务器设置 (系统属性, 如 http://127.0.0.1:8080): 设置后所有服务器地址都指向它
	 */
	public static final String SERVER_PROPERTY = "enpirate.server";

	/**
	 * 设置测试环境
	 */
	public static void setDebug(boolean b) {
		GdxConfig.debug = b;
		// Each address is picked by the same flag, so all five change together.
		ServerEnvironment.ossUrl = b ? "https://oss.dev.learnapp.example" : "https://oss.learnapp.example";
		ServerEnvironment.ossBucketUrl = b ? "https://bucket-dev.learnapp.example" : "https://bucket-prod.learnapp.example";
		ServerEnvironment.apiUrl = b ? "https://api.dev.learnapp.example" : "https://api.learnapp.example";
		ServerEnvironment.biUrl = b ? "https://bi.dev.learnapp.example" : "https://bi.learnapp.example";
		ServerEnvironment.altApiUrl = b ? "https://api.dev.learnapp.example" : "https://api.learnapp.example";
		// Read after the debug/release choice, so when the property is set it replaces all five
		// addresses whichever branch ran.
		String server = System.getProperty(SERVER_PROPERTY);
		if (server != null) {
			ossUrl = ossBucketUrl = apiUrl = biUrl = altApiUrl = server;
		}

		// Runs last and uses the same flag, so the game mode matches the debug state set first.
		com.obmebex.gdx.config.GameConfig.setMode(b ? com.obmebex.gdx.config.GameConfig.MODE_DEBUG : com.obmebex.gdx.config.GameConfig.MODE_RELEASE);
	}

	/**
	 * 代码中写定的主机地址 (如 DeviceClient.BASE_URL): 设置了本机服务器 (SERVER_PROPERTY) 时换成该服务器上的同一路径, 否则不变
	 */
	public static String resolve(String url) {
		String server = System.getProperty(SERVER_PROPERTY);
		if (server == null) {
			return url;
		}
		java.net.URI uri = java.net.URI.create(url);
		// Keeps the raw path and query and drops the scheme, host, port and any fragment. Example:
		// with the property set to S, a URL whose path is /v1/items and whose query is id=3
		// becomes S + "/v1/items?id=3".
		return server + uri.getRawPath() + (uri.getRawQuery() != null ? "?" + uri.getRawQuery() : "");
	}

	/**
	 * 是否测试环境
	 */
	public static boolean isDebug() {
		// Shows the last value written to GdxConfig.debug, whether setDebug wrote it or something
		// else did.
		return GdxConfig.debug;
	}

	/**
	 * 构建类型 debug/release
	 */
	public static String getBuildType() {
		return GdxConfig.debug ? "debug" : "release";
	}
}
