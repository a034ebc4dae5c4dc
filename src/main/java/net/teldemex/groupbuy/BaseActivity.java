/*
 * Provides the common base for screens. setContentLayout wraps a layout in a ToolbarLayout and
 * wires its buttons to one click handler, and the show methods choose which toolbar parts are
 * visible. onClick turns each toolbar view into a numeric code for onButtonClicked, which
 * subclasses override, and RESULT_OK results go to onResultOk. It also offers a lazily created
 * progress dialog and key-based cache access through CacheManager. Every binding method needs
 * setContentLayout to have run first, since binding is null until then.
 */
package net.teldemex.groupbuy;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.ProgressBar;

import com.huituan.www.R;

import java.util.ArrayList;
import java.util.List;

import net.teldemex.tg.widget.ToolbarLayout;
import net.teldemex.tg.common.cache.CacheManager;
import net.teldemex.tg.common.util.AppUtils;

import org.apache.http.NameValuePair;

public abstract class BaseActivity extends FragmentActivity implements
		View.OnClickListener {

	/**
	 * Base query parameters; DealActivity's loadDeals puts them at the front of every request when
	 * the list is non-empty.
	 */
	protected List<NameValuePair> params = new ArrayList<NameValuePair>();

	protected Long pageIndex = 0L;

	public ToolbarLayout binding;

	public ProgressDialog progressDialog;

	/**
	 * Called for toolbar clicks: 0 category, 1 city, 2 menu, 3 search, 4 back,
	 * 5 action, 6 favorite, 7 share, 8 bottom bar.
	 */
	protected void onButtonClicked(int which) {
		switch (which) {
		case 4:
			finish();
			break;
		}
	}

	/**
	 * isFavorite must not be null, because the comparison unboxes it. The favorite button only
	 * reports clicks after showFavoriteButton has run.
	 */
	public void setFavorite(Boolean isFavorite) {
		if (isFavorite == true) {
			binding.favoriteButton.setImageResource(R.drawable.ic_favorite_on);
		} else {
			binding.favoriteButton.setImageResource(R.drawable.ic_favorite);
		}
	}
	
	protected void setTitle2(String title) {
		binding.secondTitleView.setText(title);
	}

	/**
	 * A null or empty key is skipped silently and nothing is written. needBkup is passed through
	 * to CacheManager unchanged.
	 */
	public void cacheValue(boolean needBkup, Object obj, String key) {
		if (key != null && !TextUtils.isEmpty(key)) {
			CacheManager.getInstance(this).writeCache(key, obj, needBkup);
		}
	}

	protected void logDisplayMetrics() {
		DisplayMetrics metrics = new DisplayMetrics();
		Display display = getWindowManager().getDefaultDisplay();
		display.getMetrics(metrics);

		int w = display.getWidth();
		int h = display.getHeight();
		int dpi = metrics.densityDpi;
	}

	protected void onResultOk() {
		// overrided
	}

	/**
	 * Only RESULT_OK reaches onResultOk, whatever the requestCode. The super call still runs for
	 * every result.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (resultCode) {
		case Activity.RESULT_OK:
			onResultOk();
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Call this once from onCreate, before any other binding method and before any findViewById on
	 * the layout's views, because the layout only becomes the content view here. The action,
	 * favorite and share buttons are not wired here; they get the listener later from
	 * setTitleWithAction, showFavoriteButton and showShareButton.
	 */
	protected void setContentLayout(int layoutResId) {
		logDisplayMetrics();

		binding = new ToolbarLayout(this, layoutResId);
		setContentView(binding);

		binding.backButton.setOnClickListener(this);
		binding.categoryButton.setOnClickListener(this);
		binding.cityButton.setOnClickListener(this);
		binding.menuButton.setOnClickListener(this);
		binding.searchButton.setOnClickListener(this);
		binding.bottomBar.setOnClickListener(this);
		binding.searchBox.setOnClickListener(this);
	}

	protected void showBottomBar() {
		binding.bottomBar.setVisibility(View.VISIBLE);
	}

	protected void showTitleOnly(int titleResId) {
		binding.backButton.setVisibility(View.GONE);
		binding.titleView.setVisibility(View.VISIBLE);
		binding.titleView.setText(getString(titleResId));
		binding.categoryButton.setVisibility(View.GONE);
		binding.cityButton.setVisibility(View.GONE);
		binding.menuButton.setVisibility(View.GONE);
		binding.searchButton.setVisibility(View.GONE);
	}

	/**
	 * Unlike showTitleOnly, this keeps the back button visible, which is how AboutActivity and
	 * GeneralWebView can still close through code 4.
	 */
	protected void showTitleText(String title) {
		binding.backButton.setVisibility(View.VISIBLE);
		binding.titleView.setVisibility(View.VISIBLE);
		binding.titleView.setText(title);
		binding.categoryButton.setVisibility(View.GONE);
		binding.cityButton.setVisibility(View.GONE);
		binding.menuButton.setVisibility(View.GONE);
		binding.searchButton.setVisibility(View.GONE);
	}

	protected void showTitleFromResource(int titleResId) {
		showTitleText(getString(titleResId));
	}

	protected void setTitleWithAction(String title) {
		binding.setActionText(title);
		binding.actionButton.setOnClickListener(this);
	}

	public void setSubtitle(String subtitle) {
		binding.titleView.setText(subtitle);
	}

	public void showCity() {
		binding.cityButton.setText(((TeldeMexApplication) getApplication())
				.getCityName());
	}

	/**
	 * Reveals the toolbar's search button; DealActivity maps its click, code 3, to the deal
	 * search.
	 */
	protected void showLoadingBar() {
		binding.searchButton.setVisibility(View.VISIBLE);
	}

	protected void showFooterBar() {
		binding.menuButton.setVisibility(View.VISIBLE);
	}

	/**
	 * Leaves the city button, the menu button and the indicator visible, and hides the back,
	 * category and search buttons.
	 */
	protected void showEmptyState(String emptyResId) {
		binding.backButton.setVisibility(View.GONE);
		binding.categoryButton.setVisibility(View.GONE);
		binding.cityButton.setVisibility(View.VISIBLE);
		binding.menuButton.setVisibility(View.GONE);
		binding.searchButton.setVisibility(View.GONE);

		binding.menuButton.setVisibility(View.VISIBLE);
		binding.indicatorView.setVisibility(View.VISIBLE);
	}

	protected void showRetryState() {
		binding.backButton.setVisibility(View.VISIBLE);
		binding.titleView.setVisibility(View.GONE);
		binding.categoryButton.setVisibility(View.GONE);
		binding.cityButton.setVisibility(View.GONE);
		binding.menuButton.setVisibility(View.GONE);
		binding.searchButton.setVisibility(View.GONE);

		binding.centerView.setVisibility(View.VISIBLE);
	}

	protected void showFavoriteButton() {
		binding.favoriteButton.setVisibility(View.VISIBLE);
		binding.favoriteButton.setOnClickListener(this);
	}

	protected void showShareButton() {
		binding.shareButton.setVisibility(View.VISIBLE);
		binding.shareButton.setOnClickListener(this);
	}

	protected ProgressBar showLoadingIndicator() {
		binding.progressBar.setVisibility(View.VISIBLE);
		return binding.progressBar;
	}

	/**
	 * Creates one non-cancelable dialog on first use and reuses it afterward, so the back key
	 * cannot dismiss it; hideProgress is the way to close it.
	 */
	public void showProgressDialog(String msg) {
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(this);
			progressDialog.setCancelable(false);
		}
		progressDialog.setMessage(msg);
		progressDialog.show();
	}

	/**
	 * Shows the shared dialog with whatever message it last had, or with none if
	 * showProgressDialog never ran.
	 */
	public void showProgress() {
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(this);
			progressDialog.setCancelable(false);
		}
		progressDialog.show();
	}

	/**
	 * Returns null for a null or empty key without touching the cache.
	 */
	public Object getCacheValue(String key) {
		if (key != null && !TextUtils.isEmpty(key)) {
			return CacheManager.getInstance(this).readCache(key);
		} else {
			return null;
		}
	}

	public void hideProgress() {
		if (progressDialog != null)
			progressDialog.cancel();
	}

	/**
	 * Views are compared by identity. The search box opens the deal search directly and never
	 * reaches onButtonClicked, and a view that is not in the toolbar is ignored.
	 */
	@Override
	public void onClick(View v) {
		if (binding.categoryButton == v) {
			onButtonClicked(0);
		} else if (binding.cityButton == v) {
			onButtonClicked(1);
		} else if (binding.menuButton == v) {
			onButtonClicked(2);
		} else if (binding.searchButton == v) {
			onButtonClicked(3);
		} else if (binding.backButton == v) {
			onButtonClicked(4);
		} else if (binding.actionButton == v) {
			onButtonClicked(5);
		} else if (binding.favoriteButton == v) {
			onButtonClicked(6);
		} else if (binding.shareButton == v) {
			onButtonClicked(7);
		} else if (binding.searchBox == v) {
			AppUtils.openDealSearch(this);
		} else if (binding.bottomBar == v) {
			onButtonClicked(8);
		}
	}

}
