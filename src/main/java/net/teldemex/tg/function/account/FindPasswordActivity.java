/*
 * Shows the site's password recovery page in a WebView and closes when the page reports back
 * through the JavaScript bridge. A Web2Java object with this activity as its listener is exposed
 * to page scripts as demo, and its onWebResponse callback finishes the activity. Link clicks are
 * routed by FindPasswordWebViewClient.
 */
package net.teldemex.tg.function.account;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.huituan.www.R;

import desire.Web2Java;

import net.teldemex.groupbuy.BaseActivity;
import net.teldemex.tg.common.web.ProgressWebChromeClient;

public class FindPasswordActivity extends BaseActivity implements
		Web2Java.OnWebResponse {
	static final String FIND_PASSWORD_URL = "http://www.groupbuy.example/index.php?mod=wap&code=get_password";

	private WebView webView;

	private ProgressBar progressBar;

	private ProgressBar headerProgressBar;

	@Override
	public void onWebResponse() {
		finish();
	}

	@Override
	protected void onButtonClicked(int index) {
		switch (index) {
		case 4:
			this.finish();
			break;
		}
	}

	@Override
	@SuppressLint("SetJavaScriptEnabled")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Reuses the refund_order layout, which must provide the webview and progress views looked
		// up below.
		this.setContentLayout(R.layout.refund_order);
		this.showTitleText(this.getString(R.string.login_find_password));

		Web2Java obj = new Web2Java();
		obj.setOnWebResponse(this);

		webView = (WebView) findViewById(R.id.webview);

		headerProgressBar = this.showLoadingIndicator();
		progressBar = (ProgressBar) findViewById(R.id.progress);
		// Clearing the cache, including disk files, makes the page load fresh rather than from a
		// previous visit.
		webView.clearCache(true);
		webView.setWebChromeClient(new ProgressWebChromeClient(progressBar,
				headerProgressBar));

		webView.setWebViewClient(new FindPasswordWebViewClient(this));

		webView.getSettings().setJavaScriptEnabled(true);

		webView.getSettings().setBlockNetworkImage(false);

		webView.getSettings().setUseWideViewPort(true);

		webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
		webView.getSettings().setBuiltInZoomControls(true);

		webView.addJavascriptInterface(obj.getObj(), "demo");

		webView.loadUrl(FIND_PASSWORD_URL);
	}

}
