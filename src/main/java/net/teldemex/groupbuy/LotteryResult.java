/*
 * Shows the result screen for a prize passed in an intent extra: its flag as the title and, unless
 * pictures are turned off on mobile data, its large image. onCreate reads the prize, binds views
 * and image options in initViews, fills them in through showPrize, then shows the loading layout
 * and starts PrizeResultTask with the prize's product id as pid. Tapping the deal info area opens
 * the deal detail screen for the same product.
 */
package net.teldemex.groupbuy;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.huituan.www.R;

import java.util.ArrayList;
import java.util.List;

import net.teldemex.tg.common.api.ApiUrls;
import net.teldemex.tg.common.util.AppUtils;
import net.teldemex.tg.function.deal.DealDetailActivity;
import net.teldemex.tg.service.model.Prize;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class LotteryResult extends BaseActivity {
	private TextView titleView;
	TextView labelView;
	TextView lotteryResultView;

	/**
	 * Set once in onCreate from the intent; showPrize, the click listener and the task parameters
	 * all read it.
	 */
	Prize prize;
	TextView phoneView;
	TextView nameView;
	TextView numberView;
	private ImageView imageView;

	private ImageLoader imageLoader;
	private DisplayImageOptions displayOptions;
	private SharedPreferences preferences;
	View resultContainer;
	/**
	 * Loading area, made visible in onCreate just before the result task starts.
	 */
	LinearLayout dataLoadLayout;
	private void initViews() {
		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		imageView = (ImageView) findViewById(R.id.image);
		titleView = (TextView) findViewById(R.id.title);
		lotteryResultView = (TextView) findViewById(R.id.lottery_result);

		nameView = (TextView) findViewById(R.id.name);
		numberView = (TextView) findViewById(R.id.number);
		phoneView = (TextView) findViewById(R.id.phone);
		labelView = (TextView) findViewById(R.id.label); 
		dataLoadLayout = (LinearLayout) findViewById(R.id.data_load);
		resultContainer = findViewById(R.id.result_container);
		findViewById(R.id.deal_detail_info).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent i = new Intent(LotteryResult.this, DealDetailActivity.class);
				// prize is read when the click happens, so it uses the value loaded in onCreate.
				i.putExtra("net.teldemex.tg.intent.extra.DEALID", prize.productid);
				startActivity(i);
			}
		});

		// Shared singleton loader; it has to be configured before displayImage is called.
		imageLoader = ImageLoader.getInstance();
		buildDisplayOptions();

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int widthPixels = (int) (dm.widthPixels);
		ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
		// Keeps the image at about 1.67:1 width to height; a 1080 px wide screen gives 1080 / 1.67
		// = 646.7, cast down to 646 px high.
		layoutParams.height = (int) (widthPixels / 1.67);
		imageView.setLayoutParams(layoutParams);
	}

    private void buildDisplayOptions() {
        // Placeholder while loading, fallback for an empty or failed URL, caching in memory and on
        // disk, and rotation taken from EXIF data.
        displayOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.defalut_image)
                .showImageForEmptyUri(R.drawable.list_thumbnail_none_m)
                .showImageOnFail(R.drawable.list_thumbnail_none_m)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .build();
    }

	private void showPrize() {
		titleView.setText(prize.flag);
		try {
			// The image is hidden only when the no-pictures-on-3G setting is on and the current
			// network is mobile; if either is false the image loads.
			if (preferences.getBoolean("net.teldemex.tg.intent.setting.SETTING_3G_NO_PIC", false)
					&& AppUtils.isMobileNetwork(this)) {
				imageView.setVisibility(View.GONE);
			} else {
				imageLoader.displayImage(ApiUrls.getInstance(this)
						.getLargeImageUrl(prize.img),
						imageView, displayOptions);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onButtonClicked(int buttonId) {
		// Id 4 closes the screen; other ids are ignored.
		if (buttonId == 4) {
			finish();
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentLayout(R.layout.prize_result_layout);
		super.showTitleFromResource(R.string.lottery_result);
		prize = (Prize) getIntent().getSerializableExtra(
				"net.teldemex.tg.intent.extra.EXTRA_PRIZE_RESULT");
		// initViews must run before showPrize, which uses the preferences, loader and options it
		// creates.
		initViews();
		showPrize();
		dataLoadLayout.setVisibility(View.VISIBLE);
		PrizeResultTask task = new PrizeResultTask(this, this);
		List<NameValuePair> param = new ArrayList<NameValuePair>();
		// The request has a single pair, pid, set to the prize's product id.
		param.add(new BasicNameValuePair("pid", prize.productid));
		task.execute(param);
	}
}
