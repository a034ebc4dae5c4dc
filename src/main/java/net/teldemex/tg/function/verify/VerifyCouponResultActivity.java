/*
 * Shows a fetched coupon for confirmation before it is consumed. onCreate reads the Coupon from
 * the intent. bindData then adds one row per extra attribute in coupon.dsp and sums their
 * price_moves into extraTotal. It also fills the deal name, unit price, count and total, each with
 * its number coloured by highlightText. Confirm starts ConsumeCouponTask with the coupon's number
 * and password; on success that task finishes this screen with RESULT_OK, while cancel just
 * finishes.
 */
package net.teldemex.tg.function.verify;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huituan.www.R;

import java.math.BigDecimal;
import java.util.Iterator;

import net.teldemex.groupbuy.BaseActivity;
import net.teldemex.tg.common.util.AppUtils;
import net.teldemex.tg.service.model.Coupon;
import net.teldemex.tg.service.model.PhysicalAttrSub;

public class VerifyCouponResultActivity extends BaseActivity implements
		View.OnClickListener {
	private TextView dealTitle;
	private TextView dealPrice;
	private TextView dealNum;
	private TextView amountView;
	private TextView couponNumView;
	private LinearLayout stuffTypeLayout;
	private Button confirmButton;
	private Button cancelButton;
	private Coupon coupon;
	/**
	 * Reused by every highlightText call, which clears it first; bindData creates it before the
	 * first call.
	 */
	private SpannableStringBuilder spannableText;
	/**
	 * Package-private so ConsumeCouponTask can cancel it.
	 */
	ProgressDialog progressDialog;
	/**
	 * Sum of the dsp extra prices, added to in bindData; a second bindData call would count them
	 * twice and add duplicate rows.
	 */
	private double extraTotal = 0.0D;

	private void initViews() {
		this.dealTitle = ((TextView) findViewById(R.id.deal_title));
		this.dealPrice = ((TextView) findViewById(R.id.deal_price));
		this.dealNum = ((TextView) findViewById(R.id.deal_num));
		this.amountView = ((TextView) findViewById(R.id.amount));
		this.couponNumView = ((TextView) findViewById(R.id.super_tip_coupon_num));
		this.confirmButton = ((Button) findViewById(R.id.btn_confirm));
		this.confirmButton.setOnClickListener(this);
		this.cancelButton = ((Button) findViewById(R.id.btn_cancel));
		this.cancelButton.setOnClickListener(this);
		this.stuffTypeLayout = ((LinearLayout) findViewById(R.id.ll_stuff_type));

		progressDialog = new ProgressDialog(this);
		progressDialog.setCancelable(false);
	}

	private void highlightText(TextView textView, String entire, String part) {
		this.spannableText.clear();
		this.spannableText.clearSpans();
		// The span starts one character before the first match of part, to cover the preceding
		// symbol. If part is missing, start becomes -2 and the text is shown without colour.
		int start = entire.indexOf(part) - 1;
		// E.g. entire "Price ￥20" and part "20": indexOf is 7, so start is 6 and end is 9,
		// colouring "￥20".
		int end = start + part.length() + 1;
		this.spannableText.append(entire);
		if (start >= 0) {
			this.spannableText.setSpan(new ForegroundColorSpan(getResources()
					.getColor(R.color.verify_text_red)), start, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		}
		textView.setText(this.spannableText);
	}

	private void bindData() {
		if (this.coupon.dsp.size() > 0) {
			this.stuffTypeLayout.setVisibility(View.VISIBLE);
			for (Iterator iterator = this.coupon.dsp.iterator(); iterator.hasNext();) {
				PhysicalAttrSub physicalAttrSub = (PhysicalAttrSub) iterator.next();
				View tvVerifyDsp = LayoutInflater.from(this).inflate(
						R.layout.tv_verify_dsp, null);
				((TextView) tvVerifyDsp.findViewById(R.id.title))
						.setText(new StringBuilder(String
								.valueOf(physicalAttrSub.name)).append(":   ")
								.toString());
				((TextView) tvVerifyDsp.findViewById(R.id.attrs))
						.setText(new StringBuilder("￥").append(
								AppUtils.trimTrailingZeros(String
										.valueOf(physicalAttrSub.price_moves)))
								.toString());
				this.extraTotal = (physicalAttrSub.price_moves + this.extraTotal);
				this.stuffTypeLayout.addView(tvVerifyDsp);
			}
		}
		this.dealTitle.setText(this.coupon.deal.name);
		this.spannableText = new SpannableStringBuilder();
		// The same trimmed string is both shown and searched for the highlight, so it matches
		// exactly.
		String nowPrice = AppUtils.trimTrailingZeros(String.valueOf(coupon.deal.nowprice));
		highlightText(dealPrice, String.format(
				getResources().getString(R.string.super_confirm_price),nowPrice), nowPrice);
		String num = this.coupon.mutis;
		highlightText(this.dealNum, String.format(getResources().getString(
				R.string.super_confirm_num), num), num);
		// Total = nowprice × mutis + extraTotal, computed in BigDecimal from the values' string
		// forms so the product and sum carry no binary rounding before the final doubleValue. E.g.
		// nowprice 19.9, mutis "2" and extras 1.5 give 39.8 + 1.5 = 41.3.
		String amount = String.valueOf(new BigDecimal(String.valueOf(coupon.deal.nowprice)).multiply(new BigDecimal(String.valueOf(coupon.mutis))).add(new BigDecimal(String.valueOf(extraTotal))).doubleValue());
		amount = AppUtils.trimTrailingZeros(amount);
		highlightText(this.amountView, String.format(
				getResources().getString(R.string.super_confirm_amount), amount),
				amount);
		// The coupon count reuses num, the same mutis string shown on the count line.
		highlightText(this.couponNumView, String.format(getResources()
				.getString(R.string.verify_superconfirm_tip1), num), num);
	}

	@Override
	protected void onButtonClicked(int buttonId) {
		switch (buttonId) {
		default:
			break;
		case 4:
			finish();
		}
	}

	@Override
	public void onClick(View view) {
		if (view == this.confirmButton) {
			progressDialog.show();
			progressDialog.setMessage("正在消费，请稍候");
			new ConsumeCouponTask(this, this,
					this.coupon.number, this.coupon.password)
					.execute(new Void[0]);
		} else if (view == this.cancelButton) {
			finish();
		}
		// super.onClick runs after either button, including after finish.
		super.onClick(view);
	}

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentLayout(R.layout.verify_super_confirm);
		showTitleFromResource(R.string.superconfirm_title);
		// VerifyCouponTask puts the coupon under this key. initViews must run before bindData,
		// which writes into the views.
		this.coupon = ((Coupon) getIntent().getSerializableExtra(
				"net.teldemex.tg.intent.extra.EXTRA_COUPON"));
		initViews();
		bindData();
	}
}
