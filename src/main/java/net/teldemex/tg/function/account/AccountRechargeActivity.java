/*
 * Screen for entering a recharge amount and submitting it. The amount field and button are
 * package-visible so RechargeAmountWatcher can enable the button and rewrite the text as the user
 * types, and RechargeClickListener can read the amount and start the submit task.
 */
package net.teldemex.tg.function.account;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.huituan.www.R;

import net.teldemex.groupbuy.BaseActivity;
import net.teldemex.tg.service.model.RechargeOrder;

public class AccountRechargeActivity extends BaseActivity
{

	private TextView actualMoneyText;

	EditText amountInput;

	Button rechargeButton;

	Context context = this;

	RechargeOrder order;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// A result code of 5 from a started screen closes this one as well; the superclass still
		// receives every result.
		switch (resultCode)
		{
			case 5:
				finish();
				break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.setContentLayout(R.layout.account_recharge);

		this.showTitleFromResource(R.string.account_recharge);

		amountInput = ((EditText) findViewById(R.id.text));
		amountInput.addTextChangedListener(new RechargeAmountWatcher(this));

		actualMoneyText = (TextView) findViewById(R.id.actual_money);

		rechargeButton = ((Button) findViewById(R.id.recharge));
		rechargeButton.setOnClickListener(new RechargeClickListener(this));
	}
}
