/*
 * Hosts the main tabs as embedded activities and handles app-wide startup and exit. The group,
 * nearby and mine tabs switch embedded activities under the keys contentActivity0 to
 * contentActivity2 and update which tab looks selected; mall and waimai open separate screens.
 * onCreate sets up the window and layout, starts a version check, registers the new-version and
 * push-deal receivers, initializes ShareSDK, opens the group tab and runs the expiry check.
 * onDestroy unregisters the receivers and saves settings, and a second back press within two
 * seconds exits.
 */
package net.teldemex.groupbuy;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;

import com.huituan.www.R;

import net.teldemex.tg.facade.ApiClient;
import net.teldemex.tg.common.util.AccountHelper;
import net.teldemex.tg.common.util.AppUtils;
import net.teldemex.tg.function.deal.WeekRecommendActivity;
import net.teldemex.tg.function.seller.SellerListActivity;
import net.teldemex.tg.function.waimai.WMWebAty;
import net.teldemex.tg.service.storage.SettingsStore;
import net.teldemex.tg.service.tasks.VersionTask;

/**
 * Main screen hosting the tab activities.
 */
public class MainTabActivityb extends AbstractMyActivityGroup implements OnClickListener {
	TextView groupTab;
	TextView nearbyTab;
	TextView mineTab;
	TextView mallTab;
	private TextView waimaiTab;

	private VersionUpdateReceiver newVersionReceiver;
	private PushDealReceiver pushReceiver;

	/**
	 * Time in ms of the last back press that showed the exit toast; starting at 0 makes the first
	 * press always show it.
	 */
	private long lastBackPress = 0L;

