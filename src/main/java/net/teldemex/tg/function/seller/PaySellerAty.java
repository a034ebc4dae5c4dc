/*
 * Lets a signed-in user pay a seller an amount they type. onCreate reads the Seller from the
 * intent and wires the submit button. submit checks the login and a positive amount, then disables
 * the button, shows a progress dialog and hands the sellerid and money params to PaySellerTask.
 * onSubmitFinished undoes that busy state, so it has to run once the task ends or the button stays
 * disabled.
 */
package net.teldemex.tg.function.seller;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.huituan.www.R;

import java.util.ArrayList;
import java.util.List;

import net.teldemex.groupbuy.BaseActivity;
import net.teldemex.tg.common.util.AccountHelper;
import net.teldemex.tg.common.util.AppUtils;
import net.teldemex.tg.service.model.Seller;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 商家买单：输入消费金额，生成买单订单后进入订单支付页。
 */
public class PaySellerAty extends BaseActivity {

	Context context = this;

	Seller seller;

	private EditText amountInput;

	private Button submitButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.find_pay_seller);
		showTitleFromResource(R.string.find_pay_title);

		// The Seller must be in the extra, because its sellername and id are read without a null
		// check.
		seller = (Seller) getIntent().getSerializableExtra("net.teldemex.tg.intent.extra.EXTRA_SELLER");

		((TextView) findViewById(R.id.pay_seller_name)).setText(seller.sellername);
		amountInput = (EditText) findViewById(R.id.pay_seller_amount);
		submitButton = (Button) findViewById(R.id.pay_seller_submit);
		submitButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				submit();
			}
		});
	}

	final void submit() {
		// Like buying a deal, paying a seller needs a signed-in user.
		if (!AccountHelper.isLoggedIn(this)) {
			AppUtils.openLogin(this);
			return;
		}
		double amount = 0;
		try {
			// Blank or non-numeric text such as "abc" throws NumberFormatException and falls back
			// to 0, so the check below rejects it just like "0" or "-5".
			amount = Double.parseDouble(amountInput.getText().toString().trim());
		} catch (NumberFormatException e) {
			amount = 0;
		}
		if (amount <= 0) {
			AppUtils.showMessageFor(this, R.string.find_pay_amount_invalid, Toast.LENGTH_SHORT);
			return;
		}
		// Disabling the button keeps a second tap from starting a second task while this one runs.
		submitButton.setEnabled(false);
		showProgressDialog(getString(R.string.find_pay_submitting));
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("sellerid", seller.id));
		// The trimmed text is sent as typed, not the parsed double: " 12.50 " goes out as "12.50".
		params.add(new BasicNameValuePair("money", amountInput.getText().toString().trim()));
		new PaySellerTask(this).execute(new List[] { params });
	}

	/**
	 * Reverses the button and progress state that submit set before starting the task.
	 */
	final void onSubmitFinished() {
		hideProgress();
		submitButton.setEnabled(true);
	}
}
