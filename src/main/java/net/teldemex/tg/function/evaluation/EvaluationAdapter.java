/*
 * Builds the rows of the review list from an EvaluationList and the deal. Row 0 is a header with
 * the deal's name and average score. Rows 1 through n are reviews, and while pagenow is below
 * pageall one more row is a loading footer. getCount caches the review count in itemCount, and
 * getEvaluation and getItemViewType rely on that cache to map a row position to a list index.
 * getView inflates each of the three row layouts once per recycled view, keeps its child views in
 * a holder set as the view's tag, and rebinds the data on every call.
 */
package net.teldemex.tg.function.evaluation;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.huituan.www.R;

import net.teldemex.tg.common.util.AppUtils;
import net.teldemex.tg.common.views.PointsLoopView;
import net.teldemex.tg.function.album.CommentAlbumActivity;
import net.teldemex.tg.service.model.Deal;
import net.teldemex.tg.service.model.Evaluation;
import net.teldemex.tg.service.model.EvaluationList;

public class EvaluationAdapter extends BaseAdapter{
	Context context;
	private EvaluationList evaluationList;
	/**
	 * Cached by getCount; the other position methods read it, so they are only correct after
	 * getCount has run for the current list.
	 */
	private int itemCount = 0;
	private final int TYPE_REVIEW = 0;
	private final int TYPE_FOOTER = 1;
	private final int TYPE_HEADER = 2;
	private ImageLoader imageLoader;
	private Deal deal;
	private DisplayImageOptions imageOptions;
	