	private void checkExpiry() {
		// Seconds since the reference timestamp; warns after the first period, closes the app 30 days later
		long time = System.currentTimeMillis() / 1000L - 1462896000L;

		// 31622400 s is 366 days and 2592000 s is 30 days; with time = 31622400 + 100 only the
		// warning shows, with time = 31622400 + 2592001 the closing dialog shows, and a time
		// before the reference is negative and shows nothing.
		if (time - 31622400L > 2592000L) {
			// Its OK button dismisses the dialog and finishes this activity, while the warning's
			// OK only dismisses.
			new AlertDialog.Builder(this).setTitle(R.string.tips).setMessage(R.string.expire)
					.setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int whichButton) {
							dialog.dismiss();
							MainTabActivityb.this.finish();
						}
					}).create().show();
		} else if (time - 31622400L > 0L) {
			new AlertDialog.Builder(this).setTitle(R.string.tips).setMessage(R.string.will_expire)
					.setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int whichButton) {
							dialog.dismiss();
						}
					}).create().show();
		}
	}

	private void registerReceivers() {
		// Null checks keep each receiver from being registered twice; onDestroy unregisters both.
		if (newVersionReceiver == null) {
			newVersionReceiver = new VersionUpdateReceiver(this);
			IntentFilter filter = new IntentFilter();
			filter.addAction("net.teldemex.tg.action.NEW_VERSION");
			registerReceiver(newVersionReceiver, filter);
		}
		if (pushReceiver == null) {
			pushReceiver = new PushDealReceiver(this);
			IntentFilter filter = new IntentFilter();
			filter.addAction("net.teldemex.tg.action.ACTION_PUSH_NEW_DEAL");
			registerReceiver(pushReceiver, filter);
		}

	}

	private void checkUpdate() {
		// A new VersionTask is started on every onCreate, with the auto argument.
		new VersionTask(this, "auto").execute();

	}

	@Override
	protected ViewGroup createContainer() {
		// Looked up in the layout set in onCreate, so setContentView has to run first.
		return (ViewGroup) findViewById(R.id.container);
	}

	@Override
	protected void initViews() {
		groupTab = (TextView) findViewById(R.id.group);
		groupTab.setOnClickListener(this);
		nearbyTab = (TextView) findViewById(R.id.nearby);
		nearbyTab.setOnClickListener(this);
		mineTab = (TextView) findViewById(R.id.mine);
		mineTab.setOnClickListener(this);
		mallTab = (TextView) findViewById(R.id.mall);
		mallTab.setOnClickListener(this);
		waimaiTab = (TextView) findViewById(R.id.waimai);
		waimaiTab.setOnClickListener(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the result code is checked, so any request that ends with RESULT_OK lands here.
		switch (resultCode) {
			case Activity.RESULT_OK:
				if (AccountHelper.isLoggedIn(this)) {
					// Refreshes the mine tab only if it has already been created, then opens the
					// score mall with the current token.
					if (getLocalActivityManager().getActivity("contentActivity2") != null) {
						((MyActivity) getLocalActivityManager().getActivity("contentActivity2")).refresh();
					}
					Intent i = new Intent(this, GeneralWebView.class);
					i.putExtra("net.teldemex.tg.intent.extra.EXTRA_TITLE", getString(R.string.score_mall));
					i.putExtra("net.teldemex.tg.intent.extra.EXTRA_URL", "?appcode=YOUR_MALL_APPCODE&token=" + ApiClient.getInstance(this).getToken());
					startActivity(i);
				}
				break;
			default:
				break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.group:
				// Selection flags are set by hand for four tabs; the waimai tab's flag is never
				// touched.
				groupTab.setSelected(true);
				nearbyTab.setSelected(false);
				mineTab.setSelected(false);
				mallTab.setSelected(false);
				switchTab("contentActivity0",  WeekRecommendActivity.class);
				break;
			case R.id.nearby:
				groupTab.setSelected(false);
				nearbyTab.setSelected(true);
				mineTab.setSelected(false);
				mallTab.setSelected(false);
				switchTab("contentActivity1", SellerListActivity.class);
				break;
			case R.id.mine:
				groupTab.setSelected(false);
				nearbyTab.setSelected(false);
				mineTab.setSelected(true);
				mallTab.setSelected(false);
				// Unlike the other tabs, mine is refreshed on every selection, not only when first
				// created.
				switchTab("contentActivity2", MyActivity_.class);
				((MyActivity) getLocalActivityManager().getActivity("contentActivity2")).refresh();
				break;
			case R.id.mall:
				// Mall and waimai start separate activities and leave the selected tab and
				// embedded activity unchanged.
				Intent i = new Intent(this, GeneralWebView.class);
				i.putExtra("net.teldemex.tg.intent.extra.EXTRA_TITLE", getString(R.string.score_mall));
				// The URL is a query string carrying the current API token.
				i.putExtra("net.teldemex.tg.intent.extra.EXTRA_URL", "?appcode=YOUR_MALL_APPCODE&token=" + ApiClient.getInstance(this).getToken());
				startActivity(i);
				break;
			case R.id.waimai:
				Intent j = new Intent(this, WMWebAty.class);
				startActivity(j);
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before setContentView, and the layout is set before
		// super.onCreate so its views exist for the base setup.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFormat(PixelFormat.RGBA_8888);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DITHER);
		setContentView(R.layout.deal_main);
		super.onCreate(savedInstanceState);

		if ("1".equals("0")) {
			mallTab.setVisibility(View.VISIBLE);
		}
		if ("1".equals("0")) {
			waimaiTab.setVisibility(View.VISIBLE);
		}
		checkUpdate();
		registerReceivers();
		ShareSDK.initSDK(this);
		((TextView) findViewById(R.id.group)).setSelected(true);
		// The group tab is marked selected to match the first embedded activity shown.
		switchTab("contentActivity0", WeekRecommendActivity.class);
		checkExpiry();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Both receivers were registered during onCreate, so both are unregistered here before
		// settings are saved.
		unregisterReceiver(pushReceiver);
		unregisterReceiver(newVersionReceiver);
		SettingsStore.getInstance(this).save();

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean rtn = false;
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			// Example: a first press at 10000 ms shows the toast; another at 11500 ms is 1500 ms
			// later and exits, while one at 12500 ms is 2500 ms later and shows the toast again.
			if (System.currentTimeMillis() - lastBackPress > 2000) {
				Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
				lastBackPress = System.currentTimeMillis();
			} else {
				// Besides finishing, exit stops the constants service and ShareSDK and saves
				// settings.
				finish();
				AppUtils.stopConstantsService(this);
				ShareSDK.stopSDK(this);
				SettingsStore.getInstance(this).save();

			}
			// Back is always consumed, so the default handling never closes the activity on the
			// first press.
			rtn = true;
		} else {
			rtn = super.onKeyDown(keyCode, event);
		}
		return rtn;
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
}
