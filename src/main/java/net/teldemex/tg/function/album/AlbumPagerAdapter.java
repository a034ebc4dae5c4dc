/*
 * Supplies swipeable full-screen pages, one per URL, each a zoomable image loaded with the owning
 * activity's image loader and options. Tapping an image closes the activity.
 */
package net.teldemex.tg.function.album;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.huituan.www.R;
import com.polites.android.GestureImageView;

import java.util.ArrayList;

class AlbumPagerAdapter extends PagerAdapter {
	final DealAlbumActivity activity;
	private LayoutInflater inflater;
	private ArrayList<String> urls;

	AlbumPagerAdapter(DealAlbumActivity activity, ArrayList urls) {
		this.activity = activity;
		this.urls = urls;
		inflater = activity.getLayoutInflater();
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public int getCount() {
		return urls.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the inflated page itself as the key, so a page matches only when
		// it is that same view.
		return view.equals(object);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View imageLayout = inflater.inflate(R.layout.fragment_album, container,	false);
		GestureImageView imageView = (GestureImageView) imageLayout.findViewById(R.id.image);
		imageView.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				activity.finish();
			}
			
		});
		// URLs are passed to the loader unchanged, so each must already be in a URI form the
		// loader accepts.
		activity.imageLoader.displayImage(urls.get(position),
				imageView, ((DealAlbumActivity) activity).displayOptions);

		container.addView(imageLayout, 0);
		return imageLayout;
	}

	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {
	}

	/**
	 * No state is saved or restored, so pages are rebuilt from urls after recreation.
	 */
	@Override
	public Parcelable saveState() {
		return null;
	}
}
