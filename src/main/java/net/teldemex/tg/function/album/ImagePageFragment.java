package net.teldemex.tg.function.album;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.b.a.b.d_2;
import com.b.a.b.e_2;
import com.b.a.b.f_2;
import com.huituan.www.R;
import com.polites.android.GestureImageView;

/**
 * Shows one local image file with gestures; a tap toggles the host activity's bars.
 */
public class ImagePageFragment extends Fragment {

	private GestureImageView imageView;
	private String imagePath;

	private f_2 imageLoader;
	private d_2 displayOptions;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		imageLoader = f_2.a();

		displayOptions = new e_2()
				.a(Bitmap.Config.RGB_565).a(com.b.a.b.a.e.EXACTLY)
				.b(R.drawable.list_thumbnail_none_m)
				.c(R.drawable.list_thumbnail_none_m).b(false)
				.c(true).d(true).a();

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
		
		imageLoader.a("file://" + imagePath, imageView, displayOptions);

		return view;
	}



}
