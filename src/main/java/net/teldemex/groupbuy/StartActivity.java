/*
 * Splash screen that loads the saved city into the application object, starts the first data
 * fetches, and fades in a splash image. If no token is stored, StartupTask runs. Otherwise the
 * token is copied into the application and the catalog, sort-key and company tasks start. When the
 * two-second fade ends, run is posted 1.5 s later. It opens the main tab, after starting
 * PlaceTask, when a city id is known, and the city list when none is. Pressing back takes the same
 * branch at once.
 */
package net.teldemex.groupbuy;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

import com.huituan.www.R;

import net.teldemex.tg.facade.ApiClient;
import net.teldemex.tg.common.util.AppUtils;
import net.teldemex.tg.service.storage.SettingsStore;
import net.teldemex.tg.service.tasks.CatalogTask;
import net.teldemex.tg.service.tasks.CompanyTask;
import net.teldemex.tg.service.tasks.PlaceTask;
import net.teldemex.tg.service.tasks.SortKeyTask;

public class StartActivity extends Activity implements AnimationListener,
		Runnable {
	private ImageView splashImage;
	private Handler handler;

	private TeldeMexApplication app;

	private void goToMain() {
		AppUtils.openMainTab(this);
		this.finish();
	}

	private void goToWelcome(){
		AppUtils.openCityList(this);
		this.finish();
	}
	
	@Override
	public void onAnimationEnd(Animation animation) {
		// handler is null after onDestroy, so a fade that ends late does not schedule navigation.
		if (handler != null)
			handler.postDelayed(this, 1500);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
		if (splashImage != null)
			splashImage.setVisibility(View.VISIBLE);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFormat(PixelFormat.RGBA_8888);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DITHER);
		setContentView(R.layout.start_activity);

		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);

		app = (TeldeMexApplication) getApplication();
		// Reads the same "myCityId"/"myCityName" keys that TeldeMexApplication's getters fall back
		// to; either value is null if it was never saved.
		app.setCityId(sharedPreferences.getString("myCityId", null));
		app.setCityName(sharedPreferences.getString("myCityName", null));
		// 启动界面图片控制
		splashImage = new ImageView(this);
		splashImage.setScaleType(ScaleType.FIT_XY);
		splashImage.setBackgroundColor(Color.WHITE);
		splashImage.setVisibility(View.GONE);

		SettingsStore helper = SettingsStore.getInstance(this);
		// With no stored token, StartupTask takes over the first contact. With a token, the three
		// data tasks start right away.
		if (helper.getToken() == null) {
			new StartupTask(this, this).execute();
		} else {
			TeldeMexApplication app = (TeldeMexApplication) this.getApplication();
			app.setToken(ApiClient.getInstance(this).getToken());
			CatalogTask catalogTask = new CatalogTask(this);
			catalogTask.execute();
			SortKeyTask sortKeyTask = new SortKeyTask(this);
			sortKeyTask.execute();
			new CompanyTask(this).execute();
		}
		
		handler = new Handler();
		splashImage = (ImageView) findViewById(R.id.image);
		AlphaAnimation alphaAnimation = new AlphaAnimation(0.0F, 1.0F);
		alphaAnimation.setDuration(2000);
		alphaAnimation.setAnimationListener(this);
		splashImage.startAnimation(alphaAnimation);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Removes a pending run so it cannot navigate after the activity is gone. Nulling handler
		// also stops onAnimationEnd from posting it again.
		if (handler != null) {
			handler.removeCallbacks(this);
			handler = null;
		}
		System.gc();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back skips the rest of the splash and chooses a destination by the same city-id rule as
		// run. Returning true stops the default back handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (app.getCityId() != null) {
				new PlaceTask(this).execute();
				goToMain();
			} else {
				goToWelcome();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void run() {
		TeldeMexApplication app = (TeldeMexApplication) getApplication();
		if (app.getCityId() != null) {
			new PlaceTask(this).execute();
			goToMain();
		} else {
			goToWelcome();
		}
	}
}
