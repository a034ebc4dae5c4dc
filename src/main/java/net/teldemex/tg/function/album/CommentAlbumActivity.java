package net.teldemex.tg.function.album;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.b.a.b.d_2;
import com.b.a.b.e_2;
import com.b.a.b.f_2;
import com.huituan.www.R;

import net.teldemex.tg.common.util.AppUtils;
import net.teldemex.tg.service.model.Evaluation;

/**
 * Shows one evaluation image full-screen. A tap on the image or the close button finishes it.
 */
public class CommentAlbumActivity extends Activity {
	
	private ImageView imageView;
	private TextView titleView;
	
	private d_2 displayOptions;
	private f_2 imageLoader;
	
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
		// EXTRA_DATA must hold an Evaluation; without it the lines below throw.
		evaluation = (Evaluation) getIntent().getSerializableExtra("net.teldemex.tg.intent.extra.EXTRA_DATA");
		imageView = (ImageView) findViewById(R.id.image);
		imageView.setOnClickListener(closeListener);
		
		findViewById(R.id.close_image).setOnClickListener(closeListener);
		
		titleView = (TextView) findViewById(R.id.title);
		// The ternary wraps the whole concatenation, so anonymous evaluations show only the masked
		// name, with no upload date. timestamp is in seconds and is scaled to milliseconds, so
		// 1400000000 becomes 1400000000000.
		titleView.setText(evaluation.anonymous.equals("1") ? AppUtils.maskName(evaluation.user_name) : evaluation.user_name + " 上传于 " + AppUtils.formatDate(evaluation.timestamp * 1000L, "yyyy-MM-dd"));
		
		imageLoader = f_2.a();

		displayOptions = new e_2()
				.b(R.drawable.defalut_image)
				.c(R.drawable.list_thumbnail_none_m)
				.a(true).c(true).a(com.b.a.b.a.e.EXACTLY)
				.a(Bitmap.Config.RGB_565)
				.d(true)
				.a(new com.b.a.b.c.b(300))
				.a();
		
		imageLoader.a(evaluation.img, imageView, displayOptions);
	}

}
