/*
 * Shows an about screen with the app name and version and the company's QQ and phone contacts,
 * which come from the application object. It sits inside the shared toolbar layout, whose back
 * button closes it.
 */
package net.teldemex.groupbuy;

import android.os.Bundle;
import android.widget.TextView;

import com.huituan.www.R;
import com.umeng.analytics.MobclickAgent;

import net.teldemex.tg.common.util.AppUtils;

public class AboutActivity extends BaseActivity {

	private TextView qqView;

	private TextView phoneView;

	/**
	 * Needs the layout from setContentLayout to be in place, so onCreate calls it last. The
	 * version line reads as the app name, a space, then "v" and the version name.
	 */
	private void loadContactInfo() {
		qqView = (TextView) findViewById(R.id.kf_qq);
		qqView.setText(((TeldeMexApplication)getApplication()).getCompany().qq);

		phoneView = (TextView) findViewById(R.id.kf_phone);
		phoneView.setText(((TeldeMexApplication)getApplication()).getCompany().phone);

		((TextView) this.findViewById(R.id.version)).setText(String.format("%s v%s", getString(R.string.app_name), AppUtils.getVersionNameOrDefault(this)));
	}

	@Override
	protected void onButtonClicked(int which) {
		// 4: back button
		if (which == 4) {
			finish();
		}
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		super.setContentLayout(R.layout.about_tiantuan);
		super.showTitleText(String.format(
				getString(R.string.about_app), getString(R.string.app_name)));
		loadContactInfo();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Paired with onResume so Umeng analytics sees when this screen's session starts and ends.
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

}
