/*
 * Shows one deal's detail screen and keeps its buy, cart, collection and share actions in step
 * with the deal's state. onCreate reads an optional Deal and deal id from the intent, builds every
 * view in initViews, binds any Deal it was given at once, then starts LoadDealTask for the id.
 * bindDeal fills the image, tags, discount rows, prices, sales and countdown, then ends with
 * updateBuyButton. That method decides whether buying is enabled and whether the cart bar shows.
 * The shared deal field is read by the click listeners and toolbar actions, so they expect a bound
 * deal by the time they run. Collection toggles go through server tasks when logged in, or else
 * through the local "DataCache.collection" cache plus a broadcast.
 */
package net.teldemex.tg.function.deal;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.preference.PreferenceManager;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.huituan.www.R;

import java.util.ArrayList;
import java.util.List;

import net.teldemex.tg.common.CommonConstants;
import net.teldemex.tg.common.api.ApiUrls;
import net.teldemex.tg.common.cache.CacheManager;
import net.teldemex.tg.common.util.AccountHelper;
import net.teldemex.tg.common.util.AppUtils;
import net.teldemex.tg.common.views.DealDeatilScrollView;
import net.teldemex.tg.common.views.NeedKnowItemView;
import net.teldemex.tg.common.views.PointsLoopView;
import net.teldemex.tg.common.views.RecommendView;
import net.teldemex.tg.common.views.ScrollListener;
import net.teldemex.tg.function.cart.CartListActivity;
import net.teldemex.tg.function.seller.SellerDetailActivity;
import net.teldemex.tg.function.share.ShareDialog;
import net.teldemex.tg.service.datasource.DealDataSource;
import net.teldemex.tg.service.model.Cut;
import net.teldemex.tg.service.model.Deal;
import net.teldemex.tg.service.model.DealList;
import net.teldemex.tg.service.model.Seller;
import net.teldemex.tg.service.tasks.OnlyResultTask;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Views are created once in initViews; bindDeal and the show methods may run again on reload and
 * must clear the containers they refill.
 */
public class DealDetailActivity extends BaseScrollviewActivity implements OnClickListener, ScrollListener {
	/**
	 * Cleared by disableAutoLoad and set again by resetLoading; while false, loadDeal starts no
	 * task.
	 */
	private boolean loadEnabled = true;
	boolean dealLoaded = false;
	private ImageLoader imageLoader;
	private DisplayImageOptions displayOptions;
	CountDownTimer countDownTimer;

	private ImageView dealImage;
	private View scrollBottom;
	private View topBar;
	private TextView priceText;
	private TextView valueText;
	private TextView buyButton;
	private TextView merchantName;
	private TextView titleText;
	private LinearLayout dealTags;
	PointsLoopView loadTips;
	private LinearLayout cutsContainer; 
	Deal deal;

	TextView remainingTime;
	TextView salesText;

	View ratingView;
	RatingBar ratingBar;
	TextView ratingText;
	TextView ratingCount;

	private View merchantContainer;
	TextView branchNameLabel;
	TextView branchAddress;
	TextView branchDistance;
	View allSellerContainer;
	TextView allSellerText;

	private View purchaseNotesLayout;
	LinearLayout purchaseNotes;
	View needKnowLabel;

	View packageLayout;
	LinearLayout packageContainer;

	private View cartBar;
	String dealId;

	private RecommendView recommendView;

	private SharedPreferences prefs;
	/**
	 * Read from preferences in initViews; when true, loadImage hides the picture on mobile
	 * networks.
	 */
	private boolean no3gPictures = false;

	protected void disableAutoLoad() {
		this.loadEnabled = false;
	}

	/**
	 * appendResults is passed to the task unchanged; onCreate passes false and onResultOk passes
	 * true.
	 */
	final void loadDeal(String dealId, boolean appendResults) {
		if (this.loadEnabled == true)
			new LoadDealTask(this, this, appendResults).execute(new String[] { dealId });
	}

