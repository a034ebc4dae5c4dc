/*
 * Shows one yungou order's deal title and image, then requests its draw result. onCreate reads the
 * order from the intent extra, builds the views in initViews, fills the title and image in
 * showResult, shows the loading layout and starts LoadYungouResultTask with the order id as "pid".
 * The package-visible views (labelView, resultView, nameView, numberView, phoneView,
 * resultContainer, loadingLayout) are written by that task when it finishes, so they must be
 * assigned before it runs. Tapping the deal info area opens DealDetailActivity for the same order
 * id.
 */
package net.teldemex.tg.function.yungou;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.huituan.www.R;

import java.util.ArrayList;
import java.util.List;

import net.teldemex.groupbuy.BaseActivity;
import net.teldemex.tg.common.util.AppUtils;
import net.teldemex.tg.common.api.ApiUrls;
import net.teldemex.tg.function.deal.DealDetailActivity;
import net.teldemex.tg.service.model.Yungou;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class YungouResultActivity extends BaseActivity {
	private TextView titleView;
	private ImageLoader imageLoader;
	private DisplayImageOptions displayOptions;
	private ImageView imageView;
	TextView labelView;
	TextView resultView;

	TextView nameView;
	TextView numberView;
	TextView phoneView;
	private SharedPreferences preferences;
	View resultContainer;
	LinearLayout loadingLayout;
	Yungou yungou;

	private void initViews() {
		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		imageView = (ImageView) findViewById(R.id.image);
		titleView = (TextView) findViewById(R.id.title);
		resultView = (TextView) findViewById(R.id.lottery_result);

		nameView = (TextView) findViewById(R.id.name);
		numberView = (TextView) findViewById(R.id.number);
		phoneView = (TextView) findViewById(R.id.phone);
		labelView = (TextView) findViewById(R.id.label);
		findViewById(R.id.deal_detail_info).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(YungouResultActivity.this, DealDetailActivity.class);
				intent.putExtra("net.teldemex.tg.intent.extra.DEALID", yungou.id);
				startActivity(intent);

			}
		});

		// Placeholder text that the result task clears when a result with status "3" arrives.
		labelView.setText("等待揭晓");
		loadingLayout = (LinearLayout) findViewById(R.id.data_load);

		resultContainer = findViewById(R.id.result_container);


		imageLoader = ImageLoader.getInstance();
		initImageOptions();

		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		int imageWidth = metrics.widthPixels;
		ViewGroup.LayoutParams params=imageView.getLayoutParams();
		// Image height follows screen width at a 1:1.67 ratio, e.g. a 1080-pixel-wide screen gives
		// (int)(1080/1.67) = 646.
		params.height=(int) (imageWidth/1.67);
		imageView.setLayoutParams(params);
		
		
	}
	
	// display options for the deal image
	private void initImageOptions() {
		displayOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.defalut_image)
				.showImageForEmptyUri(R.drawable.list_thumbnail_none_m)
				.showImageOnFail(R.drawable.list_thumbnail_none_m).cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true).build();
	}

	
	
	private void showResult() {
		titleView.setText(yungou.flag);
		try {
			 // With the no-pictures-on-mobile setting on and a mobile connection, the image is
			 // hidden and never requested.
			 if (preferences.getBoolean("net.teldemex.tg.intent.setting.SETTING_3G_NO_PIC", false) && AppUtils.isMobileNetwork(this)) {
					imageView.setVisibility(View.GONE);
					return;
			 }
			
				imageLoader.displayImage(ApiUrls.getInstance(this).getLargeImageUrl(yungou.img),
						imageView, displayOptions);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	
	@Override
	protected void onButtonClicked(int buttonId) {
		if(buttonId == 4)finish();
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentLayout(R.layout.prize_result_layout);
		super.showTitleFromResource(R.string.lottery_result);

		yungou = (Yungou) getIntent().getSerializableExtra("net.teldemex.tg.intent.extra.EXTRA_PRIZE_RESULT");
	
		// initViews must run before showResult, which uses the title view, image view, preferences
		// and loader that it assigns.
		initViews();
		showResult();
		loadingLayout.setVisibility(View.VISIBLE);
		LoadYungouResultTask loadYungouResultTask = new LoadYungouResultTask(this,this);
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// yungou comes from the extra set by MyYungouActivity; its id is both the "pid" here and
		// the deal id used by the detail link.
		params.add(new BasicNameValuePair("pid", yungou.id));
		loadYungouResultTask.execute(params);

	}

}
