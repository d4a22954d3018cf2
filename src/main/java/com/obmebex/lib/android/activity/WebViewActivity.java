/*
 * Shows a web page in a WebView under a title bar. The title and URL come from the "title" and
 * "url" extras of the launching Intent, and the back button behaves like the system back key.
 */
package com.obmebex.lib.android.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.obmebex.babyutil.R;
import com.obmebex.babyutil.activity.BaseActivity;

/**
 * web view 通用类
 */
public class WebViewActivity extends BaseActivity {

	// Intent 参数键
	public static final String TITLE_EXTRA = "title";
	public static final String URL_EXTRA = "url";

	// 视图控件
	private ImageView backButton;
	private TextView titleView;
	private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web_view);

		backButton = (ImageView) findViewById(R.id.btn_back);
		titleView = (TextView) findViewById(R.id.title_protocol);
		webView = (WebView) findViewById(R.id.protocol_webview);

		// A missing extra gives null; a null title leaves the title view showing empty text.
		String title = getIntent().getStringExtra(WebViewActivity.TITLE_EXTRA);
		String url = getIntent().getStringExtra(WebViewActivity.URL_EXTRA);

		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Calling onBackPressed makes the on-screen button do exactly what the system back
				// key does.
				WebViewActivity.this.onBackPressed();
			}
		});

		titleView.setText(title);
		webView.loadUrl(url);
	}
}
