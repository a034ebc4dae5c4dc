/*
 * Declares a service whose only behaviour is to return null from onBind, so it cannot be bound.
 */
package net.teldemex.tg.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * 数据同步服务：只被 AppUtils.stopConstantsService 停止，本身不做任何事。
 */
public class GetAppConstantsService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
