/*
 * Screen that binds a phone number entered in one input field. initViews links the bind button to
 * OrderPhoneBindClickListener and builds a non-cancelable progress dialog. BindPhoneTask shows and
 * closes that dialog. The fields are package-private so that the listener and the task, in the
 * same package, can reach them.
 */
package net.teldemex.tg.telbind;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.widget.Button;

import com.huituan.www.R;

import net.teldemex.groupbuy.BaseActivity;
import net.teldemex.tg.common.views.MtEditTextWithClearButton;

public class OrderPhoneBindActivity extends BaseActivity {
    private Button bindButton;
    /**
     * Despite its name, this field holds the phone number that the listener sends to
     * BindPhoneTask.
     */
    MtEditTextWithClearButton codeInput;

    ProgressDialog bindProgressDialog ;

    private void initViews() {
        codeInput = (MtEditTextWithClearButton) findViewById(R.id.code);
        bindButton = (Button) findViewById(R.id.bind);
        bindButton.setOnClickListener(new OrderPhoneBindClickListener(this));

        bindProgressDialog = new ProgressDialog(this);
        // With cancel turned off, the back key cannot close the dialog; only BindPhoneTask closes
        // it.
        bindProgressDialog.setCancelable(false);
    }

    @Override
    protected void onButtonClicked(int net) {
        // Code 4 from BaseActivity closes the screen; all other codes are ignored.
        if (net == 4)
            finish(); // 关闭
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentLayout(R.layout.bing_order_phone_activity);
        super.showTitleFromResource(R.string.bind_mobile_phone_for_the_first_time_title);
        // Called after setContentLayout so the lookups find the views of this layout.
        initViews();
    }
}
