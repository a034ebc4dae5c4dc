/*
 * Shows the final screen after ConsumeCouponTask reports a successful consumption. Pressing the
 * confirm button closes it, and so does the base class passing button id 4 to onButtonClicked.
 */
package net.teldemex.tg.function.verify;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.huituan.www.R;

import net.teldemex.groupbuy.BaseActivity;

public class ConsumeCouponResultActivity extends BaseActivity implements
		View.OnClickListener {

	private Button confirmButton;
	private TextView tipText;

	private void initViews() {
		this.confirmButton = ((Button) findViewById(R.id.btn_confirm));
		this.confirmButton.setOnClickListener(this);
		this.tipText = ((TextView) findViewById(R.id.super_result_tip1));
	}

	@Override
	protected void onButtonClicked(int buttonId) {
		switch (buttonId) {
		case 4:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View view) {
		// Finishes before handing the click to the base class, so super.onClick still runs for the
		// confirm button.
		if (view == this.confirmButton)
			finish();
		super.onClick(view);
	}

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentLayout(R.layout.verify_super_result);
		showTitleFromResource(R.string.superresult_title);
		initViews();
	}
}
