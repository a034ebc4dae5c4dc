/*
 * Account tab that switches between a login prompt and an account summary according to
 * AccountHelper, and starts AccountRefreshTask to fill the counters behind a loading view. Every
 * id in ENTRIES shares one click handler: six entries open without a login, the others open the
 * login screen while logged out and otherwise their own screen or CheckInTask. refresh is the
 * entry point each time the tab is shown and after child results, and a token-error receiver lives
 * from onCreate to onDestroy.
 */
package net.teldemex.groupbuy;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.huituan.www.R;

import net.teldemex.tg.common.util.AccountHelper;
import net.teldemex.tg.common.util.AppUtils;
import net.teldemex.tg.function.account.AccountRechargeActivity;
import net.teldemex.tg.function.game.shake.ShakeRedActivity;
import net.teldemex.tg.function.order.OrderListTabActivity;
import net.teldemex.tg.function.verify.VerifyCouponActivity;
import net.teldemex.tg.function.yungou.MyYungouActivity;
import net.teldemex.tg.service.model.Account;

/**
 * The "mine" tab: a login prompt, or the account summary that AccountRefreshTask fills, plus one
 * entry for each screen of the account.
 */
public class MyActivity extends BaseActivity {

	TextView lotteryCountView;
	TextView couponCountView;
	TextView paidOrderCountView;
	TextView favoriteCountView;
	TextView balanceView;
	TextView scoreView;

	/**
	 * CheckInTask puts the server's answer into this dialog.
	 */
	AlertDialog exitDialog;

	private View loginLayout;
	private View accountLayout;
	private TextView nameView;
	private View loadingView;

	private TokenErrorReceiver tokenErrorReceiver;

	/**
	 * All sixteen ids get this activity as click listener, and isEntry uses the same array to
	 * decide which clicks need a login, so a new entry must be added here to get either.
	 */
	private static final int[] ENTRIES = { R.id.login_button, R.id.account_layout,
			R.id.check_in, R.id.entry_orders, R.id.entry_coupons, R.id.entry_favorites,
			R.id.entry_prizes, R.id.entry_yungou, R.id.entry_invite, R.id.entry_recharge,
			R.id.entry_share_settings, R.id.entry_feedback, R.id.entry_scan,
			R.id.entry_verify, R.id.entry_shake, R.id.entry_more };

	private void initViews() {
		loginLayout = findViewById(R.id.login_layout);
		accountLayout = findViewById(R.id.account_layout);
		nameView = (TextView) findViewById(R.id.user_name);
		loadingView = findViewById(R.id.account_loading);
		balanceView = (TextView) findViewById(R.id.balance);
		scoreView = (TextView) findViewById(R.id.score);
		lotteryCountView = (TextView) findViewById(R.id.lottery_count);
		couponCountView = (TextView) findViewById(R.id.coupon_count);
		paidOrderCountView = (TextView) findViewById(R.id.paid_order_count);
		favoriteCountView = (TextView) findViewById(R.id.favorite_count);
		for (int id : ENTRIES) {
			findViewById(id).setOnClickListener(this);
		}

		// A null listener on the positive button just closes the dialog.
		exitDialog = new AlertDialog.Builder(this).setTitle(R.string.mine_check_in)
				.setPositiveButton(R.string.mine_ok, null).create();
	}

	/**
	 * Shows the login prompt or the account summary, as the stored login says.
	 */
	void refreshCollectionStatus() {
		// isLoggedIn has already found a non-null account, so account.name below does not
		// dereference null.
		if (AccountHelper.isLoggedIn(this)) {
			Account account = AccountHelper.getAccount(this);
			loginLayout.setVisibility(View.GONE);
			accountLayout.setVisibility(View.VISIBLE);
			nameView.setText(account.name);
		} else {
			loginLayout.setVisibility(View.VISIBLE);
			accountLayout.setVisibility(View.GONE);
			// The counters are blanked so the login prompt never sits beside the previous user's
			// numbers.
			lotteryCountView.setText("");
			couponCountView.setText("");
			paidOrderCountView.setText("");
			favoriteCountView.setText("");
		}
	}

	void hideLoadingViews() {
		loadingView.setVisibility(View.GONE);
	}

	/**
	 * Called by the tab host each time the tab is shown, and after a screen opened from here
	 * answers RESULT_OK (login, logout, account changes).
	 */
	public void refresh() {
		refreshCollectionStatus();
		if (AccountHelper.isLoggedIn(this)) {
			// The loading view is shown before the task starts; hideLoadingViews hides it again.
			loadingView.setVisibility(View.VISIBLE);
			new AccountRefreshTask(this).execute();
		}
	}

	@Override
	protected void onResultOk() {
		refresh();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// These open without a login; the rest need one and open the login screen first.
		if (id == R.id.entry_share_settings) {
			AppUtils.openShareOauth(this);
		} else if (id == R.id.entry_feedback) {
			AppUtils.openFeedback(this);
		} else if (id == R.id.entry_more) {
			AppUtils.openActivity(this, MoreActivity.class);
		} else if (id == R.id.entry_scan) {
			AppUtils.openCouponScan(this);
		} else if (id == R.id.entry_verify) {
			AppUtils.openActivity(this, VerifyCouponActivity.class);
		} else if (id == R.id.entry_shake) {
			AppUtils.openActivity(this, ShakeRedActivity.class);
		} else if (isEntry(id) && !AccountHelper.isLoggedIn(this)) {
			AppUtils.openLogin(this);
		} else if (id == R.id.account_layout) {
			AppUtils.openMyAccount(this);
		} else if (id == R.id.check_in) {
			new CheckInTask(this).execute();
		} else if (id == R.id.entry_orders) {
			// The only entry started here with startActivityForResult, using request code 0.
			startActivityForResult(new Intent(this, OrderListTabActivity.class), 0);
		} else if (id == R.id.entry_coupons) {
			AppUtils.openCouponList(this);
		} else if (id == R.id.entry_favorites) {
			AppUtils.openCollectionList(this);
		} else if (id == R.id.entry_prizes) {
			AppUtils.openPrizeList(this);
		} else if (id == R.id.entry_yungou) {
			AppUtils.openActivity(this, MyYungouActivity.class);
		} else if (id == R.id.entry_invite) {
			AppUtils.openShareInvitation(this);
		} else if (id == R.id.entry_recharge) {
			AppUtils.openActivity(this, AccountRechargeActivity.class);
		} else {
			super.onClick(v);
		}
	}

	/**
	 * Linear scan over the sixteen ids; an id counts as an entry only if it appears in ENTRIES.
	 */
	private boolean isEntry(int id) {
		for (int entry : ENTRIES) {
			if (entry == id) {
				return true;
			}
		}
		return false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.my_home);
		showTitleOnly(R.string.mine_title);
		initViews();
		// Sets the visible layout without starting AccountRefreshTask; loading the counters waits
		// for refresh.
		refreshCollectionStatus();

		tokenErrorReceiver = new TokenErrorReceiver(this);
		// Registered here and removed in onDestroy, so the receiver lives exactly as long as this
		// activity instance.
		registerReceiver(tokenErrorReceiver, new IntentFilter("net.teldemex.tg.action.ACTION_TOKEN_ERROR"));
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(tokenErrorReceiver);
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// As on the home tab, back leaves the app through the helper's double-press check.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Returning true consumes back, so the default handling does not finish the activity.
			AppUtils.handleBackPress(this);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
