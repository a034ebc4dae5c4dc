/*
 * Builds a recommendation screen with an auto-scrolling advert pager, category and topic sections,
 * and a column of deal cards inside a pull-to-refresh scroll view. loadData starts four background
 * tasks (deals, adverts, categories, specials), but only when all four ready flags are true.
 * finishRefreshIfDone ends the pull-to-refresh once the same four flags are all true. showDeals
 * and showAdverts fill the views from loaded data. A city-switch receiver is registered in
 * initViews and unregistered in onDestroy.
 */
package net.teldemex.tg.function.deal;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.widget.GridLayout;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.huituan.www.R;

import java.util.List;

import net.teldemex.groupbuy.BaseActivity;
import net.teldemex.groupbuy.DealActivity;
import net.teldemex.tg.common.api.ApiUrls;
import net.teldemex.tg.common.util.AppUtils;
import net.teldemex.tg.common.views.AutoScrollViewPager;
import net.teldemex.tg.common.views.PointsLoopView;
import net.teldemex.tg.common.views.SetTypeTextView;
import net.teldemex.tg.function.map.MyMapActivity;
import net.teldemex.tg.service.adapter.AdvertisingAdapter;
import net.teldemex.tg.service.datasource.DealsDataSource;
import net.teldemex.tg.service.model.Advertisings;
import net.teldemex.tg.service.model.Catagory;
import net.teldemex.tg.service.model.Deal;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

public class WeekRecommendActivity extends BaseActivity {
	private AutoScrollViewPager advertPager;
	CirclePageIndicatorB indicator;

	LinearLayout dealLayout;
	PointsLoopView loadTips;
	LayoutInflater inflater;
	ImageLoader imageLoader;
	DisplayImageOptions displayOptions;
	private WeekRecommendReceiver cityReceiver;
	private PullToRefreshScrollView scrollView;
	private TextView emptyText;

	/**
	 * All four flags start true so the first loadData can start every task; both loadData and
	 * finishRefreshIfDone require all four to be true.
	 */
	boolean advertReady = true;
	boolean dealsReady = true;
	boolean catagoryReady = true;
	boolean topicReady = true;

	ViewPager cataPager;
	CirclePageIndicatorB cataIndicator;
	GridLayout topicLayout;

	List<Catagory> catagories;

	DisplayMetrics metrics;

	Advertisings advertisings;

	/**
	 * Created on the main thread; it defers the retry load from a tap on the loading tips.
	 */
	Handler handler = new Handler();

