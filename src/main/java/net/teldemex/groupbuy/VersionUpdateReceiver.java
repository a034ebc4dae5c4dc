/*
 * Shows the result of a version check on MainTabActivityb. For the new-version action it reads a
 * serialized Version and a mode string from the intent, then builds a dialog from dialog_default.
 * If the version is not the newest, the dialog shows the version string and changelog. Its later
 * button only dismisses it; its update-now button opens the download URL with ACTION_VIEW. If the
 * app is already newest, a toast appears only in manual mode, and any other action shows a
 * check-failed toast.
 */
package net.teldemex.groupbuy;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.huituan.www.R;

import net.teldemex.tg.common.util.AppUtils;
import net.teldemex.tg.service.model.Version;

class VersionUpdateReceiver extends BroadcastReceiver{

	MainTabActivityb activity;
	VersionUpdateReceiver(MainTabActivityb activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		if(intent.getAction().equals("net.teldemex.tg.action.NEW_VERSION"))
		{
			final Version version = (Version)intent.getSerializableExtra("net.teldemex.tg.intent.extra.VERSION");
			String mode = intent.getStringExtra("net.teldemex.tg.intent.extra.MODE");
			
			// With touches outside ignored, the dialog is closed only by its buttons or by the
			// back key.
			final Dialog dialog = new Dialog(activity, R.style.giftcardDialog);
			dialog.setCanceledOnTouchOutside(false);
			dialog.setContentView(R.layout.dialog_default);
			TextView title = (TextView) dialog.findViewById(R.id.title);
			TextView content = (TextView) dialog.findViewById(R.id.content);
			content.setMovementMethod(ScrollingMovementMethod.getInstance());
			
			Button buyBtn = (Button) dialog.findViewById(R.id.btn1);
			buyBtn.setText(activity.getString(R.string.upgrade_next));
			Button buy2Btn = (Button) dialog.findViewById(R.id.btn2);
			buy2Btn.setText(activity.getString(R.string.upgrade_now));
			
			// A null version shows nothing, and the dialog built above is never shown.
			if(version != null)
			{
				if(!version.newest)
				{
					title.setText("更新"+"   版本: "+version.vstring);
					content.setText(version.changelog);
					
					buy2Btn.setOnClickListener(new View.OnClickListener(){

						@Override
						public void onClick(View v) {
							dialog.dismiss();
							// The dialog is dismissed first; a null or empty URL then shows a
							// toast instead of starting a viewer.
							if (!TextUtils.isEmpty(version.url)) {
								Uri uri = Uri.parse(version.url);
					        	Intent getUrl = new Intent(Intent.ACTION_VIEW);
					        	getUrl.setData(uri);
								
					            activity.startActivity(getUrl);
							} else {
								AppUtils.showResToast(activity, R.string.get_download_url_fail, Toast.LENGTH_SHORT);
							}
							
						}
					});
					
					buyBtn.setOnClickListener(new View.OnClickListener(){

						@Override
						public void onClick(View v) {
							dialog.dismiss();
						}
						
					});
					
					dialog.show();
				}else{
					// In manual mode the user is told the app is already up to date; in any other
					// mode nothing appears.
					if(mode.equals("manual"))
					{
						AppUtils.showMessageFor(activity, "当前应用已经是最新版本", Toast.LENGTH_LONG);
					}
				}
			}
		}
		else
		{
			// Any action other than NEW_VERSION is treated as a failed check and shows a retry
			// message.
			AppUtils.showMessageFor(activity, "检测升级失败,请重试", Toast.LENGTH_LONG);
		}
		
	
	}

	

}
