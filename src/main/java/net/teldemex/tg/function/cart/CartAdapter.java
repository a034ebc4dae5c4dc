/*
 * Lists cart items in a ListView and routes each row's button taps to a CartItemListener. While
 * more pages remain, it adds a loading footer row. One reusable dialog edits a quantity: tapping a
 * row's number stores editingPosition and editingNum, NumTextWatcher keeps editingNum in step with
 * the input and calls refreshButtons, and submit passes the pair to onNumSet. The limits come from
 * each Cart's oncemin, oncemax and surplus. itemCount is only refreshed in getCount, so
 * getCartItem and getItemViewType rely on getCount having run first.
 */
package net.teldemex.tg.function.cart;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.huituan.www.R;

import java.math.BigDecimal;

import net.teldemex.tg.common.api.ApiUrls;
import net.teldemex.tg.common.util.AppUtils;
import net.teldemex.tg.common.views.PointsLoopView;
import net.teldemex.tg.service.model.Cart;
import net.teldemex.tg.service.model.CartList;

/**
 * Adapter for the cart items, with a loading footer and a dialog for
 * editing an item's quantity.
 */
public class CartAdapter extends BaseAdapter {

	private final int TYPE_ITEM = 0;
	private final int TYPE_FOOTER = 1;
	/**
	 * There are two view types, so ListView recycles item rows and the footer separately.
	 */
	private final int TYPE_COUNT = TYPE_FOOTER + 1;

	private int itemCount = 0;

	private CartList cartList;
	Context context;

	private ImageLoader imageLoader;
	private DisplayImageOptions displayOptions;

	EditText numberInput;

	private View decreaseButton;
	private View increaseButton;

	/**
	 * This is shared dialog state: it is written when a row's quantity is tapped and read by the
	 * dialog buttons and NumTextWatcher.
	 */
	int editingNum = 0;
	int editingPosition = 0;
	Dialog dialog;

	CartItemListener listener;

