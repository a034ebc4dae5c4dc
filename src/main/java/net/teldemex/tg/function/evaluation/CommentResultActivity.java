/*
 * Shows a confirmation screen after a review has been submitted. In onCreate it reads the order
 * and rating extras from the launching intent, then fills the deal-name line and a rating bar from
 * them. The extra keys here must match the ones SubmitCommentTask puts on its intent.
 */
package net.teldemex.tg.function.evaluation;

import android.os.Bundle;
import android.widget.RatingBar;
import android.widget.TextView;

import com.huituan.www.R;

import net.teldemex.groupbuy.BaseActivity;
import net.teldemex.tg.service.model.Order;

public class CommentResultActivity extends BaseActivity {
	private TextView dealNameView;

	private Order order;
	private RatingBar ratingBar;
	/**
	 * Rating arrives as text in the NUM extra and is parsed in initViews, so it must hold a whole
	 * number such as "4".
	 */
	private String rating;

	private void initViews() {
		dealNameView = (TextView) findViewById(R.id.deal_name);
		dealNameView.setText(String.format(getResources().getString(R.string.order_review_deal_name), order.product.name));
		ratingBar  = (RatingBar) findViewById(R.id.rating_bar);
		// Integer.parseInt throws NumberFormatException on null or on non-integer text such as
		// "4.0", so the sender must pass an integer's string form.
		ratingBar.setRating(Integer.parseInt(rating));
	}

	@Override
	protected void onButtonClicked(int buttonId) {
		// Only button id 4 is handled here; it closes the screen.
		switch (buttonId) {
			case 4: {
				finish();
				break;
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.fragment_order_review_success);
		showTitleFromResource(R.string.review_title);

		// Both extras must be read before initViews, because initViews dereferences order and
		// parses rating.
		order = (Order) getIntent().getSerializableExtra("net.teldemex.tg.intent.extra.ORDER");
		rating = getIntent().getStringExtra("net.teldemex.tg.intent.extra.NUM");
		initViews();
	}
}
