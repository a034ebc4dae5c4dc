/*
 * A ShakeDetector calls onShake, which stops listening and starts ShakeRedTask. The waiting dialog
 * and the result dialog are built once in onCreate so the task can show them. onDestroy
 * unregisters the sensor so that listening ends with the activity.
 */
package net.teldemex.tg.function.game.shake;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Bundle;

import com.huituan.www.R;

import net.teldemex.groupbuy.BaseActivity;

/**
 * 摇红包：摇动手机后停止感应，请求红包并显示结果。
 */
public class ShakeRedActivity extends BaseActivity implements OnShakeListener {

	ProgressDialog progressDialog;

	AlertDialog resultDialog;

	ShakeDetector shakeDetector;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.find_shake_red);
		showTitleFromResource(R.string.find_shake_title);

		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage(getString(R.string.find_shake_waiting));
		// Not cancellable, so the wait cannot be dismissed while the request runs.
		progressDialog.setCancelable(false);
		// ShakeRedTask fills in the message before showing it.
		resultDialog = new AlertDialog.Builder(this)
				.setTitle(R.string.find_shake_title)
				.setMessage("")
				.setPositiveButton(R.string.sure, null)
				.create();

		shakeDetector = new ShakeDetector(this);
		// The sensor reports to this activity's onShake.
		shakeDetector.setShakeListener(this);
	}

	@Override
	public void onShake() {
		// One request per shake: the sensor stays off until ShakeRedTask re-arms it on failure.
		shakeDetector.unregisterSensor();
		new ShakeRedTask(this).execute(new Void[0]);
	}

	@Override
	protected void onDestroy() {
		shakeDetector.unregisterSensor();
		super.onDestroy();
	}
}
