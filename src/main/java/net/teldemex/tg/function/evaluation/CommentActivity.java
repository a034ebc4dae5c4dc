/*
 * Lets the user rate an order, write a text and optionally attach a photo, then sends the
 * evaluation. onCreate reads the Order from the intent before initViews uses it. The add-photo
 * button starts ChooceLocalPic, and the file path it returns is decoded at reduced size into
 * photo. onButtonClicked with 5 runs submit, which checks the rating and text and hands the form
 * fields to SubmitCommentTask.
 */
package net.teldemex.tg.function.evaluation;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.huituan.www.R;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import net.teldemex.groupbuy.BaseActivity;
import net.teldemex.tg.common.util.AppUtils;
import net.teldemex.tg.function.album.ChooceLocalPic;
import net.teldemex.tg.service.model.Order;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Evaluates a paid order (ORDER extra): a rating, a text and an optional photo from
 * ChooceLocalPic, sent by SubmitCommentTask.
 */
public class CommentActivity extends BaseActivity {

	Order order;
	/**
	 * Whole stars; CommentResultActivity parses it back with Integer.parseInt.
	 */
	int rating = 0;

	private RatingBar ratingBar;
	private EditText contentText;
	private ImageView photoView;
	private Bitmap photo;

	/**
	 * The heading shows the product name, or the order id when the order has no product.
	 */
	private void initViews() {
		((TextView) findViewById(R.id.deal_name)).setText(order.product != null ? order.product.name : order.orderid);
		ratingBar = (RatingBar) findViewById(R.id.rating_bar);
		contentText = (EditText) findViewById(R.id.comment_content);
		photoView = (ImageView) findViewById(R.id.comment_photo);
		findViewById(R.id.add_photo).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// onActivityResult looks only at the result and the data, not at this request code
				// 0.
				startActivityForResult(new Intent(CommentActivity.this, ChooceLocalPic.class), 0);
			}
		});
	}

	/**
	 * The photo is scaled down to at most 800 pixels a side before it is shown and sent.
	 */
	private void showPhoto(String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		// This first pass reads only the image size and decodes no pixels.
		BitmapFactory.decodeFile(path, options);
		options.inSampleSize = 1;
		// The sample size doubles until the longer side fits in 800. For a 3000×2000 photo, 3000/2
		// = 1500 is too large and 3000/4 = 750 fits, so the decode is 750×500.
		while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > 800) {
			options.inSampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		// A failed decode sets photo to null, so the evaluation is then sent without an image.
		photo = BitmapFactory.decodeFile(path, options);
		if (photo != null) {
			photoView.setImageBitmap(photo);
			photoView.setVisibility(View.VISIBLE);
		}
	}

	private void submit() {
		// Stars are truncated, so 3.5 becomes 3, and 0 means the user has not rated.
		rating = (int) ratingBar.getRating();
		String content = contentText.getText().toString().trim();
		if (rating < 1) {
			AppUtils.showMessage(this, "请为订单评分");
			return;
		}
		if (content.length() < 1) {
			AppUtils.showMessage(this, "请填写评价内容");
			return;
		}
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// The fields are the order and product ids, the score as text and the trimmed content.
		params.add(new BasicNameValuePair("order", order.orderid));
		params.add(new BasicNameValuePair("product", order.productid));
		params.add(new BasicNameValuePair("score", "" + rating));
		params.add(new BasicNameValuePair("content", content));
		if (photo != null) {
			// The photo travels as a Base64 JPEG form field.
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			// JPEG at quality 80; NO_WRAP keeps the Base64 text free of line breaks.
			photo.compress(Bitmap.CompressFormat.JPEG, 80, out);
			params.add(new BasicNameValuePair("img", Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP)));
		}
		new SubmitCommentTask(this, this).execute(params);
	}

	@Override
	protected void onButtonClicked(int which) {
		// Button 5 is handled here, and every other button goes to BaseActivity.
		if (which == 5) {
			submit();
		} else {
			super.onButtonClicked(which);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled pick or an empty path leaves any earlier photo in place.
		if (resultCode == RESULT_OK && data != null) {
			String path = data.getStringExtra("net.teldemex.tg.intent.extra.EXTRA_DATA");
			if (path != null && !path.equals("")) {
				showPhoto(path);
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.order_comment);
		showTitleFromResource(R.string.mine_comment);
		setTitleWithAction("提交");

		// The ORDER extra must hold an Order, because initViews reads it straight away.
		order = (Order) getIntent().getSerializableExtra("net.teldemex.tg.intent.extra.ORDER");
		initViews();
	}
}
