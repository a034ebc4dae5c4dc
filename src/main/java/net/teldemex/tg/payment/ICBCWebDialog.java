package net.teldemex.tg.payment;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The ICBC pay page (EXTRA_URL) in a WebView. The page tells the app nothing, so leaving it
 * answers RESULT_CANCELED: the order stays unpaid.
 */
public class ICBCWebDialog extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WebView webView = new WebView(this);
		webView.getSettings().setJavaScriptEnabled(true);
		// A plain WebViewClient keeps links and redirects inside this WebView instead of handing
		// them to a browser.
		webView.setWebViewClient(new WebViewClient());
		setContentView(webView);
		setResult(RESULT_CANCELED);
		webView.loadUrl(getIntent().getStringExtra("net.teldemex.tg.intent.extra.EXTRA_URL"));
	}
}
