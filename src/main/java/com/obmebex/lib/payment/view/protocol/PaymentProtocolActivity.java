/*
 * Shows a document page with a header and a web view. onCreate reads a title and a URL from the
 * launching intent's extras, writes the title into the header view and loads the URL into the web
 * view. The back button simply defers to the activity's normal back handling.
 */
package com.obmebex.lib.payment.view.protocol;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.obmebex.babyutil.activity.BaseActivity;
import com.obmebex.lib.payment.R;

/**
 * Protocol activity.
 */
public class PaymentProtocolActivity extends BaseActivity {

    /**
     * Extra keys that a caller must put on the intent; both are read unconditionally in onCreate.
     */
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_URL = "url";

    private ImageView backButton;
    private TextView titleView;
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_protocol);
        backButton = (ImageView) findViewById(R.id.btn_back);
        titleView = (TextView) findViewById(R.id.title_protocol);
        webView = (WebView) findViewById(R.id.protocol_webview);
        // The intent must carry extras: getExtras() returns null when it has none, and the chained
        // getString would then throw before the page is shown.
        final String title = getIntent().getExtras().getString(EXTRA_TITLE);
        final String url = getIntent().getExtras().getString(EXTRA_URL);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        titleView.setText(title);
        webView.loadUrl(url);
    }

}
