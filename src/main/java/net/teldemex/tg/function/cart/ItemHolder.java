/*
 * Caches the views of one cart row; they are set once when the row is inflated and reused through
 * the view's tag.
 */
package net.teldemex.tg.function.cart;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class ItemHolder {

	final CartAdapter adapter;

	ImageView image;
	TextView title;
	TextView amount;
	TextView count;
	TextView numText;

	View decreaseButton;
	View deleteButton;
	View increaseButton;

	ItemHolder(CartAdapter adapter) {
		this.adapter = adapter;
	}

}
