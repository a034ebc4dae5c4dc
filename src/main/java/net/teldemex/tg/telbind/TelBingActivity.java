/*
 * Binds a phone through an SMS code. The get-code button checks the phone length and runs
 * GetVerifyCodeTask. On success that task sets codeSent and sends MSG_START, and the handler then
 * loops tick, schedule and a one-second delay to count the button's label down. The bind button
 * needs a phone, codeSent and a code, then runs CheckSmsCodeTask. Both tasks reach this activity's
 * package-private dialogs and flags. The success dialog ends the screen with RESULT_OK.
 */
package net.teldemex.tg.telbind;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.huituan.www.R;

import net.teldemex.groupbuy.BaseActivity;
import net.teldemex.tg.common.util.AppUtils;
import net.teldemex.tg.common.views.MtEditTextWithClearButton;
import net.teldemex.tg.function.order.SubmitOrderActivity;

public class TelBingActivity extends BaseActivity implements CountdownListener {

    private Button getCodeButton;
    private Button bindButton;
    MtEditTextWithClearButton phoneInput;
    MtEditTextWithClearButton codeInput;

    ProgressDialog bindProgressDialog;
    /** 成功提示框 */
    AlertDialog successDialog;
    /** 错误提示框 */
    AlertDialog errorDialog;

    /**
     * Seconds left in the resend countdown; onCountdownTick sets it and takeCountdown lowers it.
     */
    private int countdown = 0;
    boolean codeSent = false;

    /**
     * Built in a field initializer, so it is bound to the thread that constructs the activity.
     */
    CountdownHandler handler = new CountdownHandler();

    @Override
    protected void onButtonClicked(int net) {
        if (net == 4)
            finish(); // 关闭
    }

    private void initViews() {
        // The listener is set before any button can start a task that sends messages.
        handler.setListener(this);
        bindProgressDialog = new ProgressDialog(this);
        bindProgressDialog.setCancelable(false);
        getCodeButton = (Button) findViewById(R.id.get_code);
        getCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only rejects input shorter than 11 characters; longer input passes this check.
                if (phoneInput.getText().toString().length() < 11) {
                    AppUtils.showResToast(TelBingActivity.this, R.string.signup_phone_error, Toast.LENGTH_LONG);
                    return;
                }
                new GetVerifyCodeTask(TelBingActivity.this, TelBingActivity.this)
                        .execute(new String[] { phoneInput.getText().toString() });
            }
        });

        bindButton = (Button) findViewById(R.id.bind);
        bindButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (phoneInput.getText().toString().length() < 11) {
                    AppUtils.showResToast(TelBingActivity.this, R.string.signup_phone_error, Toast.LENGTH_LONG);
                    return;
                }
                // Binding needs a successful code request earlier and a code of at least one
                // character.
                if (codeSent == false || codeInput.getText().toString().length() < 1) {
                    AppUtils.showResToast(TelBingActivity.this, R.string.signup_send_first, Toast.LENGTH_LONG);
                    return;
                }
                // Phone goes first and code second, matching the indices that CheckSmsCodeTask
                // reads.
                new CheckSmsCodeTask(TelBingActivity.this, TelBingActivity.this)
                        .execute(new String[] { phoneInput.getText().toString(),
                                (codeInput.getText().toString()) });
            }
        });
        // These inputs are assigned after the click listeners are created, which works because the
        // listeners read them only when tapped.
        codeInput = (MtEditTextWithClearButton) findViewById(R.id.code);
        phoneInput = (MtEditTextWithClearButton) findViewById(R.id.new_mobile_phone);

        // Non-cancelable; its button returns RESULT_OK with an intent for SubmitOrderActivity and
        // closes the screen.
        successDialog = new AlertDialog.Builder(this)
        .setCancelable(false)
            .setMessage(getString(R.string.bind_mobile_phone_succe_msg))
            .setPositiveButton(getString(R.string.bind_mobile_phone_buy_button_text), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    Intent intent = new Intent(TelBingActivity.this, SubmitOrderActivity.class);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }).create();
        // Its title and message are empty here; the tasks fill them in before each show.
        errorDialog = new AlertDialog.Builder(this).setCancelable(false)
        .setPositiveButton("确定", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                errorDialog.cancel();
            }

        }).create();
    }

    public int takeCountdown() {
        // Post-decrement returns the current value and then lowers it. For example, 30 is returned
        // and 29 is left.
        return countdown--;
    }

    public void setCountdown(int countdown) {
        this.countdown = countdown;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentLayout(R.layout.bind_mobile_phone_activity);
        super.showTitleFromResource(R.string.bind_mobile_phone_for_the_first_time_title);

        initViews();
    }

    @Override
    public void onCountdownTick(int startFrom) {
        // Trace: START sets 30. Each TICK shows "(30)" first, then "(29)", and so on, and then
        // SCHEDULE waits 1000 ms. When countdown reaches 1, remainingSeconds is 0, so the label
        // resets and the button is enabled again.
        switch (startFrom) {
        case 0:
            setCountdown(30);

            handler.sendEmptyMessage(handler.MSG_TICK);
            // Disabling the button stops new code requests while the countdown runs.
            getCodeButton.setEnabled(false);
            break;
        case 1:
            // The delay here sets the one-second pace between ticks.
            handler.sendEmptyMessageDelayed(handler.MSG_TICK, 1000);
            break;
        case 2:
            if (remainingSeconds() > 0) {
                String text = "(" + String.valueOf(takeCountdown()) +")重新获取";
                getCodeButton.setText(text);
                // Each shown number leads to one more schedule and delay cycle.
                handler.sendEmptyMessage(handler.MSG_SCHEDULE);
            } else {
                getCodeButton.setText("重新获取");
                getCodeButton.setEnabled(true);
            }
            break;
        }
    }

    public int remainingSeconds() {
        // Reads the value minus one and leaves countdown unchanged.
        return this.countdown - 1;
    }
}
