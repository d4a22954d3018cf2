/*
 * Posts a text message to a Slack channel through the chat.postMessage web API. The request is
 * sent asynchronously with OkHttp, so the caller returns before any reply arrives.
 */
package com.obmebex.lib.analytics;

import com.obmebex.lib.gdx.core.ServerEnvironment;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Slack信息推送器
 */
public class SlackNotifier {
	
	public static final String API_URL = "https://slack.com/api/chat.postMessage";
	public static final String TOKEN = "<SLACK_TOKEN>";
	public static final String USER_NAME = "notifier.user";
	
	public static void sendMessage(String text, String channelName) {
		try {
			// 参数
			OkHttpClient httpClient = new OkHttpClient();
			// The fields are sent url-encoded. Only channel and text come from the caller; the
			// other fields are fixed constants.
			FormBody formBody = new FormBody.Builder()
					.add("token", TOKEN)
					.add("channel", channelName)
					.add("text", text)
					.add("as_user", USER_NAME)
					.add("pretty", "1").build();
			// The endpoint goes through ServerEnvironment.resolve first, so the address actually
			// called depends on that method.
			Request request = new Request.Builder()
					.url(ServerEnvironment.resolve(API_URL))
					.header("Content-Type", "application/x-www-form-urlencoded")
					.header("Accept", "text/plain")
					.post(formBody).build();
			// 发送
			httpClient.newCall(request).enqueue(new Callback() {

				@Override
				public void onFailure(Call call, IOException e) {
				}

				@Override
				public void onResponse(Call call, Response response) throws IOException {
				}
			});
		} catch (Exception e) {
		}
	}
	
}
