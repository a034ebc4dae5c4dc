/*
 * Runnable that hands one download URL to DownloadService.startDownload, so the download runs on
 * whichever thread executes it.
 */
package net.teldemex.tg.service;

public class DownloadRunnable implements Runnable{
	private String url;
	final DownloadService service;

	public DownloadRunnable(DownloadService service, String downloadUrl) {
		this.service = service;
		this.url = downloadUrl;
	}
	
	@Override
	public void run() {
		service.startDownload(url);
	}

}
