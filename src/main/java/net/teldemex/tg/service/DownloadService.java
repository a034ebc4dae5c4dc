/*
 * Started service that downloads one APK from the URL in the download_url extra and then launches
 * its installation. onStart posts an ongoing notification with id 1 and starts a worker thread
 * that calls startDownload. The worker streams the response into a fixed file and reports
 * progress, completion or failure by sending messages 1, 2 or 3 to handler. Handler then updates
 * the progress bar, installs the file or shows a toast. The notification field is shared by both
 * threads, and every show, update and cancel uses the same id 1.
 */
package net.teldemex.tg.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.huituan.www.R;

import desire.FileUtil;
import desire.net.HttpUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;

import net.teldemex.tg.common.api.HttpHelper;
import net.teldemex.tg.common.util.AppUtils;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;

public class DownloadService extends Service {
	Notification notification;
	NotificationManager notificationManager;

	/**
	 * Returns null because the service is only started, never bound.
	 */
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
	}
	
	/**
	 * Removes notification 1 whenever the service is destroyed, however it was stopped.
	 */
	@Override
	public void onDestroy() {
		//取消通知
		notificationManager.cancel(1);
		super.onDestroy();
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		// A missing or empty download_url still shows the notification but starts no download
		// thread.
		String download_url = intent.getStringExtra("download_url");
		
		showUpdateNotification();
		
		if(!TextUtils.isEmpty(download_url)){
			
			// startDownload reads the response stream and writes the file, so it runs on its own
			// thread and reports back only through handler.
			Thread thread = new Thread(new DownloadRunnable(this, download_url));
			
			thread.start();
		}
	}
	
	private void showUpdateNotification(){
		// 定义Notification的各种属性
		int icon = R.drawable.app_download_task; // 通知图标
		CharSequence tickerText = getString(R.string.upgrade_notify_tips); // 通知内容
		long when = System.currentTimeMillis(); // 发送时间

		notification = new Notification(icon, tickerText, when);
		// FLAG_ONGOING_EVENT keeps the user from dismissing the notification while the download
		// runs.
		notification.flags = Notification.FLAG_ONGOING_EVENT;
		
		RemoteViews contentView = new RemoteViews(getPackageName(), R.layout.notif_version_update);
		contentView.setTextViewText(R.id.update_title, getString(R.string.upgrade_notify_tips));
		notification.contentView = contentView;
		
		
		Intent notificationIntent = new Intent();
		// Wraps an empty Intent with no component, so the notification has a content intent that
		// names no activity.
		PendingIntent contentIntent = PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		notification.contentIntent = contentIntent;

		// 把Notification传递给NotificationManager
		notificationManager.notify(1, notification);
	}
	
	public void stopDownload(){
		//取消通知
		notificationManager.cancel(1);
		
		super.stopSelf();
	}
	
	/**
	 * Created as a field, so it binds to the looper of the thread that constructs the service, and
	 * the download thread's messages are handled there. what 1 carries the percent string, 2 the
	 * saved File and 3 a non-200 status.
	 */
	Handler handler = new Handler(){
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					String percent = msg.obj.toString();//百分比
					// The bar gets the percent truncated to an int, so "37.56" becomes 37, while
					// the text shows "37.56%".
					double percentInt = new Double(percent);
					//更新进度条 100 表示进度条的总长度  ； progressbar 表示进度条当前到达长度；
					int progressbar =  (int)percentInt;
					notification.contentView.setProgressBar(R.id.update_progressbar, 100, progressbar, false);
					String text = String.format(getString(R.string.upgrage_download_tips), percent+"%");
					notification.contentView.setTextViewText(R.id.title, text);
					notificationManager.notify(1, notification);
					break;
				case 2:
					File apkfile = (File) msg.obj;
					AppUtils.installApk(DownloadService.this, apkfile);
					
					stopDownload();
					break;
				case 3:
					Toast.makeText(DownloadService.this, R.string.download_fail, Toast.LENGTH_SHORT).show();
					break;
				}
			};
	};
	
	/**
	 * Saves to download/teldemex.apk under external storage and truncates the same file on every
	 * run.
	 */
	protected void startDownload(String downloadUrl){
		HttpHelper.getRequest(downloadUrl, null, new HttpUtil.onResponse(){
			@Override
			public String handleResponse(HttpResponse response) {
				String path = AppUtils.getExternalStoragePath() + "/download/teldemex.apk";
				FileUtil.prepareFile(path);
					if (response.getStatusLine().getStatusCode() == 200) {
						long charLength = 0;
						
						Header lengthHeader = response.getFirstHeader("Content-Length");
						// A missing Content-Length gives a total of 0, which disables progress
						// messages but not the download itself.
						String getLength = lengthHeader != null ? lengthHeader.getValue() : "0";
						int longth = 512;//每次读512
						
						double count = new Double(getLength);//总大小
						
		                HttpEntity entity = response.getEntity();
		                
		                FileOutputStream fos = null;
		                try {
			                InputStream is = entity.getContent();  
			                byte[] temp = new byte[longth];
			                
			                File file = new File(path);
			                fos = new FileOutputStream(file);
			                int l = 0; 
			                int e = 0;
			                while((l=is.read(temp))>0) {
			                	charLength+=l;
			                	e++;
			                	// size is 512 times the number of reads rather than the bytes
			                	// read, so the 100 KB test passes every 200 reads (200 × 512 =
			                	// 102400), even when a read returns fewer bytes.
			                	int size = longth*e;
			                	// 每读满 100KB 或读完时更新一次进度
			                	if(count > 0 && (size%(1024*100) ==0 || charLength == count)){
			                		double jindu = charLength*100/count;
			                		BigDecimal bg = new BigDecimal((charLength*100/count)); 
			                		// Rounded half up to two decimals, so 51200 of 204800 bytes
			                		// gives 25.0, sent as the string "25.0".
			                		double f1 = bg.setScale(2,BigDecimal.ROUND_HALF_UP).doubleValue();
			                		
			                		Message message = handler.obtainMessage();
									message.what = 1;
									message.obj = new Double(f1).toString();
									handler.sendMessage(message);
			                	}
			                	
			                	
			                	
			                	fos.write(temp,0,l);
			                }
			                fos.flush();
			                fos.close();
			                
			                Message message = handler.obtainMessage();
							message.what = 2;
							message.obj = file;
							handler.sendMessage(message);
			                
		                } catch (IOException ex) {  
		                            // An I/O error stops the service and removes the notification
		                            // without sending message 3.
		                            stopDownload();
		                            ex.printStackTrace();  
		                }  
					}
					else{
						// Any status other than 200 writes nothing and only posts the failure
						// toast.
						Message message = handler.obtainMessage();
						message.what = 3;
						handler.sendMessage(message);
					}
				return null;
			}
		});
		
		// Runs once getRequest returns, cancelling notification 1 and stopping the service.
		stopDownload();
	}
	
}
