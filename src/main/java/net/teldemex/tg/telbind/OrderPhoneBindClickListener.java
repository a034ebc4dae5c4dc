/*
 * Handles the bind tap. It reads the number from the activity's input and starts a BindPhoneTask
 * only when the number has exactly 11 characters; otherwise it shows a toast.
 */
package net.teldemex.tg.telbind;

import android.view.View;
import android.widget.Toast;

import com.huituan.www.R;

import net.teldemex.tg.common.util.AppUtils;

class OrderPhoneBindClickListener implements View.OnClickListener {

    final OrderPhoneBindActivity activity;

    OrderPhoneBindClickListener(OrderPhoneBindActivity binder) {
        this.activity = binder;
    }

    @Override
    public void onClick(View v) {
        String phoneNum = activity.codeInput.getText().toString();
        if (phoneNum == null) {
            return;
        }
        // Requires exactly 11 characters. For example, "123" or a 12-character entry only shows
        // the error toast.
        if (phoneNum.length() == 11) {
            BindPhoneTask task = new BindPhoneTask(activity);
            // Passes a String[] so the task's cast of params succeeds.
            task.execute(new String[] { phoneNum });
        } else {
            AppUtils.showResToast(activity, R.string.signup_phone_error, Toast.LENGTH_LONG);
        }
    }
}
