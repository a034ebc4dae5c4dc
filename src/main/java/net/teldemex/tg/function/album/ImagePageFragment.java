/*
 * One page of AlbumDetailActivity's pager. It shows the local file whose path arrives in the
 * EXTRA_DATA argument, loaded by Universal Image Loader with disk caching, no memory cache and
 * RGB_565 bitmaps. Tapping the image calls toggleBars on the host, so the host must be an
 * AlbumDetailActivity, or the cast throws ClassCastException.
 */
package net.teldemex.tg.function.album;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.huituan.www.R;
import com.polites.android.GestureImageView;

public class ImagePageFragment extends Fragment {

	private GestureImageView imageView;
	private String imagePath;

	private ImageLoader imageLoader;
	private DisplayImageOptions displayOptions;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		imageLoader = ImageLoader.getInstance();

		displayOptions = new DisplayImageOptions.Builder()
				.bitmapConfig(Bitmap.Config.RGB_565).imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.EXACTLY)
				.showImageForEmptyUri(R.drawable.list_thumbnail_none_m)
				.showImageOnFail(R.drawable.list_thumbnail_none_m).cacheInMemory(false)
				.cacheOnDisk(true).considerExifParams(true).build();

		final View view = inflater.inflate(R.layout.standard_image, container,
				false);

		imageView = (GestureImageView) view.findViewById(R.id.image);
		imageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				((AlbumDetailActivity) getActivity()).toggleBars();
			}
		});

		imagePath = getArguments().getString("net.teldemex.tg.intent.extra.EXTRA_DATA");
		
		imageLoader.displayImage("file://" + imagePath, imageView, displayOptions);

		return view;
	}



}
