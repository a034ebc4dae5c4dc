/*
 * Collects a coupon number and password through on-screen buttons and sends them for checking.
 * Each press goes through onButtonClick, which empties inputBuffer. The digit and delete helpers
 * copy the field's text into it, edit it at the cursor and write it back regrouped by
 * AppUtils.formatGroupedSpaces. Verify starts VerifyCouponTask, which may open the confirmation
 * screen for a result; when that returns, both fields are cleared.
 */
package net.teldemex.tg.function.verify;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.huituan.www.R;

import java.util.ArrayList;
import java.util.List;

import net.teldemex.groupbuy.BaseActivity;
import net.teldemex.tg.common.util.AppUtils;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class VerifyCouponActivity extends BaseActivity implements
		View.OnFocusChangeListener, View.OnLongClickListener {

	private EditText couponCodeInput;
	private Button deleteButton;
	private EditText passwordInput;
	private Button deletePasswordButton;

	/**
	 * Scratch copy of one field's text. It is valid only within one onButtonClick call, which
	 * clears it before the helpers append to it.
	 */
	private StringBuilder inputBuffer = new StringBuilder();
	/**
	 * Package-private so VerifyCouponTask can cancel it when the check finishes.
	 */
	ProgressDialog verifyProgressDialog;

	private void initViews() {
		this.couponCodeInput = ((EditText) findViewById(R.id.coupon_code));
		this.couponCodeInput.setOnFocusChangeListener(this);

		this.deleteButton = ((Button) findViewById(R.id.btn_digit_delete));
		this.deleteButton.setOnLongClickListener(this);

		this.deletePasswordButton = ((Button) findViewById(R.id.btn_digit_delete_2));
		this.deletePasswordButton.setOnLongClickListener(this);

		this.passwordInput = ((EditText) findViewById(R.id.coupon_password));
		this.passwordInput.setOnFocusChangeListener(this);
		verifyProgressDialog = new ProgressDialog(this);
		verifyProgressDialog.setCancelable(false);
	}

	/**
	 * Removes gap characters, spaces included, just before the cursor, then strips all spaces and
	 * regroups the rest; an empty field or a cursor at 0 changes nothing. E.g. cursor 10 gives gap
	 * 3, so characters 7 to 9 go and the cursor lands on 7.
	 */
	private void deleteDigit(EditText editText) {
		String str;
		int gap = 1;
		int selectionStart = editText.getSelectionStart();
		str = editText.getText().toString();
		this.inputBuffer.append(editText.getText().toString());
		if (str.length() > 0 && selectionStart > 0) {
			// positions next to a group separator remove the space as well
			switch (selectionStart) {
			default:
				gap = 1;
				break;
			case 4:
			case 9:
			case 14:
				gap = 2;
				break;
			case 5:
			case 6:
			case 10:
			case 11:
			case 15:
			case 16:
				gap = 3;

			}

			this.inputBuffer.delete(selectionStart - gap, selectionStart);
			editText.setText(AppUtils.formatGroupedSpaces(this.inputBuffer
					.toString().replace(" ", "")));
			editText.setSelection(selectionStart - gap);
		}
	}

	private void appendDigit(String digit) {
		EditText editText;
		int pos;
		String str;

		// The field is chosen by focus; any focused view other than couponCodeInput sends the
		// digit to passwordInput.
		if (getCurrentFocus().equals(couponCodeInput)) {
			editText = couponCodeInput;
		} else {
			editText = passwordInput;
		}

		pos = editText.getSelectionStart();
		str = editText.getText().toString();
		this.inputBuffer.append(editText.getText().toString());
		// Input stops at 12 characters not counting spaces, and a cursor outside the buffer also
		// drops the digit.
		if (str.replace(" ", "").length() >= 12 || pos < 0
				|| pos > this.inputBuffer.length())
			return;
		this.inputBuffer.insert(pos, digit);
		editText.setText(AppUtils.formatGroupedSpaces(this.inputBuffer
				.toString().replace(" ", "")));
		// The cursor jump depends on where the digit went, so it steps over the regrouped text. At
		// 3, 8 or 13 it moves 3 (3 to 6), at 4, 9 or 14 it moves 2 (4 to 6), and elsewhere 1.
		if (pos == 3 || pos == 8 || pos == 13) {
			pos += 3;
			editText.setSelection(pos);
		} else if (pos == 4 || pos == 9 || pos == 14) {
			pos += 2;
			editText.setSelection(pos);
		} else {
			pos += 1;
			editText.setSelection(pos);
		}
	}

	@Override
	protected void onButtonClicked(int which) {
		switch (which) {
		case 4:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// Runs for any result code, including a cancelled confirmation, so both fields start empty
		// with the number field focused.
		couponCodeInput.setText("");
		couponCodeInput.requestFocus();
		passwordInput.setText("");
		super.onActivityResult(requestCode, resultCode, data);
	}

	public void onButtonClick(View view) {

		this.inputBuffer.delete(0, inputBuffer.length());
		if (view != null) {
			// Every view sent here is cast to Button, and any id not matched below types that
			// button's label as a digit.
			Button button = (Button) view;
			switch (view.getId()) {
			case R.id.btn_digit_verify: {
				// The empty checks use the raw text, while the values sent have their grouping
				// spaces removed.
				if ("".equals(couponCodeInput.getText().toString())) {
					AppUtils.showMessageFor(VerifyCouponActivity.this,
							"请输入团购券编号", Toast.LENGTH_LONG);
				} else if ("".equals(passwordInput.getText().toString())) {

					AppUtils.showMessageFor(VerifyCouponActivity.this,
							"请输入团购券密码", Toast.LENGTH_LONG);
				} else {

					// Not cancelable, so it stays until VerifyCouponTask cancels it.
					verifyProgressDialog.show();
					verifyProgressDialog.setMessage("正在验证团购券，请稍候...");
					List<NameValuePair> listNameValuePair = new ArrayList<NameValuePair>();
					listNameValuePair.add(new BasicNameValuePair("number",
							couponCodeInput.getText().toString()
									.replace(" ", "")));
					listNameValuePair.add(new BasicNameValuePair("password",
							passwordInput.getText().toString().replace(" ", "")));
					new VerifyCouponTask(this, this)
							.execute(listNameValuePair);

				}
			}
				break;

			case R.id.btn_digit_delete:
				deleteDigit(this.couponCodeInput);
				break;
			case R.id.btn_digit_delete_2:
				deleteDigit(this.passwordInput);
				break;
			default:
				appendDigit(button.getText().toString());
				break;
			}
		}

	}

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentLayout(R.layout.verify_coupon);
		showTitleFromResource(R.string.verify_coupon);
		// Keeps the window from interacting with the soft input method, so the fields are filled
		// only through onButtonClick.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		initViews();
	}

	@Override
	public void onFocusChange(View view, boolean hasFocus) {
		if (view.equals(this.couponCodeInput)) {
			if (hasFocus)
				this.deleteButton.setVisibility(View.VISIBLE);
			else
				this.deleteButton.setVisibility(View.INVISIBLE);
		} else if (view.equals(this.passwordInput)) {
			if (hasFocus)
				this.deletePasswordButton.setVisibility(View.VISIBLE);
			else
				this.deletePasswordButton.setVisibility(View.INVISIBLE);
		}

	}

	// 长按完全清除多余数据
	@Override
	public boolean onLongClick(View view) {
		if (view == this.deleteButton) {
			couponCodeInput.setText("");
			couponCodeInput.setSelection(0);
		} else if (view == this.deletePasswordButton) {
			passwordInput.setText("");
			passwordInput.setSelection(0);
		}

		return false;
	}
}
