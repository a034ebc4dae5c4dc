/*
 * Drives the order-confirmation screen for one deal: it reads the deal from the launching intent,
 * requests it again by id through LoadDealTask, and builds the quantity selector, attribute
 * spinners and discount rows from it. Quantity changes, discount taps and attribute choices all
 * end in updatePrice, which writes the subtotal and the discount text. Users without a stored
 * account get a quick-login form whose phone, captcha and SMS-code inputs gate the get-code and
 * submit buttons through shared boolean flags and a countdown run through countdownHandler.
 * Submitting either signs in with the SMS code or, with an account, checks the bound phone and
 * starts a prize or normal order task.
 */
package net.teldemex.tg.function.order;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.app.Dialog;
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
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.huituan.www.R;
import com.umeng.analytics.MobclickAgent;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.teldemex.groupbuy.BaseActivity;
import net.teldemex.groupbuy.GeneralWebView;
import net.teldemex.groupbuy.LoginActivity;
import net.teldemex.tg.common.api.ApiUrls;
import net.teldemex.tg.common.util.AccountHelper;
import net.teldemex.tg.common.util.AppUtils;
import net.teldemex.tg.common.views.GoodsNumChangeListener;
import net.teldemex.tg.common.views.GoodsNumCountView;
import net.teldemex.tg.service.model.Account;
import net.teldemex.tg.service.model.Cut;
import net.teldemex.tg.service.model.Deal;
import net.teldemex.tg.service.model.PhysicalAttr;
import net.teldemex.tg.service.model.PhysicalAttrSub;
import net.teldemex.tg.telbind.CountdownHandler;
import net.teldemex.tg.telbind.CountdownListener;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

@SuppressLint("InlinedApi") public class SubmitOrderActivity extends BaseActivity implements GoodsNumChangeListener, CountdownListener {

	/**
	 * Starting value of the resend countdown; each step is scheduled 1000 ms after the last, so it
	 * counts in roughly one-second steps.
	 */
	private static final int COUNT_DOWN = 60;

	private TextView editCodeInput;

	private TextView bindPhoneText;

	private LinearLayout changePhoneView;

	Button getCodeButton;

	private TextView loginLink;

	private TextView phoneLabel;

	/**
	 * Must be true for validateInputs to pass, so a quick sign-in is refused until it is set.
	 */
	boolean codeSent = false;

	/**
	 * phoneValid and phoneFilled are set together, and only when the trimmed phone text is exactly
	 * 11 characters.
	 */
	boolean phoneValid = false;

	/**
	 * Starts true so the get-code button can be enabled before any countdown; the end of a
	 * countdown sets it true again.
	 */
	boolean codeAvailable = true;

	private Dialog bindPhoneDialog;

	private TextView subtotalText;

	private TextView phoneText;

	GoodsNumCountView numCountView;

	/**
	 * These three flags mirror whether the SMS code, phone and captcha inputs hold text; submit
	 * needs phone and code, while the get-code button also needs the captcha.
	 */
	boolean codeFilled = false;

	boolean phoneFilled = false;

	boolean verifyFilled = false;

	private ScrollView rootScroll;

	private LinearLayout buyLayout;

	private TextView orderLabel;

	private TextView dealPriceText;
	private View promotionsContainer;
	ImageView codeImageView;

	TextView promotionsText;

	private LinearLayout promotionsSubContainer;
	
	TextView quickPhoneInput;

	EditText verifyCodeInput;

	private TextView agreementLink;

	Button submitButton;

	Deal deal;
	/**
	 * Chosen sub-option per physical attribute; updatePrice sums the surcharges of the entries
	 * found here, and submitOrder sends them as the attrs parameter.
	 */
	HashMap<PhysicalAttr, PhysicalAttrSub> selectedAttrs;
	/**
	 * Per-attribute price labels keyed by attribute id, which updatePrice fills with a binding
	 * surcharge times the quantity.
	 */
	HashMap<String,TextView> attrPriceViews;
	/**
	 * Radio buttons of the enabled discount rows, used to uncheck every other row when one is
	 * picked; refreshDeal creates a new list before each fillCutOptions call.
	 */
	List<RadioButton> cutRadioButtons;

