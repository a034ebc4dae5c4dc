/*
 * Shows a deal's detail page in a WebView above a bar with the price, the original value and a buy
 * button. onCreate reads the deal and its id from the launching intent before initViews, because
 * the page address needs the id and the price bar needs the deal. updatePriceViews picks the
 * button label, then updateButtonState may override it and disable the button.
 */
package net.teldemex.tg.function.deal;

import android.annotation.SuppressLint;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.huituan.www.R;

import net.teldemex.groupbuy.BaseActivity;
import net.teldemex.tg.facade.ApiClient;
import net.teldemex.tg.common.web.ProgressWebChromeClient;
import net.teldemex.tg.common.util.AppUtils;
import net.teldemex.tg.service.model.Deal;

public class DealAbout extends BaseActivity implements View.OnClickListener {

	private WebView webView;
	private ProgressBar progressBar;
	private String dealId;
	private View buyLayout;
	private TextView priceText;
	private TextView valueText;
	private TextView buyButton;
	private ProgressBar loadingProgressBar;
	private Deal deal;

	@SuppressLint("SetJavaScriptEnabled")
	private void initViews() {
		loadingProgressBar = showLoadingIndicator();
		progressBar = (ProgressBar) findViewById(R.id.progress);
		webView = (WebView) findViewById(R.id.deal_about_content);
		// 设置Web视图
		webView.setWebChromeClient(new ProgressWebChromeClient(progressBar,loadingProgressBar));
		// The deal id and the client token go into the query string, so a null dealId becomes the
		// text "null".
		webView.loadUrl("https://www.groupbuy.example/api.php?r=/product/info&appcode=YOUR_APP_CODE&data-render=3g:content&id="+dealId+"&token="+ApiClient.getInstance(this).getToken());
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setBlockNetworkImage(false);
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
		webView.getSettings().setBuiltInZoomControls(true);
		// Tapped links load in this same WebView, and returning true marks them handled.
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});
		webView.clearCache(true);


		buyLayout = findViewById(R.id.buy_layout);
		priceText = (TextView) findViewById(R.id.price);
		valueText = (TextView) findViewById(R.id.value);
		buyButton = (TextView) findViewById(R.id.buy);
		buyButton.setOnClickListener(this);
		updatePriceViews();

	}

	/**
	 * Does nothing without a deal. A non-null presell string becomes the button label. Otherwise a
	 * yungou of null or "0" means a normal sale with the original price struck through, and any
	 * other yungou shows the participate label with no strike.
	 */
	private void updatePriceViews() {
		if (deal != null) {
			if (deal.presell==null){
				if(deal.yungou==null||deal.yungou.equals("0")){
					if (deal.type.equals("prize")) {
						buyButton.setText(getString(R.string.deal_btn_prize_now));
					} else {
						buyButton.setText("立即抢购");
					}
					valueText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG|Paint.ANTI_ALIAS_FLAG);
					valueText.setText(AppUtils.trimTrailingZeros(deal.price+"")+"元");
				}
				else{
					buyButton.setText("立即云购");
					valueText.getPaint().setFlags(0);
					valueText.setText("即可参与");
				}
				
			}else{
				buyButton.setText(deal.presell);
			}
			// Runs after the label is chosen, so a not-started, ended or sold-out label replaces
			// it.
			updateButtonState();
			priceText.setText(AppUtils.trimTrailingZeros(deal.nowprice+""));
			// Repeats the strike-through for presell deals too.
			if (deal.presell != null || deal.yungou == null || deal.yungou.equals("0")) {
				valueText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG|Paint.ANTI_ALIAS_FLAG);
				valueText.setText(AppUtils.trimTrailingZeros(deal.price+"")+"元");
			}
			valueText.getPaint().setAntiAlias(true);
			
		}
	}

	/**
	 * Disables the buy button when the deal has not started, has ended or is sold out.
	 */
	private void updateButtonState() {

		// begintime is in seconds, so 1,700,000,000,500 ms becomes 1,700,000,000 and a begintime
		// of 1,700,000,100 still counts as not started. The checks run in order, so a deal that is
		// both unstarted and sold out shows "not started".
		if (System.currentTimeMillis()/1000 < deal.begintime) {
			buyButton.setEnabled(false);
			buyButton.setText("未开始");
		} 
		else if (deal.time_remain < 1) {
			buyButton.setEnabled(false);
			buyButton.setText("已结束");
		} else if (deal.surplus < 1) {
			buyButton.setEnabled(false);
			buyButton.setText("卖光了");
		}
	}

	@Override
	protected void onButtonClicked(int id) {
		if (id == 4) {
			this.finish();
		}
	}

	@Override
	public void onClick(View v) {
		if (v == buyButton) {
			AppUtils.openSubmitOrder(this, deal);
		}
		super.onClick(v);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before the base onCreate adds content.
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		super.onCreate(savedInstanceState);
		super.setContentLayout(R.layout.deal_about);
		showTitleText("本单详情");
		deal = (Deal) getIntent().getSerializableExtra("net.teldemex.tg.intent.extra.EXTRA_DEAL");
		dealId = getIntent().getStringExtra("net.teldemex.tg.intent.extra.DEALID");

		initViews();
	}
}
