/*
 * Builds a vertical list with one inflated row per Pakage. Each row shows the package name in its
 * label, and its count and price in yuan in its text.
 */
package net.teldemex.tg.common.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huituan.www.R;

import java.util.List;

import net.teldemex.tg.service.model.Pakage;

/**
 * The contents of a deal package, one row per item: its name, then count and price.
 */
public class DealPackItemView extends LinearLayout {

	public DealPackItemView(Context context, List<Pakage> packs) {
		super(context);
		setOrientation(VERTICAL);
		setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		// An empty list leaves the view with no rows, and a null list throws on the loop.
		for (Pakage pack : packs) {
			// Inflating against this with attach false gives the row LinearLayout params, and
			// addView then attaches it.
			View view = LayoutInflater.from(context).inflate(R.layout.need_know_item_normal, this, false);
			((TextView) view.findViewById(R.id.label)).setText(pack.pack_name);
			((TextView) view.findViewById(R.id.text)).setText(pack.pack_num + "  " + pack.pack_price + "元");
			addView(view);
		}
	}
}
