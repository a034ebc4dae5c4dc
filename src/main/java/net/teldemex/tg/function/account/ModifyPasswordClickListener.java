/*
 * Checks the three password fields of UserModifyPassword on click and, when every check passes,
 * packs them into form pairs and starts ModifyPasswordTask. The checks run in a fixed order and
 * stop at the first failure, each with its own long toast: current empty, new empty, repeat empty,
 * new shorter than six characters, then new differing from repeat.
 */
package net.teldemex.tg.function.account;

import android.view.View;

import com.huituan.www.R;

import java.util.ArrayList;
import java.util.List;

import net.teldemex.tg.common.util.AppUtils;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

class ModifyPasswordClickListener implements View.OnClickListener {

	final UserModifyPassword activity;

	ModifyPasswordClickListener(UserModifyPassword activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.currentPassword.getText() == null
				|| activity.currentPassword.getText().toString().equals("")) {
			AppUtils.showMessageFor(activity,
					activity.getString(R.string.user_password_current_is_empty),
					android.widget.Toast.LENGTH_LONG);
			return;
		}
		if (activity.newPassword.getText() == null
				|| activity.newPassword.getText().toString().equals("")) {
			AppUtils.showMessageFor(activity,
					activity.getString(R.string.user_password_new_is_empty),
					android.widget.Toast.LENGTH_LONG);
			return;
		}
		if (activity.againPassword.getText() == null
				|| activity.againPassword.getText().toString().equals("")) {
			AppUtils.showMessageFor(activity,
					activity.getString(R.string.user_password_new_again_is_empty),
					android.widget.Toast.LENGTH_LONG);
			return;
		}
		// Length is counted in characters of the raw text: "abc12" (5) is rejected and "abc123"
		// (6) passes. The repeat field needs no length check of its own, because the next check
		// requires it to equal this one.
		if (activity.newPassword.getText().toString().length() < 6) {
			AppUtils.showMessageFor(activity,
					activity.getString(R.string.user_password_new_format_error),
					android.widget.Toast.LENGTH_LONG);
			return;
		}
		if (!activity.newPassword.getText().toString()
				.equals(activity.againPassword.getText().toString())) {
			AppUtils.showMessageFor(activity,
					activity.getString(R.string.user_password_new_not_equal),
					android.widget.Toast.LENGTH_LONG);
			return;
		}

		// The values go out under the names scrap_password, fresh_password and confi_password; the
		// repeat value is sent as well, even though it was already matched here.
		List<NameValuePair> data = new ArrayList<NameValuePair>();
		data.add(new BasicNameValuePair("scrap_password",
				activity.currentPassword.getText().toString()));
		data.add(new BasicNameValuePair("fresh_password",
				activity.newPassword.getText().toString()));
		data.add(new BasicNameValuePair("confi_password",
				activity.againPassword.getText().toString()));
		// The activity is passed both as the owner and as the Context. The list is wrapped in a
		// one-element array because modifyPassword reads param[0].
		new ModifyPasswordTask(activity, activity).execute(new List[] { data });
	}
}
