/*
 * Full-screen view of the single image attached to an Evaluation received as a Serializable extra,
 * with a caption about the reviewer. Tapping the image or the close control finishes the activity
 * through the shared closeListener. The image is fetched by Universal Image Loader with disk
 * caching, exact scaling, RGB_565 bitmaps and a 300 ms fade-in.
 */
package net.teldemex.tg.function.album;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.huituan.www.R;

import net.teldemex.tg.common.util.AppUtils;
import net.teldemex.tg.service.model.Evaluation;

public class CommentAlbumActivity extends Activity {
	
	private ImageView imageView;
	private TextView titleView;
	
	private DisplayImageOptions displayOptions;
	private ImageLoader imageLoader;
	
	private Evaluation evaluation;
	
	View.OnClickListener closeListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			finish();
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_comment_albums);
		evaluation = (Evaluation) getIntent().getSerializableExtra("net.teldemex.tg.intent.extra.EXTRA_DATA");
		imageView = (ImageView) findViewById(R.id.image);
		imageView.setOnClickListener(closeListener);
		
		findViewById(R.id.close_image).setOnClickListener(closeListener);
		
		titleView = (TextView) findViewById(R.id.title);
		// When anonymous equals "1", the caption is only the masked name. Otherwise it is the name
		// followed by the upload date. The timestamp is multiplied by 1000, so it is read as
		// seconds: 1000 becomes 1000000 ms.
		titleView.setText(evaluation.anonymous.equals("1") ? AppUtils.maskName(evaluation.user_name) : evaluation.user_name + " 上传于 " + AppUtils.formatDate(evaluation.timestamp * 1000L, "yyyy-MM-dd"));
		
		imageLoader = ImageLoader.getInstance();

		displayOptions = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.defalut_image)
				.showImageOnFail(R.drawable.list_thumbnail_none_m)
				.resetViewBeforeLoading(true).cacheOnDisk(true).imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.considerExifParams(true)
				.displayer(new com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer(300))
				.build();
		
		imageLoader.displayImage(evaluation.img, imageView, displayOptions);
	}

}
