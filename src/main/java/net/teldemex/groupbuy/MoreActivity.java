/*
 * Settings screen that keeps two boolean preferences in check boxes and turns five clickable rows
 * into actions. initViews reads the default SharedPreferences once to set the boxes, and each
 * later toggle goes through onCheckedChanged, which writes the new value straight back under the
 * same key. Row clicks reach onClick, which starts a background task or opens another screen
 * through AppUtils, and passes any other id to BaseActivity.
 */
package net.teldemex.groupbuy;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.huituan.www.R;

import net.teldemex.tg.common.util.AppUtils;
import net.teldemex.tg.service.tasks.VersionTask;

/**
 * Settings: clear the image cache, no pictures on mobile networks, new-deal push, check for a
 * new version, about, share settings and feedback.
 */
public class MoreActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {

	private SharedPreferences prefs;
	private CheckBox noPictureBox;
	private CheckBox pushBox;

	private void initViews() {
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		noPictureBox = (CheckBox) findViewById(R.id.setting_3g_no_pic);
		// An absent key reads as false, so pictures load on mobile networks until the user ticks
		// the box; PrizeListActivity reads the same key.
		noPictureBox.setChecked(prefs.getBoolean("net.teldemex.tg.intent.setting.SETTING_3G_NO_PIC", false));
		noPictureBox.setOnCheckedChangeListener(this);
		// Read by the application when it starts, so a change takes effect on the next start.
		pushBox = (CheckBox) findViewById(R.id.setting_push);
		// Unlike the picture box, push defaults to true when the key has never been written.
		pushBox.setChecked(prefs.getBoolean("net.teldemex.tg.intent.setting.SETTING_NEWDEAL_PUSH", true));
		pushBox.setOnCheckedChangeListener(this);

		// Passing this only compiles because BaseActivity acts as a View.OnClickListener; the
		// clicks land in the onClick override below.
		findViewById(R.id.clear_cache).setOnClickListener(this);
		findViewById(R.id.check_version).setOnClickListener(this);
		findViewById(R.id.about).setOnClickListener(this);
		findViewById(R.id.share_settings).setOnClickListener(this);
		findViewById(R.id.feedback).setOnClickListener(this);
	}

	void showClearCacheTips() {
		showProgressDialog("正在清除缓存...");
	}

	void onCacheCleared() {
		hideProgress();
		AppUtils.showMessage(this, "缓存已清除");
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Only the two boxes registered in initViews call this, so any box that is not the picture
		// box is taken to be the push box.
		String key = buttonView == noPictureBox ? "net.teldemex.tg.intent.setting.SETTING_3G_NO_PIC"
				: "net.teldemex.tg.intent.setting.SETTING_NEWDEAL_PUSH";
		// commit writes synchronously, so the value is stored before the method returns.
		prefs.edit().putBoolean(key, isChecked).commit();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.clear_cache:
			new ClearCacheTask(this, this).execute();
			break;
		case R.id.check_version:
			new VersionTask(this, "manual").execute();
			break;
		case R.id.about:
			AppUtils.openAbout(this);
			break;
		case R.id.share_settings:
			AppUtils.openShareOauth(this);
			break;
		case R.id.feedback:
			AppUtils.openFeedback(this);
			break;
		default:
			// Ids other than the five rows fall back to BaseActivity's own handling.
			super.onClick(v);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.more_settings);
		showTitleFromResource(R.string.mine_more);
		// Needs the layout set first, since every findViewById in initViews looks inside it.
		initViews();
	}
}