	public CartAdapter(Context context, CartList cartList,
			CartItemListener listener) {
		this.context = context;
		this.cartList = cartList;
		this.listener = listener;
		imageLoader = ImageLoader.getInstance();

		displayOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.defalut_image_square)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.IN_SAMPLE_INT)
				.showImageForEmptyUri(R.drawable.list_thumbnail_none_m)
				.showImageOnFail(R.drawable.list_thumbnail_none_m).cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
				.build();

		initDialog();

	}

	/**
	 * The dialog is built once in the constructor and reused for every row; its plus and minus
	 * buttons step editingNum only within the current item's limits.
	 */
	private void initDialog() {
		dialog = new Dialog(context, R.style.giftcardDialog);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setContentView(R.layout.cart_modify_num);

		increaseButton = dialog.findViewById(R.id.increase_goods_num);
		increaseButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (isValidNum(editingNum + 1)) {
					// The pre-increment updates editingNum before setText, and setText fires
					// NumTextWatcher, which reparses the value and refreshes the buttons.
					numberInput.setText(String.valueOf(++editingNum));
				}
			}

		});

		decreaseButton = dialog.findViewById(R.id.decrease_goods_num);
		decreaseButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (isValidNum(editingNum - 1)) {
					numberInput.setText(String.valueOf(--editingNum));
				}
			}

		});

		dialog.findViewById(R.id.btn_cancel).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog.cancel();
					}
				});

		dialog.findViewById(R.id.submit).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// editingNum is 0 when the field is empty, so submit shows a message and
						// keeps the dialog open instead of sending zero.
						if (editingNum != 0) {
							listener.onNumSet(editingPosition, editingNum);
							dialog.cancel();
						} else {
							AppUtils.showMessage(context, "请输入正确的数量");
						}
					}
				});

		numberInput = (EditText) dialog.findViewById(R.id.goods_num);
		numberInput.addTextChangedListener(new NumTextWatcher(this));
		numberInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					// This forces the keyboard open when the field gains focus, which the row's
					// number click requests right after showing the dialog.
					dialog.getWindow().setSoftInputMode(
							WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
				}
			}
		});

	}

	/**
	 * Plus is disabled when one more would pass oncemax (only when oncemax is above 0), and minus
	 * when one less would fall below oncemin; e.g. oncemin 1, oncemax 5 and editingNum 5 leave
	 * plus off and minus on.
	 */
	final void refreshButtons() {
		if (getCartItem(editingPosition).oncemax > 0
				&& editingNum + 1 > getCartItem(editingPosition).oncemax) {
			increaseButton.setEnabled(false);
		} else {
			increaseButton.setEnabled(true);
		}

		if (editingNum - 1 < getCartItem(editingPosition).oncemin) {
			decreaseButton.setEnabled(false);
		} else {
			decreaseButton.setEnabled(true);
		}
	}

	// oncemax below 1 means there is no upper limit
	final boolean isValidNum(int num) {
		// For example, with oncemin 1 and oncemax 0 any num from 1 up is valid; with oncemax 3,
		// the value 4 is rejected.
		return num >= getCartItem(editingPosition).oncemin
				&& (getCartItem(editingPosition).oncemax < 1 || num <= getCartItem(
						editingPosition).oncemax);
	}

	/**
	 * Returns null for the footer position and beyond, since those rows have no cart item.
	 */
	public Cart getCartItem(int position) {
		if (position < itemCount) {
			return cartList.listCart.get(position);
		} else {
			return null;
		}
	}

	/**
	 * Does not notify the list; callers follow with notifyDataSetChanged.
	 */
	public void setCartList(CartList cartList) {
		this.cartList = cartList;
	}

	@Override
	public int getCount() {
		// An empty or null list gives 0 rows and no footer; otherwise there is one extra footer
		// row while pagenow is below pageall. For example, 10 items on page 1 of 3 give 11 rows,
		// with the footer at position 10.
		int count = 0;
		if (cartList.listCart != null) {
			itemCount = cartList.listCart.size();
			if (itemCount > 0) {
				if (cartList.pagenow < cartList.pageall) {
					count = itemCount + 1;
				} else {
					count = itemCount;
				}
			}
		}
		return count;
	}

	@Override
	public Object getItem(int position) {
		return getCartItem(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		int type = TYPE_ITEM;
		// The footer is the row right after the last item, matching the extra row counted in
		// getCount.
		if (position == itemCount) {
			type = TYPE_FOOTER;
		}
		return type;
	}

	@Override
	public int getViewTypeCount() {
		return TYPE_COUNT;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		int type = getItemViewType(position);

		// A recycled view already carries the holder for its type, so inflation and view lookups
		// happen only for new views.
		if (convertView == null) {

			switch (type) {
			case TYPE_ITEM:
				convertView = LayoutInflater.from(context).inflate(
						R.layout.listitem_cart, null);
				ItemHolder holder = new ItemHolder(this);
				holder.image = (ImageView) convertView.findViewById(R.id.image);
				holder.title = (TextView) convertView.findViewById(R.id.title);
				holder.amount = (TextView) convertView.findViewById(R.id.amount);
				holder.count = (TextView) convertView.findViewById(R.id.count);
				holder.decreaseButton = convertView.findViewById(R.id.decrease_goods_num);
				holder.deleteButton = convertView.findViewById(R.id.del_cart);
				holder.numText = (TextView) convertView.findViewById(R.id.goods_num);
				holder.increaseButton = convertView.findViewById(R.id.increase_goods_num);
				convertView.setTag(holder);
				break;

			case TYPE_FOOTER:
				convertView = LayoutInflater.from(context).inflate(
						R.layout.list_footer_more, null);
				FooterHolder holderLoading = new FooterHolder(this);
				holderLoading.loadingView = (PointsLoopView) convertView
						.findViewById(R.id.more);
				convertView.setTag(holderLoading);
				break;
			}
		}
		switch (type) {

		case TYPE_ITEM:
			ItemHolder holder = (ItemHolder) convertView.getTag();

			String productThumbnailUrl = ApiUrls.getInstance(context)
					.getThumbnailImageUrl(getCartItem(position).img_url);

			imageLoader.displayImage(productThumbnailUrl, holder.image, displayOptions);
			holder.title.setText(getCartItem(position).flag);
			holder.amount.setText("单价: ￥"
					+ AppUtils.trimTrailingZeros(""
							+ getCartItem(position).nowprice));
			// Building both BigDecimals from strings keeps the subtotal exact in decimal; e.g. a
			// price of 0.1 times 3 shows 0.3.
			holder.count.setText("小计: ￥"
					+ new BigDecimal(String.valueOf(getCartItem(position).nowprice))
							.multiply(new BigDecimal(String.valueOf(getCartItem(position).num))));

			// Positions are stored as tags because rows are recycled; each listener reads the tag
			// at click time rather than capturing the position at bind time.
			holder.decreaseButton.setTag(position);

			// Minus is enabled only when the quantity is above both oncemin and 1, so it is off at
			// a quantity of 1 even when oncemin is 0.
			if (getCartItem(position).num > getCartItem(position).oncemin
					&& getCartItem(position).num > 1) {
				holder.decreaseButton.setEnabled(true);
			} else {
				holder.decreaseButton.setEnabled(false);
			}
			holder.decreaseButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// "1" asks for a decrease of one; the delete button sends "0" through the same
					// callback.
					listener.onItemAction((Integer) v.getTag(), "1");
				}
			});
			holder.increaseButton.setTag(position);
			holder.numText.setText(String.valueOf(getCartItem(position).num));
			holder.numText.setTag(position);
			holder.numText.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// editingPosition must be set before setText, because setText triggers
					// NumTextWatcher, which reads the item at editingPosition.
					editingPosition = (Integer) v.getTag();
					editingNum = getCartItem(editingPosition).num;

					numberInput.setText(String.valueOf(editingNum));
					numberInput.setSelection(numberInput.getText().length());
					dialog.show();
					numberInput.requestFocus();
				}
			});

			// Plus needs room under oncemax (where 0 means no limit) and under surplus; e.g. num
			// 3, oncemax 0 and surplus 3 leave it disabled.
			if ((getCartItem(position).num < getCartItem(position).oncemax || getCartItem(
					position).oncemax == 0)
					&& getCartItem(position).num < getCartItem(position).surplus) {
				holder.increaseButton.setEnabled(true);
			} else {
				holder.increaseButton.setEnabled(false);
			}

			holder.increaseButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					listener.onIncrease((Integer) v.getTag());

				}
			});

			holder.deleteButton.setTag(position);
			holder.deleteButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					listener.onItemAction((Integer) v.getTag(), "0");
				}
			});

			break;
		case TYPE_FOOTER:

			FooterHolder holderFooter = (FooterHolder) convertView.getTag();

			holderFooter.loadingView.setText("加载中");
			holderFooter.loadingView.restart();
			break;

		}
		return convertView;
	}
}
