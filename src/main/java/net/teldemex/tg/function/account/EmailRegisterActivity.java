/*
 * Registration screen that collects username, password, phone, email and an optional invitation
 * code. A tap on the register button runs validateInput, and only if every check passes does it
 * show the progress bar, disable the button and start EmailRegisterTask with the five values.
 * Title buttons either close the screen or switch to RegisterActivity.
 */
package net.teldemex.tg.function.account;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.huituan.www.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.teldemex.groupbuy.BaseActivity;
import net.teldemex.groupbuy.RegisterActivity;
import net.teldemex.tg.common.util.AppUtils;
import net.teldemex.tg.common.views.MtAutoCompleteTextViewWithClearButton;
import net.teldemex.tg.common.views.MtEditTextWithClearButton;

public class EmailRegisterActivity extends BaseActivity
{

    Button registerButton;

    MtAutoCompleteTextViewWithClearButton usernameInput;

    MtEditTextWithClearButton passwordInput;

    private MtEditTextWithClearButton emailInput;

    private MtEditTextWithClearButton invitationInput;

    ProgressBar progressBar;

    private MtAutoCompleteTextViewWithClearButton phoneInput;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        super.setContentLayout(R.layout.email_account_register);

        this.showTitleText(getString(R.string.signup_signup));

        this.setTitleWithAction(getString(R.string.phone_register));

        initViews();
    }

    @SuppressWarnings("deprecation")
    private void initViews()
    {
        registerButton = (Button) findViewById(R.id.btn_register);
        registerButton.setOnClickListener(this);
        progressBar = (ProgressBar) findViewById(R.id.register_progress);
        invitationInput = (MtEditTextWithClearButton) findViewById(R.id.edit_invita);
        usernameInput = (MtAutoCompleteTextViewWithClearButton) findViewById(R.id.edit_username);
        passwordInput = (MtEditTextWithClearButton) findViewById(R.id.edit_password);
        phoneInput = (MtAutoCompleteTextViewWithClearButton) findViewById(R.id.edit_phone);
        emailInput = (MtEditTextWithClearButton) findViewById(R.id.edit_email);
    }

    /**
     * Checks run in a fixed order and stop at the first failure, showing one short toast:
     * username, password and phone must be non-blank, the password must be at least 7 characters,
     * the phone must match its pattern, then email must be non-blank and match its pattern. The
     * invitation code is never checked.
     */
    private Boolean validateInput()
    {
        if (this.usernameInput.getText() == null
                || this.usernameInput.getText().toString().trim().equals(""))
        {
            AppUtils.showMessageFor(this, "用户名不能为空！", Toast.LENGTH_SHORT);
            return false;
        }
        if (this.passwordInput.getText() == null
                || this.passwordInput.getText().toString().trim().equals(""))
        {
            AppUtils.showMessageFor(this, "密码不能为空！", Toast.LENGTH_SHORT);
            return false;
        }
        else if (phoneInput.getText() == null
                || phoneInput.getText().toString().trim().equals(""))
        {
            AppUtils.showMessageFor(this, "手机号不能为空！", Toast.LENGTH_SHORT);
            return false;
        }
        else if (this.passwordInput.getText().toString().length() < 7)
        {
            AppUtils.showMessageFor(this, "密码不能少于7位！", Toast.LENGTH_SHORT);
            return false;
        }

        // Requires a 1, one or more digits from 3 to 8, then nine more digits; find() accepts the
        // match anywhere in the text.
        Pattern patternPhone = Pattern.compile("1[3-8]+\\d{9}");

        Matcher matcher = patternPhone.matcher(this.phoneInput.getText()
                .toString());

        if (matcher.find() == false)
        {
            AppUtils.showMessageFor(this, "请输入正确的手机号", Toast.LENGTH_SHORT);
            return false;
        }

        if (emailInput.getText() == null
                || this.emailInput.getText().toString().trim().equals(""))
        {
            AppUtils.showMessageFor(this, "邮箱不能为空！", Toast.LENGTH_SHORT);
            return false;
        }

        // Expects letters or digits, an @, one or more labels each ending in a dot, then two to
        // four lowercase letters; as with the phone check, find() accepts a match inside longer
        // text.
        Pattern patternEmail = Pattern
                .compile("[0-9a-zA-Z]+@(([0-9a-zA-Z]+)[.])+[a-z]{2,4}");
        matcher = patternEmail.matcher(this.emailInput
                .getText().toString());
        if (matcher.find() == false)
        {
            AppUtils.showMessageFor(this, "请输入正确的邮箱地址", Toast.LENGTH_SHORT);
            return false;
        }

        return true;
    }

    @Override
    protected void onButtonClicked(int index)
    {
        switch (index)
        {
            case 4:
                finish();
                break;
            // Starts RegisterActivity and finishes this one, so going back does not return to the
            // email form.
            case 5:
                startActivity(new Intent(EmailRegisterActivity.this,
                        RegisterActivity.class));
                finish();

                break;
        }
    }

    @Override
    public void onClick(View v)
    {
        if (v == registerButton)
        {
            if (validateInput())
            {
                // Disabling the button before execute keeps further taps from starting a second
                // task; the array order is the order in which the task receives its values.
                progressBar.setVisibility(View.VISIBLE);
                registerButton.setEnabled(false);
                EmailRegisterTask task = new EmailRegisterTask(this);
                task.execute(new String[] {
                        this.usernameInput.getText().toString(),
                        this.passwordInput.getText().toString(),
                        this.phoneInput.getText().toString(),
                        this.emailInput.getText().toString(),
                        this.invitationInput.getText().toString() });
            }
        }
        // The superclass click handling runs for every view, including the register button.
        super.onClick(v);
    }
}