	ImageLoader imageLoader;

	DisplayImageOptions imageOptions;

	private LinearLayout stuffTypeContainer;

	AlertDialog alertDialog;

	/**
	 * Per-unit or per-order amount of the selected cut; 0 together with an empty cutFlag means no
	 * cut is chosen.
	 */
	double cutAmount = 0;

	/**
	 * Flag of the selected cut, sent as the cuts parameter; the value "10" makes updatePrice take
	 * the cut once rather than per unit.
	 */
	String cutFlag = "";

	/**
	 * Last amount passed to updatePrice, starting at 1, used by the discount-row handler to show
	 * the cut times the quantity.
	 */
	BigDecimal quantity = new BigDecimal("1");

	/**
	 * Takes the deal from the intent extra, wires the views, then requests the deal by its id
	 * through LoadDealTask.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentLayout(R.layout.buy);
		showTitleFromResource(R.string.submit_order);
		if (getIntent().getSerializableExtra("net.teldemex.tg.intent.extra.EXTRA_DEAL") != null) {
			deal = (Deal) getIntent().getSerializableExtra("net.teldemex.tg.intent.extra.EXTRA_DEAL");
		}
		initViews();
		new LoadDealTask(this, this).execute(deal.id);
	}

	/**
	 * Paired analytics calls bracket the time the screen is in the foreground.
	 */
	@Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

