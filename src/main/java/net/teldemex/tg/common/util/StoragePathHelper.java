/*
 * Hands out, on each call, the external storage root that AppUtils reports.
 */
package net.teldemex.tg.common.util;

/**
 * 分享图片等文件的存放目录（外部存储根目录）。
 */
public class StoragePathHelper {

	public String getStoragePath() {
		return AppUtils.getExternalStoragePath();
	}
}