	public EvaluationAdapter(Context context, EvaluationList evaluationList, Deal deal) {
		this.context=context;
		this.evaluationList=evaluationList;
		this.deal = deal;
		this.imageLoader=ImageLoader.getInstance();
		// Shows a placeholder while an image loads, a fallback image for empty URIs and failures,
		// and caches images in memory and on disk. RGB_565 uses two bytes per pixel instead of
		// four.
		this.imageOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.defalut_image_square).bitmapConfig(Bitmap.Config.RGB_565).imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.IN_SAMPLE_INT)
				.showImageForEmptyUri(R.drawable.list_thumbnail_none_m).showImageOnFail(R.drawable.list_thumbnail_none_m).cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).build();
	}

	/**
	 * Row positions are offset by the header: with itemCount 3, position 2 maps to index 1, while
	 * position 0 (header) and position 4 (footer) return null.
	 */
	public Evaluation getEvaluation(int position){
		return (position <= 0 || position>=itemCount+1)?null:evaluationList.listEvaluation.get(position-1);
	}

	public void setEvaluationList(EvaluationList evaluationList) {
		this.evaluationList =  evaluationList;
	}

	@Override
	public int getCount() {
		int count = 0;
		if(evaluationList.listEvaluation!=null){
			itemCount = evaluationList.listEvaluation.size();
			if (itemCount > 0) {
				// An empty or null list gives 0 rows, so not even the header shows. Otherwise the
				// header is added, plus the footer when more pages exist. For example, 10 reviews
				// on page 1 of 3 give 12 rows, and on page 3 of 3 they give 11.
				count = evaluationList.pagenow >= evaluationList.pageall ? itemCount + 1
						: itemCount + 2;
			}
		}
		return count;
	}

	@Override
	public Object getItem(int position) {
		return getEvaluation(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		// These three values must stay distinct and below getViewTypeCount's 3, or ListView would
		// hand back a recycled view of the wrong layout.
		return position == 0 ? TYPE_HEADER : position == itemCount+1 ? TYPE_FOOTER : TYPE_REVIEW;
	}

	@Override
	public int getViewTypeCount() {
		return 3;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int viewType = getItemViewType(position);
		ReviewViewHolder reviewHolder = null;
		FooterViewHolder footerHolder = null;
		HeaderViewHolder headerHolder = null;
		// A non-null convertView is reused as is, which relies on ListView only passing back a
		// view of the same type, whose tag already holds the matching holder.
		if (convertView == null) {
			switch (viewType) {
			case TYPE_REVIEW: {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.review_list_item, null);
				reviewHolder = new ReviewViewHolder(this);
				reviewHolder.userName = (TextView) convertView
						.findViewById(R.id.user_name);
				reviewHolder.ratingBar = (RatingBar) convertView
						.findViewById(R.id.rating_bar);
				reviewHolder.content = (TextView) convertView
						.findViewById(R.id.comment);
				reviewHolder.reply = (TextView) convertView
						.findViewById(R.id.bizreply);
				reviewHolder.time = (TextView) convertView
						.findViewById(R.id.feedback_time);
				reviewHolder.showAllIcon = (ImageView) convertView
						.findViewById(R.id.show_all);
				reviewHolder.image = (ImageView) convertView
						.findViewById(R.id.image);
				convertView.setTag(reviewHolder);
			}
				break;
	
			case TYPE_FOOTER:
				convertView = LayoutInflater.from(context).inflate(
						R.layout.list_footer_more, null);
				footerHolder = new FooterViewHolder(this);
				footerHolder.loadingIndicator = (PointsLoopView) convertView
						.findViewById(R.id.more);
				convertView.setTag(footerHolder);
				break;
	
			case TYPE_HEADER:
				convertView = LayoutInflater.from(context).inflate(
						R.layout.comment_list_header, null);
				headerHolder = new HeaderViewHolder(this);
				headerHolder.name = (TextView) convertView
						.findViewById(R.id.name);
				headerHolder.ratingBar = (RatingBar) convertView
						.findViewById(R.id.rating_bar);
				headerHolder.averageScore = (TextView) convertView
						.findViewById(R.id.average_score);
				convertView.setTag(headerHolder);
				break;
			}
		}
		switch (viewType) {
		case TYPE_REVIEW:
			reviewHolder = (ReviewViewHolder) convertView.getTag();
			// Reviews flagged anonymous with "1" show the name passed through AppUtils.maskName;
			// any other value shows the name unchanged.
			reviewHolder.userName.setText(getEvaluation(position).anonymous.equals("1") ? AppUtils
					.maskName(getEvaluation(position).user_name)
					: getEvaluation(position).user_name);
			reviewHolder.ratingBar.setRating(getEvaluation(position).score);
			// Timestamp is treated as seconds. Multiplying by 1000L makes the product long, so
			// 2000000000 seconds becomes 2000000000000 ms instead of overflowing int.
			reviewHolder.time.setText(AppUtils.formatDate(getEvaluation(position).timestamp*1000L,
					"yyyy-MM-dd"));
			// Text longer than 140 characters is collapsed to its first 140 plus "..." with a down
			// arrow, unless isLongShow is set, which the item click listener toggles. For example,
			// a 200-character review shows 140 characters until it is tapped.
			if (getEvaluation(position).content.length() > 140) {
				reviewHolder.showAllIcon.setVisibility(View.VISIBLE);
				if (getEvaluation(position).isLongShow) {
					reviewHolder.showAllIcon
							.setImageResource(R.drawable.ic_arrow_up);
					reviewHolder.content.setText(getEvaluation(position).content);
				} else {
					reviewHolder.showAllIcon
							.setImageResource(R.drawable.ic_arrow_down);
					reviewHolder.content.setText(getEvaluation(position).content.substring(0,140)+"...");
				}
			} else {
				reviewHolder.showAllIcon.setVisibility(View.GONE);
				reviewHolder.content.setText(getEvaluation(position).content);
			}
			if (getEvaluation(position).reply != null
					&& !getEvaluation(position).reply.equals("")) {
				reviewHolder.reply.setVisibility(View.VISIBLE);
				SpannableStringBuilder ssb = new SpannableStringBuilder("商家回复:" + getEvaluation(position).reply);
				// The span covers 0 to 5, the length of the four-character prefix plus its colon,
				// so only the label is colored and the reply text is not.
				ssb.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.green)), 0,5,Spanned.SPAN_INCLUSIVE_INCLUSIVE);
				reviewHolder.reply.setText(ssb);
			} else {
				reviewHolder.reply.setVisibility(View.GONE);
			}
			if (getEvaluation(position).img != null
					&& !getEvaluation(position).img.equals("")) {
				reviewHolder.image.setVisibility(View.VISIBLE);
				// The position is stored in the tag on every bind, so a recycled image view opens
				// the review it currently shows, not the one it was created for.
				reviewHolder.image.setTag(position);
				reviewHolder.image.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						int position = (Integer) view.getTag();
						Intent intent = new Intent(context,
								CommentAlbumActivity.class);
						intent.putExtra("net.teldemex.tg.intent.extra.EXTRA_DATA",
								getEvaluation(position));
						context.startActivity(intent);
					}
				});
				imageLoader.displayImage(getEvaluation(position).img,
						reviewHolder.image, imageOptions);
			} else {
				reviewHolder.image.setVisibility(View.GONE);
			}
			break;
	
		case TYPE_FOOTER:
			footerHolder = (FooterViewHolder) convertView.getTag();
			footerHolder.loadingIndicator.setText("加载中");
			footerHolder.loadingIndicator.restart();
			break;
	
		case TYPE_HEADER:
			headerHolder = (HeaderViewHolder) convertView.getTag();
			headerHolder.name.setText(deal.name);
			// Going through a string lets summarAvg be converted to a float whatever its declared
			// type; the same value, followed by a score unit, is shown as text.
			headerHolder.ratingBar.setRating(Float.valueOf(""+deal.summarAvg));
			headerHolder.averageScore.setText(deal.summarAvg+"分");
			break;
		}
		return convertView;
	}

}
