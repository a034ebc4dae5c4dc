/*
 * Receives image-loading callbacks for topic tiles; no override here changes a view or the task.
 */
package net.teldemex.tg.function.deal;

import android.graphics.Bitmap;
import android.view.View;

class TopicImageLoadListener extends com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener {
	TopicImageLoadListener(LoadSpecialsTask loadSpecialsTask) {
		this.task=loadSpecialsTask;
	}

	final LoadSpecialsTask task;

	@Override
    public void onLoadingStarted(String imageUri, View view) {
    }
    @Override
    public void onLoadingFailed(String imageUri, View view, com.nostra13.universalimageloader.core.assist.FailReason failReason) {
        // The switch has no cases, so every failure type passes through with no effect.
        switch(failReason.getType()){
        }
    }
    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
    }
}