	private void initViews() {
		showCity();
		advertPager = (AutoScrollViewPager) findViewById(R.id.view_pager_advert);
		indicator = (CirclePageIndicatorB) findViewById(R.id.indicator);
		cataIndicator = (CirclePageIndicatorB) findViewById(R.id.cata_indicator);
		dealLayout = (LinearLayout) findViewById(R.id.deal_layout);
		scrollView = (PullToRefreshScrollView) findViewById(R.id.pull_scrollview);
		emptyText = (TextView) findViewById(R.id.empty_text);
		// A pull reloads with isFromCache false, so without a network it shows the retry message
		// instead of loading.
		scrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
				loadTips.showText("加载中");
				loadData(false);
			}
		});
		inflater = getLayoutInflater();
		imageLoader = ImageLoader.getInstance();
		initDisplayOptions();
		// Assigned after the refresh listener that uses it; this works because that listener only
		// runs on a later pull.
		loadTips = (PointsLoopView) findViewById(R.id.loadtips);
		loadTips.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loadTips.showText("加载中");
				// Posting defers the load to a later pass of the message loop, after the click
				// handling returns.
				handler.post(new Runnable() {
					@Override
					public void run() {
						loadData(false);
					}
				});
			}
		});

		cataPager = (ViewPager) findViewById(R.id.cata_viewpager);
		topicLayout = (GridLayout) findViewById(R.id.topic_layout);

		metrics = getResources().getDisplayMetrics();

		// Registered at most once per instance; onDestroy unregisters it only when it is non-null.
		if (cityReceiver == null) {
			cityReceiver = new WeekRecommendReceiver(WeekRecommendActivity.this);
			IntentFilter cityFilter = new IntentFilter();
			cityFilter.addAction("tg_cityswich_ok");
			registerReceiver(cityReceiver, cityFilter);
		}
	}

	void showDeals(DealsDataSource dataSource2) {
		// The empty text appears for an empty list, but the more-deals footer below is still
		// appended.
		if (dataSource2.dealList.listDeal.size() < 1) {
			emptyText.setVisibility(View.VISIBLE);
		} else {
			emptyText.setVisibility(View.GONE);
		}

		String showStyle = "0";
		if ("0".equals(showStyle)) {
			for (final Deal deal : dataSource2.dealList.listDeal) {
				// Each card is inflated without attaching to dealLayout and is added explicitly at
				// the end of the loop.
				View dealView = inflater.inflate(R.layout.listitem_deal, dealLayout, false);
				String cover = ApiUrls.getInstance(WeekRecommendActivity.this).getThumbnailImageUrl(deal.img);
				ImageView imageView = (ImageView) dealView.findViewById(R.id.image);
				// Image errors are caught per card, so one failing image does not stop the
				// remaining cards.
				try {
					imageLoader.displayImage(cover, imageView, displayOptions);
				} catch (Exception e) {
					e.printStackTrace();
				}
				((TextView) dealView.findViewById(R.id.brand)).setText(deal.flag);
				// intro is parsed as HTML and only its text content is used as the title.
				Document document = Jsoup.parse(deal.intro);
				((SetTypeTextView) dealView.findViewById(R.id.title)).setText(document.text());
				((TextView) dealView.findViewById(R.id.price)).setText(AppUtils.trimTrailingZeros("" + deal.nowprice));
				((TextView) dealView.findViewById(R.id.original_price)).setText(AppUtils.trimTrailingZeros("" + deal.price) + "元");
				// strike through the original price
				((TextView) dealView.findViewById(R.id.original_price)).getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
				// The discount badge and the struck-through original price are shown in turn: the
				// badge by default, the price only when no offer applies.
				TextView discountContainer = (TextView) dealView.findViewById(R.id.discount_container);
				TextView originalPrice = (TextView) dealView.findViewById(R.id.original_price);
				discountContainer.setVisibility(View.VISIBLE);
				originalPrice.setVisibility(View.GONE);
				// Offer precedence is a yungou value other than "0", then cuts, then rebate, then
				// VIP level. E.g. a single cut with rebate_money 0 shows a "minus N yuan" label,
				// while two cuts, or one cut plus a rebate, show the generic multi-offer text.
				if (deal.yungou != null && !deal.yungou.equals("0")) {
					discountContainer.setText("云购商品");
				} else if (deal.cuts.size() > 0) {
					if (deal.cuts.size() == 1 && deal.rebate_money <= 0) {
						discountContainer.setText("立减" + AppUtils.trimTrailingZeros(deal.cuts.get(0).cut + "") + "元");
					} else {
						discountContainer.setText("多优惠+");
					}
				} else if (deal.rebate_money > 0) {
					discountContainer.setText(" 返现" + AppUtils.trimTrailingZeros(deal.rebate_money + "") + "元");
				} else if (deal.limit_level > 0) {
					discountContainer.setText("限VIP" + deal.limit_level);
				} else {
					discountContainer.setVisibility(View.GONE);
					originalPrice.setVisibility(View.VISIBLE);
				}

				// Countdown deals ("1") show the remaining stock; all others show the sold count.
				if (deal.is_countdown.equals("1")) {
					((TextView) dealView.findViewById(R.id.ps)).setText("剩余" + deal.surplus);
				} else {
					((TextView) dealView.findViewById(R.id.ps)).setText("已售" + deal.sells_count);
				}

				// Each listener captures its own final loop deal, so every card opens the deal it
				// shows.
				dealView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						AppUtils.openDealDetail(WeekRecommendActivity.this, deal, deal.id);
					}
				});

				dealLayout.addView(dealView);
			}
		} else {
			// To get the device's width and height in terms of pixels
			DisplayMetrics display = new DisplayMetrics();
			WeekRecommendActivity.this.getWindowManager().getDefaultDisplay().getMetrics(display);
			int width = display.widthPixels;

			for (final Deal deal : dataSource2.dealList.listDeal) {
				View dealView = inflater.inflate(R.layout.listitem_week_comment, dealLayout, false);
				String cover = ApiUrls.getInstance(WeekRecommendActivity.this).getThumbnailImageUrl(deal.img);

				ImageView imageView = (ImageView) dealView.findViewById(R.id.image);

				ViewGroup.LayoutParams params = imageView.getLayoutParams();
				params.height = (int) (width / 1.67);
				imageView.setLayoutParams(params);

				try {
					imageLoader.displayImage(cover, imageView, displayOptions);
				} catch (Exception e) {
					e.printStackTrace();
				}
				((TextView) dealView.findViewById(R.id.title)).setText(deal.flag);
				((TextView) dealView.findViewById(R.id.price)).setText(AppUtils.trimTrailingZeros("" + deal.nowprice));

				if (deal.is_countdown.equals("1")) {
					((TextView) dealView.findViewById(R.id.ps)).setText("剩余" + deal.surplus);
				} else {
					((TextView) dealView.findViewById(R.id.ps)).setText("已售" + deal.sells_count);
				}

				dealView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						AppUtils.openDealDetail(WeekRecommendActivity.this, deal, deal.id);
					}
				});

				dealLayout.addView(dealView);
			}
		}

		// After all cards, a footer that opens DealActivity is appended, and then the loading tips
		// are hidden and stopped.
		View dealView = inflater.inflate(R.layout.index_more_deal, dealLayout, false);
		dealView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(WeekRecommendActivity.this, DealActivity.class);
				startActivity(intent);
			}
		});
		dealLayout.addView(dealView);
		loadTips.setVisibility(View.GONE);
		loadTips.stop();
	}

	void showAdverts(final Advertisings advertisings) {
		advertPager.setAdapter(new AdvertisingAdapter(this, advertisings));
		indicator.setViewPager(advertPager);
		// The indicator consumes every touch, so it only reflects the pager's position and cannot
		// be used to move it.
		indicator.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});

		// advertisings.time is multiplied by 1000, e.g. 5 becomes an interval of 5000.
		advertPager.setInterval(advertisings.time * 1000);
		advertPager.startAutoScroll();
		advertPager.setCurrentItem(100);
		// With fewer than two adverts the pager is flagged as single and the touch listener below
		// consumes every event, which blocks swiping; with two or more, touches reach the pager.
		advertPager.setOnly(AppUtils.listSize(advertisings.listAdvert) < 2);
		advertPager.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return AppUtils.listSize(advertisings.listAdvert) < 2;
			}
		});
	}

	void loadData(boolean isFromCache) {
		loadTips.setVisibility(View.VISIBLE);
		loadTips.restart();
		// Without a network only a cache load proceeds; a network load instead shows a retry
		// message and ends the refresh.
		if (!AppUtils.isNetworkAvailable(this) && !isFromCache) {
			loadTips.stop();
			loadTips.showText(getString(R.string.netover_again));
			scrollView.onRefreshComplete();
			scrollView.invalidate();
		} else if (advertReady && dealsReady && catagoryReady && topicReady) {

			// The deals task is not given isFromCache, unlike the other three tasks.
			new LoadDealsTask(WeekRecommendActivity.this).execute();

			if ("1".equals("1")) {
				new LoadAdvertTask(this, isFromCache).execute();
			}

			new LoadCategoryTask(this, isFromCache).execute();

			if ("1".equals("1")) {
				new LoadSpecialsTask(this, isFromCache).execute();
			}
		} else {
			scrollView.onRefreshComplete();
			scrollView.invalidate();
		}
	}

	private void initDisplayOptions() {
		displayOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.defalut_image_square).showImageForEmptyUri(R.drawable.list_thumbnail_none_m).showImageOnFail(R.drawable.list_thumbnail_none_m)
				.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).build();
	}

	/**
	 * The refresh spinner stays until all four flags are true again.
	 */
	final void finishRefreshIfDone() {
		if (dealsReady && advertReady && catagoryReady && topicReady) {
			scrollView.onRefreshComplete();
			scrollView.invalidate();
		}
	}

	@Override
	protected void onButtonClicked(int buttonId) {
		if (buttonId == 1) {
			AppUtils.openCityList(this);
		} else if (buttonId == 3) {
			AppUtils.openDealSearch(this);
		} else if (buttonId == 2) {
			Intent dealIntent = new Intent(WeekRecommendActivity.this, MyMapActivity.class);
			startActivity(dealIntent);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// initViews looks up views, so it must follow setContentLayout; the first load then takes
		// the cache path.
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.week_recommend_activity);
		showEmptyState(getString(R.string.app_name));
		initViews();
		loadData(true);
	}

	@Override
	protected void onDestroy() {
		if (cityReceiver != null) unregisterReceiver(cityReceiver);
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		// Back is consumed without calling super: it goes to handleBackPress and stops the
		// constants service, and the default back handling does not run.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			AppUtils.handleBackPress(this);
			AppUtils.stopConstantsService(this);
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

}
