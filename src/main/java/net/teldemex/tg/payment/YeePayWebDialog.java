package net.teldemex.tg.payment;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * A web pay page (EXTRA_URL, titled EXTRA_TITLE when given) in a WebView, for YeePay and Tenpay.
 * The page tells the app nothing, so leaving it answers RESULT_CANCELED: the order stays unpaid.
 */
public class YeePayWebDialog extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String title = getIntent().getStringExtra("net.teldemex.tg.intent.extra.EXTRA_TITLE");
		// Without a title the activity keeps its default one.
		if (!TextUtils.isEmpty(title)) {
			setTitle(title);
		}
		WebView webView = new WebView(this);
		webView.getSettings().setJavaScriptEnabled(true);
		// A plain WebViewClient keeps the pay flow's redirects inside this WebView instead of
		// opening a browser.
		webView.setWebViewClient(new WebViewClient());
		setContentView(webView);
		// Set before loading, so any way out of the page, back included, answers cancelled.
		setResult(RESULT_CANCELED);
		webView.loadUrl(getIntent().getStringExtra("net.teldemex.tg.intent.extra.EXTRA_URL"));
	}
}
