/*
 * Handles JPush notification-open broadcasts by starting a screen. If the notification's extra
 * JSON carries an id, the deal detail screen opens with it. Otherwise a sticky new-deal broadcast
 * is sent, and the main tab screen opens if a task of a fixed package already runs; if not, the
 * start screen opens.
 */
package net.teldemex.tg.receiver;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.JPushInterface;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.teldemex.groupbuy.MainTabActivityb;
import net.teldemex.groupbuy.StartActivity;
import net.teldemex.tg.function.deal.DealDetailActivity;

public class PushMessageReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		boolean isAppRunning = false;

		ActivityManager am = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		// Scans up to 100 running tasks. A task counts only when both its top and base activity
		// belong to the fixed package name.
		List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(100);
		for (ActivityManager.RunningTaskInfo info : list) {
			if (info.topActivity.getPackageName().equals("com.huituan.www")
					&& info.baseActivity.getPackageName().equals(
							"com.huituan.www")) {
				isAppRunning = true;
				break;
			}
		}
		if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
			String extraJson = intent.getExtras().getString(
					JPushInterface.EXTRA_EXTRA);
			if (extraJson != null) {
				// Collect the "key":"value" string pairs of the extra JSON
				Matcher m = Pattern.compile("(\"\\w+\"):(\"[^\"]+\")").matcher(
						extraJson);
				Map<String, String> map = new HashMap<String, String>();
				while (m.find()) {
					// A value holding ':' splits into more than two parts, so that pair is
					// skipped; unquoted values such as numbers never match the pattern. For
					// {"id":"42"} the map gets id mapped to 42.
					String[] sl = m.group().split(":");
					if (sl.length == 2) {
						map.put(sl[0].replaceAll("\"", "").trim(), sl[1].trim()
								.replaceAll("\"", ""));
					}
				}

				if (map.get("id") != null) {
					Intent i = new Intent(context, DealDetailActivity.class);
					i.putExtra("net.teldemex.tg.intent.extra.DEALID", map.get("id"));
					// NEW_TASK is needed because a receiver's context has no activity task to
					// start into.
					i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(i);
					return;
				}

			}
			Intent i = null;
			if (isAppRunning) {
				i = new Intent(context, MainTabActivityb.class);
			} else {
				i = new Intent(context, StartActivity.class);
			}
			String ACTION_PUSH_NEW = "net.teldemex.tg.action.ACTION_PUSH_NEW_DEAL";
			Intent newIntent=new Intent();
			newIntent.setAction(ACTION_PUSH_NEW);
			// Sent before the activity starts; because it is sticky, receivers registered
			// afterwards still get it.
			context.sendStickyBroadcast(newIntent);
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(i);

		}
	}

}
