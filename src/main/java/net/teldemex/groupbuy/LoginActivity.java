/*
 * Handles sign-in with a username and password, and through QQ or WeChat accounts. A click on the
 * login button checks the network and both fields, then runs LoginTask with the typed values. The
 * QQ path logs in through tencent and keeps the returned openid in openId. It then fetches the
 * user profile with qqAuth's token and posts the result to handler, which starts
 * ThirdPartyLoginTask with the openid and nickname. The WeChat path only sends an auth request
 * through wxApi; onCreate registers loginReceiver for the login-OK and WeChat-login-OK broadcasts,
 * and onDestroy unregisters it.
 */
package net.teldemex.groupbuy;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.huituan.www.R;
import com.tencent.connect.UserInfo;
import com.tencent.connect.auth.QQAuth;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.umeng.analytics.MobclickAgent;

import net.teldemex.tg.common.util.AppUtils;
import net.teldemex.tg.common.views.MtAutoCompleteTextViewWithClearButton;
import net.teldemex.tg.common.views.MtEditTextWithClearButton;
import net.teldemex.tg.function.account.FindPasswordActivity;
import net.teldemex.tg.function.account.QuickPhoneLoginActivity;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Login account surface.
 */
public class LoginActivity extends BaseActivity implements OnClickListener {
	Button loginButton;
	ProgressBar progressBar;

	private MtAutoCompleteTextViewWithClearButton usernameView;
	private MtEditTextWithClearButton passwordView;

	/**
	 * Last values read from the two input views on a login click; both are non-empty whenever
	 * LoginTask is started with them.
	 */
	private String username, password;

	/**
	 * Read from the intent extra in onCreate; getSerializableExtra gives null when the extra is
	 * absent.
	 */
	private Class<?> clazz;
	private LoginResultReceiver loginReceiver;

