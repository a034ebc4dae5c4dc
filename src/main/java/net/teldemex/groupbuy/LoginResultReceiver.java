/*
 * Reacts to login broadcasts for LoginActivity. A login-ok action finishes the activity with
 * RESULT_OK. A WeChat login-ok action carrying a code shows the progress dialog and starts
 * WxLoginTask with the code sent as the wxcode parameter.
 */
package net.teldemex.groupbuy;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

class LoginResultReceiver extends BroadcastReceiver {

	LoginResultReceiver(final LoginActivity activity){
		this.activity = activity;
	}
	
	final LoginActivity activity;
	
	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if(action.equals("net.teldemex.tg.action.ACTION_LOGIN_OK")){
			activity.setResult(Activity.RESULT_OK, activity.getIntent());
			activity.finish();
		} else if(action.equals("net.teldemex.tg.action.ACTION_WXLOGIN_OK")){
			String code = intent.getStringExtra("net.teldemex.tg.intent.extra.CODE");
			// Without a code nothing happens, and no dialog is shown.
			if(code!=null){
				// 登陆中提示
				activity.loginProgressDialog.show();
				List<NameValuePair> pairs = new ArrayList<NameValuePair>();
				pairs.add(new BasicNameValuePair("wxcode",code));
				new WxLoginTask(activity).execute(pairs);
			}
		}
	}

}
