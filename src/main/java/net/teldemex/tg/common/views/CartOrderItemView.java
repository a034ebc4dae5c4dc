package net.teldemex.tg.common.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.huituan.www.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.teldemex.tg.common.util.AppUtils;
import net.teldemex.tg.service.model.Cart;
import net.teldemex.tg.service.model.PhysicalAttr;
import net.teldemex.tg.service.model.PhysicalAttrSub;

/**
 * One cart item on the settle page: title, amount and subtotal, and for goods one spinner per
 * attribute (CartSpinnerListener records the choice). A change of subtotal is passed on to the
 * page when it is a Callback.
 */
public class CartOrderItemView extends LinearLayout {

	final Cart cartItem;
	/** attribute id → chosen value; id "-1" is "不选择" */
	final HashMap<String, PhysicalAttrSub> selectedAttrs = new HashMap<String, PhysicalAttrSub>();
	private TextView subtotalText;
	private double subtotal;

	public CartOrderItemView(Context context, Cart cart) {
		super(context);
		this.cartItem = cart;
		setOrientation(VERTICAL);
		TextView title = new TextView(context);
		title.setText(cart.flag);
		addView(title);
		TextView amount = new TextView(context);
		amount.setText("单价: ￥" + AppUtils.trimTrailingZeros("" + cart.nowprice) + "  数量: " + cart.num);
		addView(amount);
		// Only goods ("stuff") with attributes get spinners; for other items the subtotal is price
		// × amount alone.
		if ("stuff".equals(cart.type) && cart.entity != null) {
			for (PhysicalAttr attr : cart.entity) {
				addAttrRow(context, attr);
			}
		}
		subtotalText = new TextView(context);
		addView(subtotalText);
		refreshPrice();
	}

	private void addAttrRow(Context context, PhysicalAttr attr) {
		// As on the order page, an optional attribute starts with "不选择" (id "-1", no price).
		if (!Boolean.TRUE.equals(attr.required)) {
			// The entry goes into attr.listSub itself, so a second row built from the same
			// PhysicalAttr adds it twice.
			attr.listSub.add(0, new PhysicalAttrSub("-1", "0", "不选择", 0.0, false));
		}
		View row = LayoutInflater.from(context).inflate(R.layout.stuff_type_item, this, false);
		((TextView) row.findViewById(R.id.deal_type_sub_lab)).setText(attr.name);
		List<String> names = new ArrayList<String>();
		for (PhysicalAttrSub sub : attr.listSub) {
			names.add(sub.name);
		}
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, names);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		Spinner spinner = (Spinner) row.findViewById(R.id.deal_type_sub_spi);
		spinner.setAdapter(adapter);
		// CartSpinnerListener finds the row's price label and its attribute through these two
		// tags.
		spinner.setTag(R.id.type_lab_tag, row.findViewById(R.id.deal_type_sub_money));
		spinner.setTag(R.id.type_cart_tag, attr);
		spinner.setOnItemSelectedListener(new CartSpinnerListener(this));
		addView(row);
	}

	public HashMap<String, PhysicalAttrSub> getSelectedAttrs() {
		return selectedAttrs;
	}

	public double getSubtotal() {
		return subtotal;
	}

	/**
	 * Unit price × amount plus the chosen attributes' price moves; a binding move counts once per
	 * piece, another once.
	 */
	void refreshPrice() {
		// BigDecimal built from the decimal strings keeps cents exact: 0.1 × 3 gives 0.3, not
		// 0.30000000000000004.
		BigDecimal num = new BigDecimal(String.valueOf(cartItem.num));
		BigDecimal sum = new BigDecimal(String.valueOf(cartItem.nowprice)).multiply(num);
		for (PhysicalAttrSub sub : selectedAttrs.values()) {
			if (sub.price_moves == null) {
				continue;
			}
			BigDecimal move = new BigDecimal(String.valueOf(sub.price_moves));
			// E.g. price 10, amount 2 and a move of 1.5: binding gives 23, otherwise 21.5.
			sum = sum.add(Boolean.TRUE.equals(sub.binding) ? move.multiply(num) : move);
		}
		subtotal = sum.doubleValue();
		subtotalText.setText("小计: ￥" + AppUtils.trimTrailingZeros(String.valueOf(subtotal)));
		// This also runs from the constructor, so the page is called back before the view has been
		// added to it.
		if (getContext() instanceof Callback) {
			((Callback) getContext()).run();
		}
	}
}