	private ImageView qqLoginButton;
	public Tencent tencent;
	private UserInfo userInfo;
	/**
	 * Static, so each onCreate replaces the instance shared by every LoginActivity; fetchUserInfo
	 * reads its session and token.
	 */
	public static QQAuth qqAuth;
	private View weixinLoginButton;
	// weixin
	final IWXAPI wxApi = WXAPIFactory.createWXAPI(this, null);
	/**
	 * Created in initViews, shown when QQ returns an openid, and cancelled by handler only when
	 * the profile has no nickname.
	 */
	ProgressDialog loginProgressDialog;
	/**
	 * Set from the QQ login response just before fetchUserInfo, and read later by handler when it
	 * builds the third-party login request.
	 */
	String openId;
	/**
	 * Receives the QQ profile posted by fetchUserInfo's listener and handles it on the thread that
	 * constructed the activity, so view and dialog work happens there.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Only what == 0 is ever posted, by fetchUserInfo; other messages are ignored.
			if (msg.what == 0) {
				JSONObject response = (JSONObject) msg.obj;
				// A JSON parse failure inside this branch is only printed; a profile without
				// nickname is reported with a long toast and ends the wait.
				if (response.has("nickname")) {
					try {
						String nickname = response.getString("nickname");
						List<NameValuePair> param = new ArrayList<NameValuePair>();
						param.add(new BasicNameValuePair("openid", openId));
						param.add(new BasicNameValuePair("nickname", nickname));
						// Sends openid and nickname as form pairs to the third-party login task,
						// started with execute.
						ThirdPartyLoginTask loginTask = new ThirdPartyLoginTask(LoginActivity.this);
						loginTask.execute(param);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					AppUtils.showMessageFor(LoginActivity.this, "QQ数据有误！", Toast.LENGTH_LONG);
					loginProgressDialog.cancel();
				}
			}
		}
	};

	private void initViews() {
		loginButton = (Button) findViewById(R.id.btn_login);
		// The login and QQ buttons share this activity's onClick, which tells them apart by view
		// identity.
		loginButton.setOnClickListener(this);

		findViewById(R.id.quick_login).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(LoginActivity.this, QuickPhoneLoginActivity.class);
				startActivity(i);
			}
		});
		findViewById(R.id.find_password).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(LoginActivity.this, FindPasswordActivity.class);
				startActivity(i);
			}
		});

		qqLoginButton = (ImageView) findViewById(R.id.qq_login);
		qqLoginButton.setOnClickListener(this);
		if ("0".equals("YOUR_QQ_APP_ID")) {
			findViewById(R.id.title).setVisibility(View.GONE);
			qqLoginButton.setVisibility(View.GONE);
		}
		weixinLoginButton = findViewById(R.id.weixin_login);
		weixinLoginButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Asks WeChat for authorization with the user-info scope; the request carries a
				// fixed state string.
				final SendAuth.Req req = new SendAuth.Req();
				req.scope = "snsapi_userinfo";
				req.state = "wechat_sdk_demo_test";
				wxApi.sendReq(req);
			}
		});
		if ("0".equals("YOUR_WX_APP_ID")) {
			findViewById(R.id.title).setVisibility(View.GONE);
			weixinLoginButton.setVisibility(View.GONE);
		}

		progressBar = (ProgressBar) findViewById(R.id.login_progress);

		usernameView = (MtAutoCompleteTextViewWithClearButton) findViewById(R.id.edit_username);
		passwordView = (MtEditTextWithClearButton) findViewById(R.id.edit_password);

		// Not cancelable, so the user cannot dismiss it with back while the QQ login is in
		// progress.
		loginProgressDialog = new ProgressDialog(this);
		loginProgressDialog.setMessage("正在为您登陆...");
		loginProgressDialog.setCancelable(false);
	}

	private void fetchUserInfo(JSONObject response) {
		// Does nothing unless qqAuth holds a valid session, so in that case no message reaches
		// handler.
		if (null != qqAuth && qqAuth.isSessionValid()) {
			IUiListener listener = new IUiListener() {
				@Override
				public void onError(UiError e) {
				}

				@Override
				public void onComplete(final Object response) {
					Message msg = new Message();
					msg.obj = response;
					msg.what = 0;
					handler.sendMessage(msg);
				}

				@Override
				public void onCancel() {
				}
			};
			userInfo = new UserInfo(this, qqAuth.getQQToken());
			userInfo.getUserInfo(listener);
		}
	}

	@Override
	protected void onButtonClicked(int buttonId) {
		// Separate ifs: id 4 closes the screen and id 5 opens registration through AppUtils.
		if (buttonId == 4) {
			finish();
		}
		if (buttonId == 5) {
			AppUtils.openRegister(this);
		}
	}

	@Override
	public void onClick(View v) {
		if (v == loginButton) {
			// The network is checked before the fields are read, so an offline click shows only
			// the no-network toast.
			if (!AppUtils.isNetworkAvailable(this)) {
				AppUtils.showResToast(this, R.string.tips_no_network, Toast.LENGTH_SHORT);
			} else {
				username = usernameView.getText().toString();
				password = passwordView.getText().toString();
				if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password)) {
					Toast.makeText(this, R.string.error_320, Toast.LENGTH_SHORT).show();
				} else {
					// Progress is shown and the button disabled while LoginTask runs, so a second
					// click cannot start a parallel login.
					progressBar.setVisibility(View.VISIBLE);
					loginButton.setEnabled(false);
					LoginTask loginTask = new LoginTask(this);
					loginTask.execute(username, password);
				}
			}
		} else if (v == qqLoginButton) {
			tencent.loginWithOEM(this, "all", new QqLoginListener(this) {
				@Override
				protected void onJsonResult(JSONObject response) {
					// Only responses carrying openid go on; the dialog is shown before the profile
					// fetch starts.
					if (response.has("openid")) {
						try {
							loginProgressDialog.show();
							openId = response.getString("openid");
							fetchUserInfo(response);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
			}, "10000144", "10000144", "xxxx");
		}
		// Runs for every click, including the two handled above, so the base class sees them too.
		super.onClick(v);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initViews, which looks up every view from it.
		super.setContentLayout(R.layout.account_login);
		super.showTitleFromResource(R.string.login_signin);
		super.setTitleWithAction(getString(R.string.signup_signup));
		clazz = (Class<?>) getIntent().getSerializableExtra("net.teldemex.tg.intent.extra.EXTRA_CLAZZ");

		// 微信注册
		if (!"YOUR_WX_APP_ID".equals("0")) {
			wxApi.registerApp("YOUR_WX_APP_ID");
		}

		// Both QQ objects are created before initViews, so the QQ button already has a tencent
		// instance when clicked.
		tencent = Tencent.createInstance("YOUR_QQ_APP_ID", this);
		qqAuth = QQAuth.createInstance("YOUR_QQ_APP_ID", getApplicationContext());
		// The guard keeps the receiver from being registered twice; onDestroy unregisters it.
		if (null == loginReceiver) {
			loginReceiver = new LoginResultReceiver(this);
			IntentFilter filter = new IntentFilter();
			filter.addAction("net.teldemex.tg.action.ACTION_LOGIN_OK");
			filter.addAction("net.teldemex.tg.action.ACTION_WXLOGIN_OK");
			registerReceiver(loginReceiver, filter);
		}
		initViews();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (loginReceiver != null) {
			unregisterReceiver(loginReceiver);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Analytics calls are paired across onPause and onResume so each visit to the screen is
		// counted as one session.
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
}
