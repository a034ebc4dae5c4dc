/*
 * Shows a page's load progress on up to two bars. Below 100 both bars are visible and the first
 * one shows the percentage, and at 100 both are hidden. A null bar is skipped.
 */
package net.teldemex.tg.common.web;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

/**
 * 网页加载进度：加载中显示两个进度条（第一个显示百分比），加载完隐藏。
 */
public class ProgressWebChromeClient extends WebChromeClient {

	private ProgressBar progressBar;
	private ProgressBar loadingBar;

	public ProgressWebChromeClient(ProgressBar progressBar, ProgressBar loadingBar) {
		this.progressBar = progressBar;
		this.loadingBar = loadingBar;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		int visibility = newProgress < 100 ? View.VISIBLE : View.GONE;
		if (progressBar != null) {
			progressBar.setProgress(newProgress);
			progressBar.setVisibility(visibility);
		}
		if (loadingBar != null) {
			loadingBar.setVisibility(visibility);
		}
		super.onProgressChanged(view, newProgress);
	}
}
