/*
 * Runs phone-number sign-up: the user types a phone number and the text from a captcha image, asks
 * for an SMS code, then submits phone, code, password and an optional invite field. The get-code
 * button is enabled only while three flags all hold: phoneValid, verifyCodeFilled and canResend.
 * VerifyCodeTask sends the phone and captcha text, and RegisterTask sends the final form once
 * validateInput passes. A resend countdown runs as a message loop: countdownHandler has this
 * activity as its listener, and onCountdownTick reacts to status codes 0, 1 and 2.
 */
package net.teldemex.groupbuy;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.huituan.www.R;

import java.util.ArrayList;
import java.util.List;

import net.teldemex.tg.common.api.ApiUrls;
import net.teldemex.tg.common.util.AppUtils;
import net.teldemex.tg.common.views.MtAutoCompleteTextViewWithClearButton;
import net.teldemex.tg.common.views.MtEditTextWithClearButton;
import net.teldemex.tg.function.account.EmailRegisterActivity;
import net.teldemex.tg.telbind.CountdownHandler;
import net.teldemex.tg.telbind.CountdownListener;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class RegisterActivity extends BaseActivity implements OnClickListener,
		CountdownListener {

	private MtAutoCompleteTextViewWithClearButton editCode;

	private MtEditTextWithClearButton editInvite;

	MtEditTextWithClearButton editPassword;
	MtAutoCompleteTextViewWithClearButton editPhone;
	EditText editVerifyCode;

	Button btnGetCode;

	ImageView captchaImage;

	Button btnRegister;

	ProgressBar progressBar;

	AlertDialog alertDialog;

	/**
	 * Carries the countdown's status messages; initViews registers this activity as its listener,
	 * so each message sent here comes back through onCountdownTick.
	 */
	CountdownHandler countdownHandler = new CountdownHandler();

	private CheckBox agreementCheckBox;
	private TextView agreementLink;

	private TextView emailRegisterLink;

	ImageLoader imageLoader;

	DisplayImageOptions displayOptions;

	/**
	 * Value shown on the get-code button during the countdown; it is set to 60 at status 0 and
	 * lowered by one on each tick.
	 */
	private int countdown = 0;

	/**
	 * validateInput refuses to register until this is true. It is package-visible and is only read
	 * in this class.
	 */
	boolean codeSent = false;

	/**
	 * True while the trimmed phone text is exactly 11 characters long.
	 */
	boolean phoneValid = false;

	/**
	 * True while the trimmed captcha text is not empty.
	 */
	boolean verifyCodeFilled = false;

	/**
	 * Countdown gate for the get-code button; onCountdownTick sets it back to true once the
	 * countdown ends.
	 */
	boolean canResend = true;

	/**
	 * Must run after setContentLayout, since every findViewById here looks up views in that
	 * layout. btnGetCode is assigned before the text watchers that enable or disable it are
	 * attached.
	 */
	private void initViews() {
		btnRegister = (Button) findViewById(R.id.btn_register);
		this.btnRegister.setOnClickListener(this);
		this.countdownHandler.setListener(this);

		this.imageLoader = ImageLoader.getInstance();
		// Memory and disk caching are both off, so each displayImage call for the captcha URL
		// loads the image again rather than reusing an old one.
		this.displayOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.defalut_image_square)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.IN_SAMPLE_INT)
				.showImageForEmptyUri(R.drawable.list_thumbnail_none_m)
				.showImageOnFail(R.drawable.list_thumbnail_none_m)
				.cacheInMemory(false).cacheOnDisk(false).considerExifParams(true)
				.build();

		this.agreementCheckBox = (CheckBox) findViewById(R.id.user_agreement_checkbox);
		this.agreementLink = (TextView) findViewById(R.id.user_agreement_text_link);
		this.agreementLink.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		this.agreementLink.getPaint().setAntiAlias(true);
		this.agreementLink.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				final Intent intent = new Intent(RegisterActivity.this,
						GeneralWebView.class);
				intent.putExtra("net.teldemex.tg.intent.extra.EXTRA_TITLE",getResources().getString(R.string.mt_user_agreement));
				intent.putExtra("net.teldemex.tg.intent.extra.EXTRA_URL", "http://www.groupbuy.example/index.php?mod=wap&code=register&op=agreement");
				RegisterActivity.this.startActivity(intent);
			}
		});

		this.editVerifyCode = (EditText) findViewById(R.id.verify_code);
		captchaImage = (ImageView) findViewById(R.id.image);

		editInvite = (MtEditTextWithClearButton) findViewById(R.id.edit_invita);
		btnGetCode = (Button) findViewById(R.id.get_code);

		this.emailRegisterLink = (TextView) findViewById(R.id.register);
		this.emailRegisterLink.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				final Intent intent = new Intent(RegisterActivity.this,
						EmailRegisterActivity.class);
				RegisterActivity.this.startActivity(intent);
				RegisterActivity.this.finish();
			}
		});
		// Same condition as the title action in onCreate: the email link is shown only when a
		// company is loaded and its closemail flag is false.
		if(((TeldeMexApplication)getApplication()).getCompany()!=null&&!((TeldeMexApplication)getApplication()).getCompany().closemail){
			emailRegisterLink.setVisibility(View.VISIBLE);
		}
		
		this.btnGetCode.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				
				// Sends the phone number and the typed captcha text with no checks of its own; it
				// relies on the button being enabled only when both fields pass their watchers.
				final VerifyCodeTask task = new VerifyCodeTask(
						RegisterActivity.this, RegisterActivity.this);
				final List<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("phone",
						RegisterActivity.this.editPhone.getText().toString()));
				params.add(new BasicNameValuePair("seccode",
						RegisterActivity.this.editVerifyCode.getText()
								.toString()));

				task.execute(params);
			}
		});

		progressBar = (ProgressBar) findViewById(R.id.register_progress);

		editCode = (MtAutoCompleteTextViewWithClearButton) findViewById(R.id.edit_code);
		editPassword = (MtEditTextWithClearButton) findViewById(R.id.edit_password);
		editPhone = (MtAutoCompleteTextViewWithClearButton) findViewById(R.id.edit_phone);
		editPhone.addTextChangedListener(new TextWatcher() {
			@Override
			public void afterTextChanged(Editable s) {
				// Example: " 13800000000 " trims to 11 characters, so the flag becomes true and
				// the button is enabled if the other two gates also hold. Any other length turns
				// the button off.
				if (s != null && s.toString().trim().length() == 11) {
					phoneValid = true;
					btnGetCode
							.setEnabled(phoneValid && canResend
									&& verifyCodeFilled);
				} else {
					phoneValid = false;
					btnGetCode.setEnabled(false);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}
		});
		
		editVerifyCode.addTextChangedListener(new TextWatcher() {
			@Override
			public void afterTextChanged(Editable s) {
				// Any non-blank captcha text counts as filled; its length and content are not
				// checked here.
				if (s != null && s.toString().trim().length() > 0) {
					verifyCodeFilled = true;
					btnGetCode
							.setEnabled(phoneValid && canResend
									&& verifyCodeFilled);
				} else {
					verifyCodeFilled = false;
					btnGetCode.setEnabled(false);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}
		});

		// Built once and never shown by this class. setCancelable(false) stops the back key from
		// dismissing it, so only its single button closes it.
		this.alertDialog = new AlertDialog.Builder(this)
				.setCancelable(false)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						RegisterActivity.this.alertDialog.cancel();
						return;
					}
				}).create();
		
		// Loads the first captcha when the screen opens; tapping the image calls the same URL
		// again to get a new one.
		this.imageLoader.displayImage(ApiUrls.getInstance(this).getSeccodeUrl(),
				this.captchaImage, this.displayOptions);
		
		this.captchaImage.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				RegisterActivity.this.imageLoader.displayImage(ApiUrls.getInstance(RegisterActivity.this).getSeccodeUrl(),RegisterActivity.this.captchaImage, RegisterActivity.this.displayOptions);
			}

		});
	}

	/**
	 * Checks fields in a fixed order and shows the message for the first rule that fails: phone
	 * not blank, code already requested and code field not empty, password not blank, password at
	 * least 7 characters, agreement checked.
	 */
	private Boolean validateInput() {
		Boolean result = true;
		if (this.editPhone.getText() == null
				|| this.editPhone.getText().toString().trim().equals("")) {
			AppUtils.showMessage(this, "手机号不能为空！", Toast.LENGTH_SHORT);
			result = Boolean.valueOf(false);
			return result;
		}
		if (!this.codeSent || this.editCode.getText().toString().length() < 1) {
			AppUtils.showResToast(this, R.string.signup_send_first, Toast.LENGTH_LONG);
			return false;
		}
		if (this.editPassword.getText() == null
				|| this.editPassword.getText().toString().trim().equals("")) {
			AppUtils.showMessage(this, "密码不能为空！", Toast.LENGTH_SHORT);
			result = Boolean.valueOf(false);
		} else if (this.editPassword.getText().toString().length() < 7) {
			AppUtils.showMessage(this, "密码不能少于7位！", Toast.LENGTH_SHORT);
			result = Boolean.valueOf(false);
		} else if (!this.agreementCheckBox.isChecked()) {
			AppUtils.showMessage(this, "您还没有接受用户协议", Toast.LENGTH_SHORT);
			result = Boolean.valueOf(false);
		}
		return result;
	}

	/**
	 * Post-decrement, so it returns the value before lowering it. With countdown at 60 it returns
	 * 60 and leaves 59.
	 */
	public int decrementCountdown() {
		return countdown--;
	}

	/**
	 * Button ids arrive from BaseActivity. Id 4 closes this screen; id 5 replaces it with
	 * EmailRegisterActivity. Any other id is ignored.
	 */
	@Override
	protected void onButtonClicked(int buttonid) {
		switch (buttonid) {
		case 4:
			finish();
			break;
		case 5:
			startActivity(new Intent(this, EmailRegisterActivity.class));
			finish();
			break;
		}
	}

	public void setCountdown(int countdown) {
		this.countdown = countdown;
	}

	/**
	 * Status 0 starts a 60-step countdown and disables the button. Status 2 updates the label and
	 * sends status 1. Status 1 waits one second and then sends status 2 again, so the label
	 * changes about once a second.
	 */
	@Override
	public void onCountdownTick(int status) {
		switch (status) {
		case 0:// init
			setCountdown(60);
			countdownHandler.sendEmptyMessage(2);
			btnGetCode.setEnabled(false);
			break;

		case 1: // next tick after one second
			countdownHandler.sendEmptyMessageDelayed(
					2, 1000);
			break;

		case 2: // counting
			// peekCountdown is countdown - 1, so the loop continues while countdown is at least 2.
			// It shows (60) down to (2), which is 59 ticks. When countdown reaches 1, the else
			// branch ends the countdown.
			if (peekCountdown() > 0) {
				String tip = "("+String.valueOf(decrementCountdown()) + ")"+"重新获取";
				btnGetCode.setText(tip);
				countdownHandler
						.sendEmptyMessage(1);
			} else {
				// The button comes back only if the phone and captcha fields are still valid.
				// Otherwise their watchers will enable it later.
				canResend = true;
				btnGetCode.setText("重新获取");
				btnGetCode.setEnabled(canResend && phoneValid
						&& verifyCodeFilled);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Reads countdown - 1 without changing countdown.
	 */
	public int peekCountdown() {
		return countdown - 1;
	}

	@Override
	public void onClick(View v) {
		// On a valid form, the progress bar is shown and the register button disabled so it cannot
		// be tapped again while RegisterTask runs. The invite field is sent under the key
		// "hometel".
		if(v == this.btnRegister && this.validateInput()){
			progressBar.setVisibility(View.VISIBLE);
			btnRegister.setEnabled(false);
			RegisterTask task = new RegisterTask(this);
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("phone", editPhone.getText().toString()));
			params.add(new BasicNameValuePair("vfcode", editCode.getText().toString()));
			params.add(new BasicNameValuePair("password", editPassword.getText().toString()));
			params.add(new BasicNameValuePair("hometel", editInvite.getText().toString()));
			task.execute(params);
		}
		// Every click, including the register button, is also passed to BaseActivity.
		super.onClick(v);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentLayout(R.layout.account_register);
		super.showTitleText(getString(R.string.signup_signup));
		// The layout must be set before initViews, which looks up all of its views.
		if(((TeldeMexApplication)getApplication()).getCompany()!=null&&!((TeldeMexApplication)getApplication()).getCompany().closemail){
			super.setTitleWithAction(getString(R.string.email_register));
		}
		initViews();
	}
}
