/*
 * Logs in with a phone number and a one-time code. A captcha image and its input gate the get-code
 * button, which starts PhoneBindTask with the phone and captcha text. The activity also listens to
 * a CountdownHandler whose tick messages drive a resend countdown on that button. Text watchers
 * keep a flag for each input, and the login button is enabled only when phone and code are both
 * filled; its click starts LoginTask with the phone, the code and a dynamic-code sign-in type.
 */
package net.teldemex.tg.function.account;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.huituan.www.R;

import java.util.ArrayList;
import java.util.List;

import net.teldemex.groupbuy.BaseActivity;
import net.teldemex.groupbuy.GeneralWebView;
import net.teldemex.tg.common.api.ApiUrls;
import net.teldemex.tg.common.util.AppUtils;
import net.teldemex.tg.common.views.MtAutoCompleteTextViewWithClearButton;
import net.teldemex.tg.telbind.CountdownHandler;
import net.teldemex.tg.telbind.CountdownListener;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class QuickPhoneLoginActivity extends BaseActivity implements
		CountdownListener {
	TextView registerButton;
	ProgressBar progressBar;
	TextView getCodeButton;
	MtAutoCompleteTextViewWithClearButton phoneInput,codeInput;
	
	EditText verifyCode;
	ImageView captchaImage;
	/**
	 * Flags set by the text watchers; each button's enabled state is recomputed from them whenever
	 * an input changes.
	 */
	boolean phoneFilled = false;
	boolean codeFilled = false;
	boolean verifyFilled = false;
	AlertDialog dialog;
	boolean codeSent = false;
	boolean phoneValid = false;
	/**
	 * Gates the get-code button together with phoneValid; the countdown sets it back to true when
	 * it runs out.
	 */
	boolean canResend=true;
	/**
	 * Seconds left in the resend countdown; onCountdownTick sets it to 60 and decrementCountdown
	 * lowers it by one per tick.
	 */
	private int countdown = 0;
	ImageLoader imageLoader;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.login_phone_quick);
		showTitleFromResource(R.string.quick_phone_login);
		// The handler comes from its field initializer, which runs before onCreate, so it already
		// exists here to take the listener.
		countdownHandler.setListener(this);
		registerButton = (TextView) findViewById(R.id.btn_register);
		imageLoader = ImageLoader.getInstance();
		// Memory and disk caching are off, so each load of the captcha URL fetches a new image
		// rather than a cached one.
		imageOptions = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.defalut_image_square).bitmapConfig(Bitmap.Config.RGB_565)
		.imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.IN_SAMPLE_INT).showImageForEmptyUri(R.drawable.list_thumbnail_none_m)
		.showImageOnFail(R.drawable.list_thumbnail_none_m)
		.cacheInMemory(false).cacheOnDisk(false).considerExifParams(true).build();
		// Starts disabled; the phone and code watchers enable it once both fields have text.
		registerButton.setEnabled(false);
		registerButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The login task starts only if validateLoginInput passes. The button is disabled
				// while the task runs, so repeated taps start no second login.
				if (validateLoginInput()) {
					progressBar.setVisibility(View.VISIBLE);
					registerButton.setEnabled(false);
					LoginTask loginTask = new LoginTask(
							QuickPhoneLoginActivity.this);
					List<NameValuePair> qparams = new ArrayList<NameValuePair>();
					qparams.add(new BasicNameValuePair("signInPhone", phoneInput
							.getText().toString()));
					qparams.add(new BasicNameValuePair("signInDynamicCode", codeInput
							.getText().toString()));
					qparams.add(new BasicNameValuePair("signInType", "dynamicCode"));
					loginTask.execute(new List[] { qparams });
				}
			}
		});
		verifyCode=(EditText) findViewById(R.id.verify_code);
		verifyCode.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				return;
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				return;
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				if (s != null && s.toString().trim().length() > 0) {
					verifyFilled=true;
					// The button needs a valid phone, no running countdown and a typed captcha; if
					// any of these is missing, it is disabled.
					if (phoneValid && canResend && verifyFilled) {
						getCodeButton.setEnabled(true);
					}else{
						getCodeButton.setEnabled(false);
					}
				}else{
					verifyFilled=false;
					getCodeButton.setEnabled(false);
				}
			}
		});
		captchaImage=(ImageView) findViewById(R.id.image);
		getCodeButton=(TextView) findViewById(R.id.get_code);
		getCodeButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				PhoneBindTask task=new PhoneBindTask(QuickPhoneLoginActivity.this, QuickPhoneLoginActivity.this);
				List<NameValuePair> pairs = new ArrayList<NameValuePair>();
				pairs.add(new BasicNameValuePair("phone", phoneInput.getText().toString()));
				pairs.add(new BasicNameValuePair("seccode", verifyCode.getText().toString()));
				task.execute(new List[] { pairs });
			}
		});
		phoneInput = (MtAutoCompleteTextViewWithClearButton) findViewById(R.id.edit_phone);
		phoneInput.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				return;
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				return;
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// A phone counts as valid only at exactly 11 characters after trimming; 10 or 12
				// characters disable the get-code button. Unlike the captcha watcher, this one
				// does not check verifyFilled.
				if (s != null && s.toString().trim().length() == 11) {
					phoneValid = true;
					getCodeButton.setEnabled(phoneValid && canResend);
					phoneFilled=true;
				}else{
					phoneValid=false;
					getCodeButton.setEnabled(false);
					phoneFilled=false;
				}
				registerButton.setEnabled(phoneFilled && codeFilled);
			}
		});
		progressBar = (ProgressBar) findViewById(R.id.register_progress);
		codeInput = (MtAutoCompleteTextViewWithClearButton) findViewById(R.id.edit_code);
		codeInput.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				return;
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				return;
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Any non-blank code counts; its length and characters are not checked here.
				if (s != null && s.toString().trim().length() > 0) {
					codeFilled=true;
				}else{
					codeFilled=false;
				}
				registerButton.setEnabled(phoneFilled && codeFilled);
			}
		});
		// Loads the first captcha. Tapping the image reloads the same URL, which gives a new
		// picture because caching is off.
		imageLoader.displayImage(ApiUrls.getInstance(this).getSeccodeUrl(), captchaImage, imageOptions);
		captchaImage.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				imageLoader.displayImage(ApiUrls.getInstance(QuickPhoneLoginActivity.this).getSeccodeUrl(), captchaImage, imageOptions);
			}
		});
		 agreementText = (TextView) findViewById(R.id.user_agreement_text_link);
		 agreementText.setText(getString(R.string.quick_login_tip));
		 dialog = new AlertDialog.Builder(QuickPhoneLoginActivity.this)
		 .setCancelable(false)
		 .setPositiveButton("确定",
		 new DialogInterface.OnClickListener() {
		
		 @Override
		 public void onClick(DialogInterface dialog,
		 int which) {
		 dialog.cancel();
		
		 }
		 }).create();
		 String content1=getString(R.string.quick_login_tip);
		 SpannableStringBuilder style1 = new SpannableStringBuilder(content1);  
		 // The span runs from the agreement marker to the end of the tip, so only that tail is
		 // clickable. The tip string must contain the marker: otherwise indexOf returns -1 and
		 // setSpan rejects the negative start.
		 style1.setSpan(new ClickableSpan() {  
		        public void onClick(View v) {  
		        	Intent intent = new Intent(QuickPhoneLoginActivity.this,
		     				GeneralWebView.class);
		     		intent.putExtra("net.teldemex.tg.intent.extra.EXTRA_TITLE",
		     				QuickPhoneLoginActivity.this.getResources().getString(R.string.mt_user_agreement));
		     		intent.putExtra("net.teldemex.tg.intent.extra.EXTRA_URL", "http://www.shop.example/index.php?mod=wap&code=register&op=agreement");
		     		QuickPhoneLoginActivity.this.startActivity(intent);
		          
		        }  
		      
		        public void updateDrawState(TextPaint ds) {// 改变字体颜色  
		            super.updateDrawState(ds);  
		            // Draws the link green with no underline or shadow, in place of the default
		            // link style.
		            ds.setColor(getResources().getColor(R.color.green));  
		            ds.setUnderlineText(false);  
		            ds.clearShadowLayer();
		        }  
		    }, content1.indexOf("《用户协议》"), content1.length(),Spannable.SPAN_INCLUSIVE_INCLUSIVE); 
		 agreementText.setText(style1);
		 agreementText.setHighlightColor(getResources().getColor(android.R.color.transparent)); //设置点击后的颜色为透明
		 // LinkMovementMethod is what passes taps on to the ClickableSpan; without it the span
		 // never reacts.
		 agreementText.setMovementMethod(LinkMovementMethod.getInstance());
	}
	/**
	 * Checks the phone first, then that a code was sent and typed. Because of the else-if, only
	 * the first failure gets a message. Returns true only when both checks pass.
	 */
	final Boolean validateLoginInput() {
		Boolean valid = true;
		if (phoneInput.getText() == null
				|| phoneInput.getText().toString().trim()
						.equals("")) {
			valid = false;
			AppUtils.showMessageFor(QuickPhoneLoginActivity.this,
					"手机号不能为空！",
					0);
		}else if (!codeSent
				|| codeInput.getText().toString().length() < 1) {
			valid = false;
			AppUtils.showResToast(QuickPhoneLoginActivity.this,
					R.string.signup_send_first,
					1);
		}
		return valid;
	}
	/**
	 * Returns the value before lowering it, so a countdown of 60 yields 60 and leaves 59.
	 */
	public int decrementCountdown() {
		return countdown--;
	}

	public void setCountdown(int countdown) {
		this.countdown = countdown;
	}

	
	/**
	 * Message 0 starts the countdown, 2 updates the label, and 1 waits a second before sending 2
	 * again, so the loop runs 2, 1, 2 and so on. At countdown 60, remainingSeconds gives 59, the
	 * label shows 60 and countdown drops to 59. At countdown 2 the label shows 2 and countdown
	 * becomes 1; the next check gives 0, which ends the loop and restores the resend label. The
	 * labels therefore run from 60 down to 2.
	 */
	@Override
	public void onCountdownTick(int what) {
		switch (what) {
		case 0:
			setCountdown(60);
			countdownHandler.sendEmptyMessage(2);
			getCodeButton.setEnabled(false);
			break;
		case 1:
			countdownHandler.sendEmptyMessageDelayed(2, 1000);
			break;
		case 2:
			final int s = remainingSeconds();
			if (s > 0) {
				String label = "("
						+ String.valueOf(decrementCountdown())
						+ ")重新获取";
				getCodeButton.setText(label);
				countdownHandler.sendEmptyMessage(1);
			} else {
				canResend=true;
				getCodeButton.setText("重新获取");
				getCodeButton.setEnabled(canResend && phoneValid);
			}
			break;
		}
		
	}
	/**
	 * One less than countdown, so the loop stops while countdown is still 1.
	 */
	public int remainingSeconds() {
		return countdown - 1;// 11->10
	}
	CountdownHandler countdownHandler = new CountdownHandler();
	DisplayImageOptions imageOptions;
	private TextView agreementText;

}