	/**
	 * Tells other screens the collection state of this deal id changed; newState is true when it
	 * was just collected.
	 */
	void broadcastCollectionChange(boolean newState) {
		Intent intent = new Intent();
		intent.putExtra("net.teldemex.tg.intent.extra.DEALID", dealId);
		intent.putExtra("net.teldemex.tg.intent.extra.EXTRA_COLLECTION_CHANGED", newState);
		intent.setAction("net.teldemex.tg.action.ACTION_CHANGE_COLLECTION");
		sendBroadcast(intent);
	}

	/**
	 * Must run before bindDeal, since every field bindDeal writes to is assigned here, including
	 * cartBar through initCartBar.
	 */
	private void initViews() {
		View contentView = LayoutInflater.from(this).inflate(R.layout.fragment_dealdetail, null);

		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		no3gPictures = prefs.getBoolean("net.teldemex.tg.intent.setting.SETTING_3G_NO_PIC", false);
		imageLoader = ImageLoader.getInstance();
		initImageOptions();

		dealImage = (ImageView) contentView.findViewById(R.id.pic);
		dealImage.setOnClickListener(new AlbumClickListener(this));
		DisplayMetrics outMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
		int width = outMetrics.widthPixels;
		ViewGroup.LayoutParams laParams = dealImage.getLayoutParams();
		// Keeps the picture at a width-to-height ratio of 1.67; for example, a 1080 px wide screen
		// gives 1080 / 1.67 = 646.7, cut to 646 px high.
		laParams.height = (int) (width / 1.67);
		dealImage.setLayoutParams(laParams);
		scrollBottom = contentView.findViewById(R.id.myscorllbottom);
		topBar = contentView.findViewById(R.id.myscorlltop);
		priceText = (TextView) topBar.findViewById(R.id.price);
		valueText = (TextView) topBar.findViewById(R.id.value);
		buyButton = (TextView) topBar.findViewById(R.id.buy);
		salesText = (TextView) contentView.findViewById(R.id.sales);
		buyButton.setOnClickListener(this);

		dealTags = (LinearLayout) contentView.findViewById(R.id.deal_tags);

		ratingView = contentView.findViewById(R.id.rating);
		ratingView.setOnClickListener(new EvaluationClickListener(this));
		ratingBar = (RatingBar) contentView.findViewById(R.id.rating_bar);
		ratingText = (TextView) contentView.findViewById(R.id.rating_text);
		ratingCount = (TextView) contentView.findViewById(R.id.rating_count);
		merchantName = (TextView) contentView.findViewById(R.id.branchname);
		titleText = (TextView) contentView.findViewById(R.id.title);

		loadTips = (PointsLoopView) contentView.findViewById(R.id.loadtips);
		loadTips.restart();

		merchantContainer = contentView.findViewById(R.id.merchant_container);
		branchNameLabel = (TextView) contentView.findViewById(R.id.branch_name);
		branchAddress = (TextView) contentView.findViewById(R.id.branch_address);
		branchDistance = (TextView) contentView.findViewById(R.id.branch_distance);
		allSellerContainer = contentView.findViewById(R.id.all_seller_container);
		allSellerText = (TextView) contentView.findViewById(R.id.all_seller_container_text);
		contentView.findViewById(R.id.branch_info).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(DealDetailActivity.this, SellerDetailActivity.class);
				Seller seller = new Seller();
				seller.id = deal.sellerid;
				intent.putExtra("net.teldemex.tg.intent.extra.EXTRA_SELLER", seller);
				startActivity(intent);
			}

		});
		contentView.findViewById(R.id.branch_call_button).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// A comma-separated phone field with two or more numbers opens a chooser of them;
				// anything else is dialled as it stands.
				if (deal.sellerphone != null && deal.sellerphone.split(",").length > 1) {
					new AlertDialog.Builder(DealDetailActivity.this).setItems(
							deal.sellerphone.split(","),
							new PhoneDialListener(DealDetailActivity.this)).create().show();
				} else {
					Intent intent = new Intent("android.intent.action.DIAL", Uri.parse("tel:" + deal.sellerphone));
					startActivity(intent);
				}
			}

		});

		contentView.findViewById(R.id.check_detail_container).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				AppUtils.openDealAbout(DealDetailActivity.this, deal, dealId);
			}

		});

		remainingTime = (TextView) contentView.findViewById(R.id.remaining_time);

		((DealDeatilScrollView) scrollView.getRefreshableView()).setScrollListener(this);

		// The pinned top bar is placed by hand in onScrollChanged, and a layout pass would put it
		// back, so each global layout re-applies the current scroll offset.
		scrollView.getViewTreeObserver().addOnGlobalLayoutListener(new OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				onScrollChanged(((ScrollView) scrollView.getRefreshableView()).getScrollY());
			}

		});

		scrollView.setOnRefreshListener(new DealRefreshListener(this));

		scrollView.addView(contentView);

		initCartBar();
		purchaseNotes = (LinearLayout) contentView.findViewById(R.id.purchase_notes);
		needKnowLabel = contentView.findViewById(R.id.needknow_label);
		purchaseNotesLayout = contentView.findViewById(R.id.purchase_notes_layout);

		packageLayout = contentView.findViewById(R.id.dealinfo_package_layout);
		packageContainer = (LinearLayout) contentView.findViewById(R.id.dealinfo_package);

		recommendView = (RecommendView) contentView.findViewById(R.id.recommend_view);
		
		cutsContainer = (LinearLayout) this.findViewById(R.id.deal_cuts); 
	}

	/**
	 * Inflates the bottom cart bar hidden; only updateBuyButton makes it visible.
	 */
	private void initCartBar() {
		View view = LayoutInflater.from(this).inflate(R.layout.cart_bottom_tab, null);
		cartBar = view.findViewById(R.id.root_cart_view);
		cartBar.setVisibility(View.GONE);
		view.findViewById(R.id.add_cart).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// checkNetwork returns true when the user is not logged in and has been sent to
				// login, so the request is made only when it returns false.
				if (!checkNetwork()) {
					showProgressDialog("正在处理...");
					OnlyResultTask task = new OnlyResultTask(DealDetailActivity.this);
					List<NameValuePair> params = new ArrayList<NameValuePair>();
					params.add(new BasicNameValuePair("product_id", deal.id));
					task.execute(new List[] { params });
				}

			}

		});

		view.findViewById(R.id.look_cart).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!checkNetwork()) {
					Intent intent = new Intent(DealDetailActivity.this, CartListActivity.class);
					startActivity(intent);
				}
			}

		});

		rootCartLayout.addView(view);
	}

	private void initImageOptions() {
		int defaultImage = R.drawable.defalut_image;
		displayOptions = new DisplayImageOptions.Builder().showImageOnLoading(defaultImage)
				.showImageForEmptyUri(R.drawable.list_thumbnail_none_m).showImageOnFail(R.drawable.list_thumbnail_none_m).cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
				.build();
	}

	/**
	 * Returns quietly when no deal is bound yet, which happens in onCreate when the intent carried
	 * only an id.
	 */
	final void bindDeal() {
		if (deal == null) {
			return;
		}

		loadImage();
		fillTags();
		fillCuts();

		// Only a true flag sets the icon here; a false or null flag leaves the icon as it already
		// is.
		if (deal.favorite != null && deal.favorite == true) {
			setFavorite(true);
		}

		priceText.setText(AppUtils.trimTrailingZeros(deal.nowprice + ""));
		
		// A presell text takes the button label and leaves valueText untouched; otherwise
		// cloud-buy deals get a plain caption and other deals a struck-through original price.
		if (deal.presell == null) {
			if (deal.yungou != null && !deal.yungou.equals("0")) { // 云购商品, 按钮显示为立即云购
				buyButton.setText("立即云购");
				// Clearing all paint flags removes any strike-through left from an earlier bind;
				// anti-aliasing is set back on below.
				valueText.getPaint().setFlags(0);
				valueText.setText("即可参与");
			} else {
				if (deal.type.equals("prize")) { 
					buyButton.setText(getString(R.string.deal_btn_prize_now));
				} else { 
					buyButton.setText("立即抢购");
				}
				valueText.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);
				valueText.setText(AppUtils.trimTrailingZeros(deal.price + "") + "元");
			}
		} else {
			buyButton.setText(deal.presell);
		}

		valueText.getPaint().setAntiAlias(true);

		merchantName.getPaint().setAntiAlias(true);
		merchantName.setText(deal.name);
		titleText.setText(Html.fromHtml(deal.intro));

		recommendView.loadRecommend(this,  deal.id);

		salesText.setText("已售" + deal.sells_count + ",剩余" + deal.surplus);
		
		// Cancelling the old timer keeps a rebind from leaving two timers writing to
		// remainingTime.
		if (countDownTimer != null) {
			countDownTimer.cancel();
		}
		// time_remain is in seconds and is turned into milliseconds; each tick passes whole
		// seconds left, and onFinish passes -1.
		countDownTimer = new CountDownTimer(deal.time_remain * 1000L, 1000L) {
			@Override
			public void onFinish() {
				remainingTime.setText(AppUtils.formatCountdown(-1L));
			}

			@Override
			public void onTick(long millisUntilFinished) {
				remainingTime.setText(AppUtils.formatCountdown((millisUntilFinished / 1000L)));
			}
		};
		countDownTimer.start();
		// Runs last so the not-started, ended and sold-out labels override the button text set
		// above.
		updateBuyButton();
	}

	/**
	 * Lays tags out two per row under a first child that is never removed; if tags is null the old
	 * rows stay.
	 */
	private void fillTags() {
		if (deal.tags != null) {
			if (dealTags.getChildCount() > 1) {
				dealTags.removeViews(1, dealTags.getChildCount() - 1);
			}

			int viewCount = 0;
			if (deal.tags.size() != 0) {
				// Rounds up so an odd last tag still gets a row; 5 tags give 5 / 2 + 1 = 3 rows.
				viewCount = deal.tags.size() % 2 == 0 ? deal.tags.size() / 2 : deal.tags.size() / 2 + 1;
			}

			for (int i = 0; i < viewCount; i++) {
				View view = LayoutInflater.from(this).inflate(R.layout.deal_tags_item, null);
				// Row i takes tags 2i and 2i+1 at most; with 5 tags the third row holds only tag
				// 4.
				for (int j = i * 2, k = 0; j < deal.tags.size() && k < 2; k++, j++) {
					// Even indexes fill the left text; odd ones make the right text visible and
					// fill it.
					if (j % 2 == 0) {
						((TextView) view.findViewById(R.id.text)).setText(deal.tags.get(j).name);
					} else {
						((TextView) view.findViewById(R.id.text_next)).setVisibility(View.VISIBLE);
						((TextView) view.findViewById(R.id.text_next)).setText(deal.tags.get(j).name);
					}
				}

				dealTags.addView(view);
			}
		}
	}
	
	private void loadImage() {
		try {
			// Skips the download only when the setting is on and the device is on a mobile
			// network.
			boolean no3gImage = no3gPictures && AppUtils.isMobileNetwork(this);
			if (no3gImage) {
				dealImage.setVisibility(View.GONE);
			} else {
				dealImage.setVisibility(View.VISIBLE);
				imageLoader.displayImage(ApiUrls.getInstance(this).getLargeImageUrl(deal.img), dealImage, displayOptions);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Rebuilds the discount list: one row per Cut, then extra rows for rebate, VIP level limit and
	 * cloud buying in that order.
	 */
	private void fillCuts() {
		cutsContainer.removeAllViews(); 
		
		for(Cut cut : deal.cuts) {				
			View view = LayoutInflater.from(this).inflate(R.layout.listitem_discout, null);
			((TextView) view.findViewById(R.id.discount)).setText(cut.desc);
			cutsContainer.addView(view);
		} 
		if(deal.rebate_money > 0 ) {
			View view = LayoutInflater.from(this).inflate(R.layout.listitem_discout, null);
			((TextView) view.findViewById(R.id.tag)).setText("返");
			((TextView) view.findViewById(R.id.discount)).setText("购买此产品可获得返现"+deal.rebate_money+"元");
			cutsContainer.addView(view);
		}
		if(deal.limit_level > 0) {
			View view = LayoutInflater.from(this).inflate(R.layout.listitem_discout, null);
			((TextView) view.findViewById(R.id.tag)).setText("限");
			((TextView) view.findViewById(R.id.discount)).setText("仅限VIP"+deal.limit_level+"和更高等级用户购买");
			cutsContainer.addView(view);
		}
		if(deal.yungou != null && !deal.yungou.equals("0")) {
			View view = LayoutInflater.from(this).inflate(R.layout.listitem_discout, null);
			((TextView) view.findViewById(R.id.tag)).setText("购");
			((TextView) view.findViewById(R.id.discount)).setText("云购商品购买人次越多获得几率也越高");
			cutsContainer.addView(view);
		}
	} 

	/**
	 * The checks run in order, so a deal not yet started shows as not started even if it is also
	 * sold out; begintime is compared in seconds.
	 */
	final void updateBuyButton() {
		if ((System.currentTimeMillis() / 1000) < deal.begintime) {
			cartBar.setVisibility(View.GONE);
			buyButton.setEnabled(false);
			buyButton.setText("未开始");
		} else if (deal.time_remain < 1) {
			cartBar.setVisibility(View.GONE);
			buyButton.setEnabled(false);
			buyButton.setText("已结束");
		} else if (deal.surplus < 1) {
			cartBar.setVisibility(View.GONE);
			buyButton.setEnabled(false);
			buyButton.setText("卖光了");
		} else {
			buyButton.setEnabled(true);
			// cart is always "1", so the cart bar depends only on the deal not being a prize and
			// CommonConstants.value being "1".
			String cart = "1";
			if ((cart != null && cart.equals("1")) && !deal.type.equals("prize") && CommonConstants.value != null
					&& CommonConstants.value.equals("1")) {
				cartBar.setVisibility(View.VISIBLE);
			} else {
				cartBar.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Returns true when the user is not logged in, after opening the login screen; callers act
	 * only on false.
	 */
	final boolean checkNetwork() {
		boolean result = false;
		// 判断是否已经登录
		if (!AccountHelper.isLoggedIn(this)) { // 没有登录
			result = true;
			AppUtils.openLogin(this);
		}

		return result;
	}

	final void showRatingAndMerchant() {
		ratingView.setVisibility(View.VISIBLE);
		merchantContainer.setVisibility(View.VISIBLE);
		purchaseNotesLayout.setVisibility(View.VISIBLE);
		recommendView.setVisibility(View.VISIBLE);
		this.cutsContainer.setVisibility(View.VISIBLE); 
	}

	final void showNeedKnow() {
		purchaseNotes.setVisibility(View.VISIBLE);
		needKnowLabel.setVisibility(View.VISIBLE);
		purchaseNotes.removeAllViews();
		
		// The whole needKnow content goes into a single item view, replacing whatever was there.
		NeedKnowItemView item = new NeedKnowItemView(this, deal.needKnow);
		purchaseNotes.addView(item);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Both extras are optional; a passed Deal is shown at once, while the id drives the fresh
		// load.
		if (getIntent().getSerializableExtra("net.teldemex.tg.intent.extra.EXTRA_DEAL") != null) {
			deal = (Deal) getIntent().getSerializableExtra("net.teldemex.tg.intent.extra.EXTRA_DEAL");
		}
		if (getIntent().getSerializableExtra("net.teldemex.tg.intent.extra.DEALID") != null) {
			dealId = (String) getIntent().getSerializableExtra("net.teldemex.tg.intent.extra.DEALID");
		}

		showTitleText(getString(R.string.deal_detail));
		showFavoriteButton();
		showShareButton();
		initViews();
		bindDeal();

		loadDeal(dealId, false);
	}

	@Override
	public void onScrollChanged(int offset) {
		// 滑动
		offset = Math.max(offset, scrollBottom.getTop());
		topBar.layout(0, offset, topBar.getWidth(), topBar.getHeight() + offset);
	}

	@Override
	public void onClick(View v) {
		if (v == buyButton) {
			// dealLoaded is never set in this class; until it is true, the buy button only shows a
			// wait message.
			if (dealLoaded) {
				AppUtils.openSubmitOrder(this, deal);
			} else {
				AppUtils.showMessageFor(this, "正在获取团购信息,请稍后", Toast.LENGTH_SHORT);
			}
		}

		// Other clicks are left to the base class.
		super.onClick(v);
	}

	@Override
	protected void onButtonClicked(int buttonId) {
		switch (buttonId) {
		// Button id 6 toggles the collection: online through a collect or cancel task keyed by
		// pid, offline through the local cache.
		case 6: {
			if (AccountHelper.isLoggedIn(DealDetailActivity.this)) {
				List<NameValuePair> list = new ArrayList<NameValuePair>();
				list.add(new BasicNameValuePair("pid", deal.id));

				if (Boolean.TRUE.equals(deal.favorite)) {
					new CancelCollectTask(this).execute(list);
				} else {
					new CollectDealTask(this).execute(list);
				}

			} else {
				// Offline, the icon, the deal flag, the broadcast and the cache are all updated at
				// once, with no server call.
				if (!Boolean.TRUE.equals(deal.favorite)) {
					AppUtils.showMessageFor(this, getString(R.string.analyse_collect_success), Toast.LENGTH_LONG);
					setFavorite(true);
					deal.favorite = true;
					broadcastCollectionChange(deal.favorite.booleanValue());
					saveCollection(true);
				} else {
					AppUtils.showMessageFor(this, getString(R.string.analyse_collect_cancel), Toast.LENGTH_LONG);
					setFavorite(false);
					deal.favorite = false;
					broadcastCollectionChange(deal.favorite.booleanValue());
					removeCollection();
				}
			}
			break;
		}
		// Button id 7 opens the share dialog for the current deal with the standard dialog
		// animation.
		case 7: {
			ShareDialog dialog = new ShareDialog(this, deal);
			int resourceId = android.R.style.Animation_Dialog;
			dialog.getWindow().setWindowAnimations(resourceId);
			dialog.show();
			break;
		}
		// Button id 4 returns RESULT_OK with the original intent, then closes.
		case 4: {
			setResult(RESULT_OK, getIntent());
			finish();
			break;
		}
		}
	}

	/**
	 * Finds the deal in the cached list through Deal.equals and writes the list back.
	 */
	protected void removeCollection() {
		DealList collections = null;
		final String key = "DataCache.collection";
		if (key != null && !TextUtils.isEmpty(key)) {
			collections = (DealList) CacheManager.getInstance(this).readCache(key);
		}

		if (collections != null) {
			collections.listDeal.remove(deal);
		}

		if (key != null && !TextUtils.isEmpty(key)) {
			CacheManager.getInstance(this).writeCache(key, collections, true);
		}
	}
 
	/**
	 * Reads the cached list or starts an empty one; if an equal deal is already there it returns
	 * without writing, so the same deal is never stored twice.
	 */
	protected void saveCollection(boolean cacheOuttime) {
		DealList collections = null;
		final String key = "DataCache.collection";
		if (key != null && !TextUtils.isEmpty(key)) {
			collections = (DealList) CacheManager.getInstance(this).readCache(key);
		}
		if (collections == null) {
			collections = new DealList();
		}
		
		for(int i=0; i<collections.listDeal.size(); i++)	{
			if(collections.listDeal.get(i).equals(deal))  return;
		}
		
		collections.listDeal.add(deal);
		
		String key2 = "DataCache.collection";
		if (key2 != null && !TextUtils.isEmpty(key2)) {
			CacheManager.getInstance(this).writeCache(key2, collections, cacheOuttime);
		}
	}

	/**
	 * Each deal gets its own cache entry; id "123" is stored under "DataCache.deal_detail123".
	 */
	protected void cacheDealDetail(boolean cacheOutime, DealDataSource dealSource, String dealId) {
		// 缓存详细
		final String key = "DataCache.deal_detail" + dealId;
		if (key != null && !TextUtils.isEmpty(key)) {
			CacheManager.getInstance(this).writeCache(key, dealSource, cacheOutime);
		}

	}

	@Override
	protected void onResultOk() {
		loadDeal(dealId, true);
	}

	/**
	 * Ends the pull-to-refresh spinner and allows loadDeal to start tasks again.
	 */
	protected void resetLoading() {
		scrollView.onRefreshComplete();
		loadEnabled = true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the countdown so its ticks no longer write to views of a destroyed screen.
		if (countDownTimer != null) {
			countDownTimer.cancel();
		}
	}

}
