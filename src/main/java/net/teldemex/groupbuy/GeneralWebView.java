/*
 * Reads a URL and a title from the intent, shows the title in the toolbar and loads the page in a
 * WebView with JavaScript on. Links load in the same view, and the back key walks back through the
 * page history before it closes the screen.
 */
package net.teldemex.groupbuy;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.huituan.www.R;

import net.teldemex.tg.common.views.SafeWebChromeClient;

/**
 * WebView showing the page given by the intent's URL and title extras.
 */
public class GeneralWebView extends BaseActivity {

	private WebView webView;

	private String url;

	private String title;

	@SuppressLint("SetJavaScriptEnabled")
	private void initWebView() {
		webView = (WebView) this.findViewById(R.id.webview);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setBlockNetworkImage(false);
		webView.getSettings().setUseWideViewPort(true);

		webView.setWebChromeClient(new SafeWebChromeClient(new WebChromeClient()));
		// Returning true after loadUrl keeps every followed link inside this WebView instead of
		// handing it to another app.
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView v, String url) {
				v.loadUrl(url);
				return true;
			}
		});
		// A missing URL extra loads an empty string.
		webView.loadUrl(url == null ? "" : url);
	}

	@Override
	protected void onButtonClicked(int which) {
		// 4: back button
		if (which == 4) {
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		url = getIntent().getStringExtra("net.teldemex.tg.intent.extra.EXTRA_URL");
		title = getIntent().getStringExtra("net.teldemex.tg.intent.extra.EXTRA_TITLE");

		super.setContentLayout(R.layout.pay_help);
		super.showTitleText(title == null ? "" : title);

		initWebView();
	}

	@Override
	protected void onDestroy() {
		// The WebView's child views are removed before destroy releases it. The null check covers
		// a destroy that comes before initWebView has run.
		super.onDestroy();
		if (webView != null) {
			webView.removeAllViews();
			webView.destroy();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key navigates in the page only when it has history; otherwise the normal back
		// handling finishes the activity.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
			webView.goBack();
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}
}
