package net.teldemex.tg.function.deal;

import android.graphics.Bitmap;
import android.view.View;

/**
 * Image-load callbacks for topic icons. Every handler ignores its event.
 */
class TopicImageLoadListener extends com.b.a.b.f.c {
	TopicImageLoadListener(LoadSpecialsTask loadSpecialsTask) {
		this.task=loadSpecialsTask;
	}

	final LoadSpecialsTask task;

	@Override
    public void a(String imageUri, View view) {
    }
    @Override
    public void a(String imageUri, View view, com.b.a.b.a.b failReason) {
        switch(failReason.a()){
        }
    }
    @Override
    public void a(String imageUri, View view, Bitmap loadedImage) {
    }
}
