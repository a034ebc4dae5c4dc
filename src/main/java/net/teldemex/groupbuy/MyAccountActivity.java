/*
 * Account screen that first shows the name and phone cached by AccountHelper and then starts
 * AccountLoadTask to fetch fresh data. Each action row gets its own listener object built with
 * this activity, and the recharge row opens a two-item dialog built once in initViews. When a
 * screen opened from here answers RESULT_OK, onResultOk repeats both the cached display and the
 * reload.
 */
package net.teldemex.groupbuy;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.huituan.www.R;

import net.teldemex.tg.common.util.AccountHelper;
import net.teldemex.tg.service.model.Account;

/**
 * Account screen: name, phone and balance (AccountLoadTask), recharge, addresses, phone binding,
 * password change and logout. Logging out answers RESULT_OK.
 */
public class MyAccountActivity extends BaseActivity {

	TextView accountRemainMoneyView;

	/**
	 * LogoutTask shows and cancels this dialog.
	 */
	ProgressDialog logoutProgressDialog;

	private AlertDialog rechargeDialog;

	private void initViews() {
		accountRemainMoneyView = (TextView) findViewById(R.id.account_remain_money);
		// Not cancelable, so the user cannot dismiss it with back while logout runs.
		logoutProgressDialog = new ProgressDialog(this);
		logoutProgressDialog.setCancelable(false);

		// Built once and reused; RechargeDialogListener gets the tapped row as an index, 0 for the
		// card row and 1 for online.
		rechargeDialog = new AlertDialog.Builder(this).setTitle(R.string.mine_recharge)
				.setItems(new String[] { "充值卡充值", "在线充值" }, new RechargeDialogListener(this))
				.create();
		findViewById(R.id.recharge).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				rechargeDialog.show();
			}
		});
		findViewById(R.id.address).setOnClickListener(new ConsigneeClickListener(this));
		findViewById(R.id.bind_phone).setOnClickListener(new UtilityClickListener(this));
		findViewById(R.id.modify_password).setOnClickListener(new ServiceClickListener(this));
		findViewById(R.id.logout).setOnClickListener(new LogoutClickListener(this));
	}

	private void showAccount() {
		Account account = AccountHelper.getAccount(this);
		// With no saved account the name and phone views keep what they show, but the load task
		// still runs.
		if (account != null) {
			((TextView) findViewById(R.id.account_name)).setText(account.name);
			((TextView) findViewById(R.id.account_phone)).setText(account.phone);
		}
		new AccountLoadTask(this).execute();
	}

	/**
	 * A bound phone (or any other screen opened from here answering RESULT_OK) reloads the
	 * account.
	 */
	@Override
	protected void onResultOk() {
		showAccount();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.my_account_info);
		showTitleFromResource(R.string.mine_account);
		initViews();
		showAccount();
	}
}