	/**
	 * The text watchers below refer to getCodeButton and submitButton, which are assigned further
	 * down; this works because a watcher runs only on later edits, not when it is added.
	 */
	private void initViews() {
		countdownHandler.setListener(this);
		imageLoader = ImageLoader.getInstance();
		// Both caches are off, so each displayImage call fetches the captcha image again; tapping
		// the image relies on this to show a new one.
		imageOptions =
				new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.defalut_image_square)
						.bitmapConfig(Bitmap.Config.RGB_565)
						.imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.IN_SAMPLE_INT)
						.showImageForEmptyUri(R.drawable.list_thumbnail_none_m)
						.showImageOnFail(R.drawable.list_thumbnail_none_m)
						.cacheInMemory(false)
						.cacheOnDisk(false)
						.considerExifParams(true)
						.build();

		selectedAttrs = new HashMap<PhysicalAttr, PhysicalAttrSub>();
		attrPriceViews = new HashMap<String,TextView>();
		rootScroll = (ScrollView) findViewById(R.id.buy_root);
		buyLayout = (LinearLayout) findViewById(R.id.rl_buy);
		changePhoneView = (LinearLayout) findViewById(R.id.change_phone);
		changePhoneView.setOnClickListener(new ChangePhoneListener(this));
		changePhoneView.setEnabled(false);
		orderLabel = (TextView) findViewById(R.id.order_label);
		verifyCodeInput = (EditText) findViewById(R.id.verify_code);
		codeImageView = (ImageView) findViewById(R.id.image);
		quickPhoneInput = (TextView) findViewById(R.id.quick_phone);
		quickPhoneInput.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// A phone counts as valid only at exactly 11 trimmed characters; 10 digits keep
				// the get-code button off even with a captcha typed.
				if (s != null && s.toString().trim().length() == 11) {
					phoneFilled = true;
					phoneValid = true;
					getCodeButton.setEnabled(phoneValid && codeAvailable && verifyFilled);
				}
				else {
					phoneFilled = false;
					phoneValid = false;
					getCodeButton.setEnabled(false);
				}

				// Submit tracks phone and SMS code only, so in quick-login mode it stays off until
				// both are present.
				submitButton.setEnabled(phoneFilled && codeFilled);
			}
		});
		getCodeButton = (Button) findViewById(R.id.get_code);
		getCodeButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Sends the typed phone together with the captcha text the user read from
				// codeImageView.
				SendVerifyCodeTask sendCodeTask = new SendVerifyCodeTask(SubmitOrderActivity.this, SubmitOrderActivity.this);
				List<NameValuePair> arg = new ArrayList<NameValuePair>();
				arg.add(new BasicNameValuePair("phone", quickPhoneInput.getText().toString()));
				arg.add(new BasicNameValuePair("seccode", verifyCodeInput.getText().toString()));
				sendCodeTask.execute(arg);
			}
		});
		// Non-cancelable dialog whose only button closes it.
		alertDialog = new AlertDialog.Builder(this).setCancelable(false).setPositiveButton("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				alertDialog.cancel();
			}
		}).create();
		editCodeInput = (TextView) findViewById(R.id.edit_code);
		editCodeInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				if (s != null && s.toString().trim().length() > 0) {
					codeFilled = true;
				}
				else {
					codeFilled = false;
				}

				submitButton.setEnabled(phoneFilled && codeFilled);
			}
		});
		verifyCodeInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Captcha text enables the get-code button only together with a valid phone and
				// codeAvailable.
				if (s != null && s.toString().trim().length() > 0) {
					verifyFilled = true;
					getCodeButton.setEnabled(phoneValid && codeAvailable && verifyFilled);
				}
				else {
					verifyFilled = false;
					getCodeButton.setEnabled(false);
				}
			}
		});
		promotionsContainer = findViewById(R.id.promotions_container);
		promotionsText = (TextView) findViewById(R.id.promotionsed);
		agreementLink = (TextView) findViewById(R.id.user_agreement_text_link);
		loginLink = (TextView) findViewById(R.id.login);
		loginLink.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent login = new Intent(SubmitOrderActivity.this, LoginActivity.class);
				// A RESULT_OK result from this login is handled in onActivityResult, which leaves
				// quick-login mode and reloads the deal.
				login.putExtra("net.teldemex.tg.intent.extra.EXTRA_CLAZZ", SubmitOrderActivity.class);
				startActivityForResult(login, 0);
			}
		});

		imageLoader.displayImage(ApiUrls.getInstance(this).getSeccodeUrl(), codeImageView, imageOptions);
		codeImageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				imageLoader.displayImage(ApiUrls.getInstance(SubmitOrderActivity.this).getSeccodeUrl(), codeImageView, imageOptions);
			}
		});
		dealPriceText = (TextView) findViewById(R.id.deal_price);
		subtotalText = (TextView) findViewById(R.id.subtotal);
		stuffTypeContainer = (LinearLayout) findViewById(R.id.ll_stuff_type);
		promotionsSubContainer = (LinearLayout) findViewById(R.id.promotions_sub_container);
		phoneLabel = (TextView) findViewById(R.id.phone_lab);
		phoneText = (TextView) findViewById(R.id.phone);
		bindPhoneText = (TextView) findViewById(R.id.bind_phone);
		submitButton = (Button) findViewById(R.id.submit);
		submitButton.setOnClickListener(new SubmitListener(this));
		// Shown by onSubmitClick when the account has no phone bound for this deal type.
		bindPhoneDialog =
				new Builder(this).setMessage("请您先绑定手机号")
						.setPositiveButton("确定", new BindPhoneDialogListener(this))
						.create();
	}

	/**
	 * Prize deals show a fixed quantity label and are priced for one unit with no count view;
	 * other deals get a GoodsNumCountView limited by surplus, oncemax and oncemin, with this
	 * activity as its change listener. This must run before refreshDeal for non-prize deals, since
	 * the discount rows read numCountView.
	 */
	final void setupDealType() {
		if (deal.type.equals("prize")) {
			TextView numLabel = (TextView) findViewById(R.id.deal_num_prize);
			numLabel.setVisibility(View.VISIBLE);
			phoneLabel.setText(getString(R.string.prize_bind_phone_lab));
			updatePrice(1);
		}
		else {
			numCountView = new GoodsNumCountView(this, deal.nowprice);
			numCountView.setChangeListener(this);
			numCountView.setLimits(deal.surplus, deal.oncemax, deal.oncemin);
			android.widget.RelativeLayout.LayoutParams nLayout = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			nLayout.addRule(android.widget.RelativeLayout.BELOW, R.id.deal_price_sep);
			nLayout.addRule(android.widget.RelativeLayout.RIGHT_OF, R.id.deal_num_lab);
			nLayout.addRule(android.widget.RelativeLayout.ALIGN_RIGHT, LayoutParams.MATCH_PARENT);
			numCountView.setLayoutParams(nLayout);
			buyLayout.addView(numCountView);
			// Attribute spinners appear only when the deal lists at least one physical attribute.
			if (deal.physicalAttrs != null && deal.physicalAttrs.size() > 0) {
				stuffTypeContainer.setVisibility(View.VISIBLE);
				fillStuffTypes();
			}
		}
	}

	/**
	 * Checks a non-blank phone first, then codeSent plus a non-empty SMS code, showing a toast and
	 * returning false at the first failure.
	 */
	private Boolean validateInputs() {
		if (quickPhoneInput.getText() == null || quickPhoneInput.getText().toString().trim().equals("")) {
			AppUtils.showMessageFor(this, "手机号不能为空！", Toast.LENGTH_SHORT);
			return false;
		}
		if (!codeSent || editCodeInput.getText().toString().length() < 1) {
			AppUtils.showResToast(this, R.string.signup_send_first, Toast.LENGTH_LONG);
			return false;
		}
		return true;
	}

	/**
	 * Builds one labelled spinner per physical attribute, replacing any rows already in the
	 * container.
	 */
	private void fillStuffTypes() {
		PhysicalAttrSub attr = null;
		stuffTypeContainer.removeAllViews();
		for (int i = 0; i < deal.physicalAttrs.size(); i++) {
			// Optional attributes get a placeholder sub-option with id "-1" and zero price at
			// index 0 of the deal's own list, so spinner positions match listSub indices and the
			// first choice stands for none.
			if (!deal.physicalAttrs.get(i).required) {
				attr = new PhysicalAttrSub("-1", "0", "不选择", 0.0, false);
				deal.physicalAttrs.get(i).listSub.add(0, attr);
			}
			View view = LayoutInflater.from(this).inflate(R.layout.stuff_type_item, null);
			LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			view.setLayoutParams(lp);
			TextView stuffSub = (TextView) view.findViewById(R.id.deal_type_sub_lab);
			stuffSub.setText(deal.physicalAttrs.get(i).name);
			Spinner spinner = (Spinner) view.findViewById(R.id.deal_type_sub_spi);
			spinner.setAdapter(createSpinnerAdapter(deal.physicalAttrs.get(i).listSub));
			// The plain tag holds the attribute index and the keyed tag holds this row's price
			// label, both for the shared StuffTypeSelectListener.
			spinner.setTag(Integer.valueOf(i));
			spinner.setTag(R.id.type_lab_tag, view.findViewById(R.id.deal_type_sub_money));
			spinner.setOnItemSelectedListener(new StuffTypeSelectListener(this));
			stuffTypeContainer.addView(view);
		}
	}

	/**
	 * Rejects an empty or "0" quantity before showing progress, then posts product id, cut flag,
	 * amount and any chosen attributes to CreateOrderTask.
	 */
	private void submitOrder() {
		if (numCountView.countInput == null || numCountView.countInput.getText().toString().trim().equals("") || numCountView.countInput.getText().toString().trim().equals("0")) {
			AppUtils.showMessageFor(this, "请输入正确的购买数量", Toast.LENGTH_SHORT);
			return;
		}
		showProgress();
		CreateOrderTask submitTask = new CreateOrderTask(this);
		List<NameValuePair> arg = new ArrayList<NameValuePair>();
		arg.add(new BasicNameValuePair("product", deal.id));
		arg.add(new BasicNameValuePair("cuts", cutFlag));
		arg.add(new BasicNameValuePair("amount", numCountView.countInput.getText().toString()));
		if(selectedAttrs.size() > 0){
			StringBuilder st = new StringBuilder();
			// Pairs are written as attributeId:subId and joined by "%7C", the percent-encoded
			// vertical bar, in HashMap iteration order; 5→12 and 7→3 give "5:12%7C7:3%7C" before
			// trimming.
			for(PhysicalAttr key : selectedAttrs.keySet()){
				st.append(key.id+":"+selectedAttrs.get(key).id+"%7C");
			}
			// Drops the trailing three-character separator left by the loop.
			String res = st.toString().substring(0, st.length()-3);
			arg.add(new BasicNameValuePair("attrs",res));
		}
		submitTask.execute(arg);
	}

	/**
	 * Discount rows are built only for non-prize deals with at least one cut, on a fresh radio
	 * list so earlier buttons are not kept.
	 */
	final void refreshDeal() {
		if (deal != null) {
			orderLabel.setText(deal.flag);
			dealPriceText.setText(AppUtils.trimTrailingZeros("" + deal.nowprice)+"元");
			if (!deal.type.equals("prize")) {
				if (deal.cuts.size() > 0) {
					promotionsContainer.setVisibility(View.VISIBLE);
					cutRadioButtons = new ArrayList<RadioButton>();
					fillCutOptions();
				}
			}
		}
	}

	/**
	 * Switches to the no-account form: hides the bound-phone row, shows the quick-login inputs and
	 * disables submit until the watchers see a phone and a code.
	 */
	final void showQuickLogin() {
		phoneLabel.setVisibility(View.GONE);
		changePhoneView.setVisibility(View.GONE);
		findViewById(R.id.quick_login_submit).setVisibility(View.VISIBLE);
		findViewById(R.id.quick_login_container).setVisibility(View.VISIBLE);
		submitButton.setText("快捷下单");
		submitButton.setEnabled(false);

		final String AGREEMENT_DIVIDER = "《用户协议》";
		String quickTip = getString(R.string.quick_login_tip);
		SpannableStringBuilder span = new SpannableStringBuilder(quickTip);
		// The clickable span runs from the agreement marker to the end of the tip, so the resource
		// text must contain that marker; tapping it opens the agreement page in GeneralWebView.
		span.setSpan(new ClickableSpan() {

			@Override
			public void onClick(View widget) {
				Intent i = new Intent(SubmitOrderActivity.this, GeneralWebView.class);
				i.putExtra("net.teldemex.tg.intent.extra.EXTRA_TITLE", getResources().getString(R.string.mt_user_agreement));
				i.putExtra("net.teldemex.tg.intent.extra.EXTRA_URL", "http://www.shop.example/index.php?mod=wap&code=register&op=agreement");
				startActivity(i);
			}

			@Override
			public void updateDrawState(TextPaint ds) {
				super.updateDrawState(ds);
				ds.setColor(getResources().getColor(R.color.green));
				ds.setUnderlineText(false);
				ds.clearShadowLayer();
			}
		}, quickTip.indexOf(AGREEMENT_DIVIDER), quickTip.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		agreementLink.setText(span);
		// A transparent highlight keeps the tapped link from being tinted; the movement method is
		// what makes the span react to taps.
		agreementLink.setHighlightColor(getResources().getColor(android.R.color.transparent));
		agreementLink.setMovementMethod(LinkMovementMethod.getInstance());

		final String TO_LOGIN_DIVIDER = "登陆";
		String loginTip = getString(R.string.quick_to_login);
		SpannableStringBuilder span2 = new SpannableStringBuilder(loginTip);
		// Only colours the text from the login marker on; the click itself is handled by the
		// listener on the whole loginLink view.
		span2.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.green)), loginTip.indexOf(TO_LOGIN_DIVIDER),
				loginTip.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		loginLink.setText(span2);
	}

	/**
	 * Reverses showQuickLogin and re-enables submit, since onSubmitClick then takes the account
	 * path with its bound-phone check.
	 */
	final void hideQuickLogin() {
		phoneLabel.setVisibility(View.VISIBLE);
		changePhoneView.setVisibility(View.VISIBLE);
		findViewById(R.id.quick_login_submit).setVisibility(View.GONE);
		findViewById(R.id.quick_login_container).setVisibility(View.GONE);
		submitButton.setText("提交订单");
		submitButton.setEnabled(true);
	}

	/**
	 * Adds a row for each enabled cut and preselects the first, setting cutAmount and cutFlag and
	 * repricing through updatePrice, which also rewrites the discount text using its cut count.
	 */
	private void fillCutOptions() {
		promotionsSubContainer.removeAllViews();
		boolean selectFirst = true;
		//优惠选项生成
		for (Cut cut : deal.cuts) {
			if (cut.enable) {
				View view = LayoutInflater.from(this).inflate(R.layout.choice_discount, null);
				TextView rightText = (TextView) view.findViewById(R.id.discount);
				rightText.setText(cut.desc);
				view.setTag(cut);
				view.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Tapping an unchecked row makes it the single selection; tapping the
						// checked row clears the discount entirely.
						RadioButton radio = (RadioButton) v.findViewById(R.id.checked);
						if(!radio.isChecked()){
							for (RadioButton rb : cutRadioButtons) {
								rb.setChecked(false);
							}
							radio.setChecked(true);
							promotionsText.setVisibility(View.VISIBLE);
							Cut tag = (Cut) v.getTag();
							cutAmount = tag.cut;
							// Flag "10" shows the cut once; other flags show it times the last
							// quantity, so a cut of 2 at quantity 3 reads 6.
							if(!tag.flag.equals("10")){
								promotionsText.setText("(已优惠" + AppUtils.trimTrailingZeros((new BigDecimal(String.valueOf(cutAmount))).multiply(quantity).toString()) + "元)");
							}else{
								promotionsText.setText("(已优惠" + AppUtils.trimTrailingZeros((new BigDecimal(String.valueOf(cutAmount))).toString()) + "元)");
							}
							cutFlag = tag.flag;
						}else{
							promotionsText.setVisibility(View.GONE);
							radio.setChecked(false);
							cutAmount = 0.00;
							cutFlag = "";	
						}
						// Uses the count view's current number so the subtotal reflects both the
						// new cut and the quantity.
						updatePrice(numCountView.getNowNum());
					}
				});
				if (selectFirst) {
					cutAmount = cut.cut;
					cutFlag = cut.flag;
					promotionsText.setVisibility(View.VISIBLE);
					promotionsText.setText("(已优惠" + AppUtils.trimTrailingZeros((new BigDecimal(String.valueOf(cutAmount))).multiply(quantity).toString()) + "元)");
					RadioButton rb = (RadioButton) view.findViewById(R.id.checked);
					rb.setChecked(true);
					updatePrice(numCountView.getNowNum());
					selectFirst = false;
				}
				cutRadioButtons.add((RadioButton) view.findViewById(R.id.checked));
				promotionsSubContainer.addView(view);
			}
		}
	}

	/**
	 * The adapter lists only the sub-option names, in listSub order.
	 */
	private ArrayAdapter<String> createSpinnerAdapter(List<PhysicalAttrSub> list) {
		ArrayAdapter<String> adapter =
				new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, getAttrNames(list));
		/** 设置下拉框的下拉列表样式 */
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		return adapter;
	}
	
	
	private static List<String> getAttrNames(List<PhysicalAttrSub> list) {
		List<String> names = new ArrayList<String>();
		for (PhysicalAttrSub physicalAttrSub : list) {
			names.add(physicalAttrSub.name);
		}
		return names;
	}

	/**
	 * Acts only when an account is stored: reveals the form and shows the masked bound phone, the
	 * lottery phone for prize deals and the normal phone otherwise. Prize deals lock phone
	 * changing once a lottery phone is set, while normal deals keep it enabled. The progress
	 * indicator is hidden only in this account case.
	 */
	final void updateAccountPhone() {
		Account account = AccountHelper.getAccount(this);
		if (account != null) {
			rootScroll.setVisibility(View.VISIBLE);
			if (deal != null) {
				if (deal.type.equals("prize")) {
					if (account.lotteryphone != null) {
						bindPhoneText.setVisibility(View.GONE);
						changePhoneView.setEnabled(false);
						phoneText.setText(AppUtils.maskMiddle(account.lotteryphone));
					}
					else {
						changePhoneView.setEnabled(true);
						bindPhoneText.setVisibility(View.VISIBLE);
					}
				}
				else {
					if (account.phone != null) {
						changePhoneView.setEnabled(true);
						bindPhoneText.setText(getString(R.string.buy_bind_new_phone_lab));
						bindPhoneText.setVisibility(View.VISIBLE);
						phoneText.setText(AppUtils.maskMiddle(account.phone));
					}
					else {
						changePhoneView.setEnabled(true);
						bindPhoneText.setVisibility(View.VISIBLE);
					}
				}
			}
			hideProgress();
		}
	}

	/**
	 * Opens the lottery-phone binding screen for prize deals and the order-phone binding screen
	 * for the rest; nothing happens while deal is null.
	 */
	final void showBindPhoneHint() {
		if (deal != null) {
			if (deal.type.equals("prize")) {
				AppUtils.openTelBind(this);
			}
			else {
				AppUtils.openOrderPhoneBind(this);
			}
		}
	}

	/**
	 * Without an account, a validated quick sign-in posts the phone and SMS code as a dynamic-code
	 * sign-in. With one, a missing bound phone for the deal type shows bindPhoneDialog, otherwise
	 * a prize order or a normal order is started.
	 */
	final void onSubmitClick() {
		Account account = AccountHelper.getAccount(this);
		if (account == null) {
			if (validateInputs()) {
				showProgress();
				QuickSignInTask signInTask = new QuickSignInTask(SubmitOrderActivity.this);
				List<NameValuePair> arg = new ArrayList<NameValuePair>();
				arg.add(new BasicNameValuePair("signInPhone", quickPhoneInput.getText().toString()));
				arg.add(new BasicNameValuePair("signInDynamicCode", editCodeInput.getText().toString()));
				arg.add(new BasicNameValuePair("signInType", "dynamicCode"));
				signInTask.execute(arg);
			}
		}
		else {
			if (deal.type.equals("prize")) {
				if (account.lotteryphone == null) {
					bindPhoneDialog.show();
				}
				else {
					PrizeOrderTask task = new PrizeOrderTask(this, this);
					task.execute(deal.id);
				}
			}
			else {
				if (account.phone == null) {
					bindPhoneDialog.show();
				}
				else {
					submitOrder();
				}
			}
		}
	}

	/**
	 * initViews sets this activity as its listener; onCountdownTick schedules its steps through
	 * it.
	 */
	CountdownHandler countdownHandler = new CountdownHandler();

	private int countDown = 0;

	/**
	 * Post-decrement: returns the value before lowering it, so the first step shows 60.
	 */
	public int decrementCountDown() {
		return countDown--;
	}

	@Override
	protected void onButtonClicked(int id) {
		switch (id) {
		//点击头部返回按钮
		case 4:
			finish();
			break;
		}
	}

	@Override
	public void setPriceText(String text) {
		subtotalText.setText(text);
	}

	/**
	 * The subtotal is (nowprice − cut) × amount plus attribute surcharges, a cut of flag "10"
	 * taken once instead of per unit. A surcharge on a
	 * binding attribute scales with the amount, while a non-binding one is added once. For
	 * example, a price of 10, a cut of 2 and a binding surcharge of 3 at amount 2 gives 20 + 6 − 4
	 * = 22.
	 */
	@Override
	public void updatePrice(int amount) {
		// Converting through Double.toString keeps short decimals such as 9.9 exact, where new
		// BigDecimal(double) would carry the binary expansion.
		BigDecimal nowPrice = new BigDecimal(Double.toString(deal.nowprice));
		// Stores the amount in the field read by the discount-row handler.
		quantity = new BigDecimal(Integer.toString(amount));
		BigDecimal cutAmount_temp = new BigDecimal(Double.toString(cutAmount));
		// Cut flag "10" is one discount per order; the others are per unit.
		BigDecimal cutCount = cutFlag.equals("10") ? BigDecimal.ONE : quantity;
		// Surcharges apply only to "stuff" deals with attributes; other types use price times
		// amount minus the cut. With flag "10", price 10, cut 2 and amount 3 give 30 − 2 = 28.
		if (deal.type.equals("stuff")) {
			if (deal.physicalAttrs.size() > 0) {
				BigDecimal attr_price = new BigDecimal("0");
				for (int i = 0; i < deal.physicalAttrs.size(); i++) {
					if (selectedAttrs.containsKey(deal.physicalAttrs.get(i))) {
						if (selectedAttrs.get(deal.physicalAttrs.get(i)).binding) {
							BigDecimal bi_nowPrice = new BigDecimal(Double.toString(selectedAttrs.get(deal.physicalAttrs.get(i))
									.price_moves
									.doubleValue()));
							//当属性的价格变动为0时，不显示金钱
							if(selectedAttrs.get(deal.physicalAttrs.get(i)).price_moves.doubleValue() != 0){
								// The row label shows the binding surcharge times the amount, so 3
								// at amount 2 reads 6.
								attrPriceViews.get(deal.physicalAttrs.get(i).id).setText(AppUtils.trimTrailingZeros(bi_nowPrice.multiply(quantity).doubleValue()+"")+"元");
							}
							attr_price = attr_price.add(bi_nowPrice.multiply(quantity));
						}
						else {
							// A non-binding surcharge is added once: 5 at price 10 and amount 2
							// gives 25 with no cut.
							BigDecimal temp_price = new BigDecimal(Double.toString(selectedAttrs.get(deal.physicalAttrs.get(i)).price_moves.doubleValue()));
							attr_price = attr_price.add(temp_price);
						}
					}
				}
				subtotalText.setText(AppUtils.trimTrailingZeros(nowPrice.multiply(quantity).add(attr_price).subtract(cutAmount_temp.multiply(cutCount))
						.doubleValue()+"")+"元");
			}
			else {
				subtotalText.setText(AppUtils.trimTrailingZeros(nowPrice.multiply(quantity).subtract(cutAmount_temp.multiply(cutCount))
						.doubleValue()+"")+"元");
			}

		}
		else {
			subtotalText.setText(AppUtils.trimTrailingZeros(nowPrice.multiply(quantity).subtract(cutAmount_temp.multiply(cutCount))
					.doubleValue()+"")+"元");
		}
		// Written even when promotionsText is hidden; with no cut it reads zero.
		promotionsText.setText("(已优惠" + AppUtils.trimTrailingZeros((new BigDecimal(String.valueOf(cutAmount))).multiply(cutCount).toString()) + "元)");
	}

	public void setCountDown(int w) {
		countDown = w;
	}

	@Override
	public void onCountdownTick(int what) {
		switch (what) {
		// countdown started
		case 0:
			setCountDown(COUNT_DOWN);
			countdownHandler.sendEmptyMessage(2);
			getCodeButton.setEnabled(false);
			break;

		// one tick
		case 2:
			if (getRemainingCountDown() > 0) {
				getCodeButton.setText("(" + String.valueOf(decrementCountDown()) + ")" + "重新获取");
				countdownHandler.sendEmptyMessage(1);
			}
			else {
				codeAvailable = true;
				getCodeButton.setText("重新获取");
				getCodeButton.setEnabled(codeAvailable && phoneValid);
			}
			break;

		// wait a second before the next tick
		case 1:
			countdownHandler.sendEmptyMessageDelayed(2, 1000);
			break;
		}
	}

	/**
	 * One less than countDown, so the loop stops while countDown is still 1.
	 */
	public int getRemainingCountDown() {
		return countDown - 1;
	}

	/**
	 * Only the result code is checked, so any RESULT_OK result, such as from the login screen,
	 * leaves quick-login mode and reloads the deal.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (resultCode) {
		case RESULT_OK:
			hideQuickLogin();
			new LoadDealTask(this, this).execute(deal.id);
			break;
		}
	}
}
