/*
 * Sets up a password-change screen: three password inputs and a submit button whose clicks go to a
 * ModifyPasswordClickListener built with this activity. It also creates a progress dialog that
 * cannot be cancelled and an alert with one positive button that cancels itself. The inputs and
 * both dialogs are package-visible fields, so other code in this package can reach them. Button id
 * 4 finishes the activity.
 */
package net.teldemex.tg.function.account;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.Button;

import com.huituan.www.R;

import net.teldemex.groupbuy.BaseActivity;
import net.teldemex.tg.common.views.MtEditTextWithClearButton;

public class UserModifyPassword extends BaseActivity {

	MtEditTextWithClearButton currentPassword, newPassword, againPassword;
	private Button submitButton;

	ProgressDialog submitProgressDialog;
	AlertDialog dialog;

	/**
	 * Must run after the layout is set in onCreate, because findViewById searches the current
	 * content.
	 */
	private void initViews() {
		submitProgressDialog = new ProgressDialog(this);
		submitProgressDialog.setCancelable(false);

		dialog = new AlertDialog.Builder(UserModifyPassword.this)
				.setCancelable(false)
				.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.cancel();

							}
						}).create();

		submitProgressDialog.setMessage(getString(R.string.user_submit_progress));
		currentPassword = (MtEditTextWithClearButton) findViewById(R.id.current_password);
		newPassword = (MtEditTextWithClearButton) findViewById(R.id.new_password);
		againPassword = (MtEditTextWithClearButton) findViewById(R.id.again_new_password);
		submitButton = (Button) findViewById(R.id.submit);
		submitButton.setOnClickListener(new ModifyPasswordClickListener(this));
	}

	@Override
	protected void onButtonClicked(int buttonId) {
		// Every other button id is ignored.
		if (buttonId == 4)
			finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentLayout(R.layout.user_modify_password);
		super.showTitleFromResource(R.string.user_password_modify);
		initViews();
	}

}
