/*
 * Shows one seller with links to its phone, map location, branch list, bill payment and deals.
 * onCreate reads the Seller passed in the intent and finds the views. It shows that seller at
 * once, then starts SellerDetailTask. Every click handler reads the shared seller field when
 * tapped, so each one uses whichever seller is current. showSeller fills the header and
 * onSellerLoaded fills the comment and deal lists, and both read seller, so the field must hold
 * the loaded seller before they run.
 */
package net.teldemex.tg.function.seller;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.huituan.www.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import net.teldemex.groupbuy.BaseActivity;
import net.teldemex.tg.common.api.ApiUrls;
import net.teldemex.tg.common.util.AppUtils;
import net.teldemex.tg.function.map.SellerLocationMap;
import net.teldemex.tg.service.model.Deal;
import net.teldemex.tg.service.model.Evaluation;
import net.teldemex.tg.service.model.Seller;

/**
 * 商家详情：电话、地址地图、分店列表、买单和本店团购。
 */
public class SellerDetailActivity extends BaseActivity {

	/**
	 * Passed in with at least its id; SellerDetailTask replaces it with the loaded seller.
	 */
	Seller seller;

	/**
	 * Held so the anonymous listeners below can pass the activity as a Context.
	 */
	Context context = this;

	private ImageView imageView;
	private TextView nameView;
	private RatingBar ratingBar;
	private TextView ratingText;
	private TextView priceView;
	private TextView addressView;
	private TextView phoneView;
	private View payButton;
	private View loadingView;
	private LinearLayout dealContainer;
	private LinearLayout commentContainer;

	private DisplayImageOptions imageOptions;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.find_seller_detail);
		showTitleFromResource(R.string.find_seller_detail_title);

		seller = (Seller) getIntent().getSerializableExtra("net.teldemex.tg.intent.extra.EXTRA_SELLER");

		imageView = (ImageView) findViewById(R.id.seller_image);
		nameView = (TextView) findViewById(R.id.seller_name);
		ratingBar = (RatingBar) findViewById(R.id.seller_rating);
		ratingText = (TextView) findViewById(R.id.seller_rating_text);
		priceView = (TextView) findViewById(R.id.seller_price);
		addressView = (TextView) findViewById(R.id.seller_address);
		phoneView = (TextView) findViewById(R.id.seller_phone);
		payButton = findViewById(R.id.seller_pay_button);
		loadingView = findViewById(R.id.seller_loading);
		dealContainer = (LinearLayout) findViewById(R.id.seller_deal_container);
		commentContainer = (LinearLayout) findViewById(R.id.seller_comment_container);

		// A placeholder shows while the image loads, and the "none" thumbnail shows for an empty
		// URI or a failed load. Caching in memory and on disk avoids fetching the same seller
		// image again.
		imageOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.defalut_image_square)
				.showImageForEmptyUri(R.drawable.list_thumbnail_none_m)
				.showImageOnFail(R.drawable.list_thumbnail_none_m)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.build();

		findViewById(R.id.seller_phone_row).setOnClickListener(new SellerDetailPhoneListener(this));
		findViewById(R.id.seller_address_row).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, SellerLocationMap.class);
				// The map gets the whole Seller under ARG1, while the branch list below gets only
				// seller.id under the EXTRA_SELLER key.
				intent.putExtra("net.teldemex.tg.intent.extra.ARG1", seller);
				startActivity(intent);
			}
		});
		findViewById(R.id.seller_branch_row).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, BranchListActivity.class);
				intent.putExtra("net.teldemex.tg.intent.extra.EXTRA_SELLER", seller.id);
				startActivity(intent);
			}
		});
		payButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The whole Seller goes under EXTRA_SELLER, the key PaySellerAty reads its seller
				// from.
				Intent intent = new Intent(context, PaySellerAty.class);
				intent.putExtra("net.teldemex.tg.intent.extra.EXTRA_SELLER", seller);
				startActivity(intent);
			}
		});

		// Whatever the caller passed is shown until the full seller arrives.
		showSeller();
		// Started after showSeller so the passed-in data is on screen during the load. The task is
		// given an empty params array.
		new SellerDetailTask(this, this).execute(new List[0]);
	}

	/**
	 * Each optional part is set only when present. With a null commentscore, the rating bar and
	 * text keep what the layout gave them. A score of 4.5 with 12 comments shows "4.5分  12评价", and
	 * a null comment count shows 0.
	 */
	final void showSeller() {
		nameView.setText(seller.sellername);
		if (seller.commentscore != null) {
			ratingBar.setRating(seller.commentscore);
			ratingText.setText(seller.commentscore + "分  " + (seller.commentnums == null ? "0" : seller.commentnums) + "评价");
		}
		if (seller.price_avg != null) {
			priceView.setText("人均" + seller.price_avg + "元");
		}
		addressView.setText(seller.selleraddress);
		phoneView.setText(seller.sellerphone);
		// Any is_paybill other than 1, null included, hides the pay button, so payment is offered
		// only to sellers that allow it.
		payButton.setVisibility(seller.is_paybill != null && seller.is_paybill.intValue() == 1 ? View.VISIBLE : View.GONE);
		if (seller.img != null) {
			ImageLoader.getInstance().displayImage(ApiUrls.getInstance(this).getThumbnailImageUrl(seller.img), imageView, imageOptions);
		}
	}

	/**
	 * Both containers are cleared before they are filled, so a second call does not duplicate
	 * rows. Comments are added before the deal check, so a seller with comments but a null
	 * sellerproduct still shows its comments beside an empty deal list.
	 */
	final void onSellerLoaded() {
		loadingView.setVisibility(View.GONE);
		LayoutInflater inflater = LayoutInflater.from(this);
		commentContainer.removeAllViews();
		if (seller.sellerEvaluations != null) {
			for (Evaluation comment : seller.sellerEvaluations) {
				// Rows are inflated against the container without attaching, then added
				// explicitly. This way the container's layout params apply and no row is attached
				// twice.
				View row = inflater.inflate(android.R.layout.simple_list_item_2, commentContainer, false);
				((TextView) row.findViewById(android.R.id.text1)).setText(comment.user_name + "  " + comment.score + "分");
				((TextView) row.findViewById(android.R.id.text2)).setText(comment.content);
				commentContainer.addView(row);
			}
		}
		dealContainer.removeAllViews();
		if (seller.sellerproduct == null) {
			return;
		}
		// deal is final so each row's listener opens the deal of its own row.
		for (final Deal deal : seller.sellerproduct) {
			View row = inflater.inflate(android.R.layout.simple_list_item_2, dealContainer, false);
			((TextView) row.findViewById(android.R.id.text1)).setText(deal.name);
			((TextView) row.findViewById(android.R.id.text2)).setText("¥" + AppUtils.trimTrailingZeros(deal.nowprice + ""));
			row.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					AppUtils.openDealDetail(context, deal, deal.id);
				}
			});
			dealContainer.addView(row);
		}
	}
}
