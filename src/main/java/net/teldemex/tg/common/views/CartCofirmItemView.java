package net.teldemex.tg.common.views;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import net.teldemex.tg.common.util.AppUtils;
import net.teldemex.tg.service.model.Cart;
import net.teldemex.tg.service.model.PhysicalAttrSub;

/**
 * One cart item on the confirm page: title, unit price and amount, and the attributes chosen on
 * the settle page (none for a null list).
 */
public class CartCofirmItemView extends LinearLayout {

	public CartCofirmItemView(Context context, Cart cart, List<PhysicalAttrSub> attrs) {
		super(context);
		setOrientation(VERTICAL);
		TextView title = new TextView(context);
		title.setText(cart.flag);
		addView(title);
		TextView amount = new TextView(context);
		amount.setText("单价: ￥" + AppUtils.trimTrailingZeros("" + cart.nowprice) + "  数量: " + cart.num);
		addView(amount);
		if (attrs != null) {
			for (PhysicalAttrSub sub : attrs) {
				TextView attr = new TextView(context);
				// An attribute with no price move, null or zero, shows its name alone; otherwise
				// the move follows in 元. Whether it is binding plays no part here.
				String price = sub.price_moves == null || sub.price_moves.doubleValue() == 0 ? ""
						: "  " + AppUtils.trimTrailingZeros(String.valueOf(sub.price_moves)) + "元";
				attr.setText(sub.name + price);
				addView(attr);
			}
		}
	}
}
