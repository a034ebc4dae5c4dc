package net.teldemex.tg.function.order;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.huituan.www.R;

import java.math.BigDecimal;

import net.teldemex.tg.common.util.AppUtils;
import net.teldemex.tg.service.model.PhysicalAttr;
import net.teldemex.tg.service.model.PhysicalAttrSub;

/**
 * An attribute spinner of the order page (the twin of CartSpinnerListener): the spinner's tag is
 * the attribute's index in deal.physicalAttrs, its type_lab_tag tag the row's price label. The
 * choice is recorded in selectedAttrs, the label in attrPriceViews, then the price is recomputed.
 */
class StuffTypeSelectListener implements AdapterView.OnItemSelectedListener {

	final SubmitOrderActivity activity;

	StuffTypeSelectListener(SubmitOrderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
		// The spinner's tag must be an Integer index into physicalAttrs. A missing tag throws.
		PhysicalAttr attr = activity.deal.physicalAttrs.get((Integer) adapterView.getTag());
		TextView priceView = (TextView) adapterView.getTag(R.id.type_lab_tag);
		PhysicalAttrSub chosen = attr.listSub.get(i);

		// A choice with a zero price move leaves the price label blank.
		if (chosen.price_moves.doubleValue() != 0) {
			if (chosen.binding) {
				// A bound price move is charged per item. For example, 2.5 with a quantity of 3
				// shows "7.5元".
				priceView.setText(AppUtils.trimTrailingZeros(new BigDecimal(Double.toString(chosen.price_moves.doubleValue()))
						.multiply(new BigDecimal(activity.numCountView.getNowNum())).toString()) + "元");
			} else {
				priceView.setText(AppUtils.trimTrailingZeros(chosen.price_moves + "") + "元");
			}
		} else {
			priceView.setText("");
		}

		// A copy is stored so that the "attribute/choice" name does not change the entries in
		// listSub.
		PhysicalAttrSub sub = new PhysicalAttrSub();
		sub.id = chosen.id;
		sub.cat_id = chosen.cat_id;
		sub.name = attr.name + "/" + chosen.name;
		sub.binding = chosen.binding;
		sub.price_moves = chosen.price_moves;
		// Keyed by the attribute, a new choice replaces the old one for the same attribute.
		activity.selectedAttrs.put(attr, sub);
		activity.attrPriceViews.put(attr.id, priceView);
		// The total is recomputed with the current quantity after every choice.
		activity.updatePrice(activity.numCountView.getNowNum());
	}

	@Override
	public void onNothingSelected(AdapterView<?> adapterView) {
	}
}
