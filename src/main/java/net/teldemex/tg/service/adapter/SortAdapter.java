/*
 * Feeds sort key names to TextAdapter. Row i shows the name of sortKeys.get(i), so a clicked
 * position indexes straight into the key list.
 */
package net.teldemex.tg.service.adapter;

import android.app.Activity;

import java.util.ArrayList;

import net.teldemex.tg.service.model.SortKey;

/**
 * The sort keys of the sort popup, by name.
 */
public class SortAdapter extends TextAdapter {

	public SortAdapter(Activity activity, ArrayList<SortKey> sortKeys) {
		super(activity, names(sortKeys));
	}

	/**
	 * The names are copied once at construction, so later changes to sortKeys are not shown.
	 */
	private static ArrayList<String> names(ArrayList<SortKey> sortKeys) {
		ArrayList<String> names = new ArrayList<String>();
		for (SortKey key : sortKeys) {
			names.add(key.name);
		}
		return names;
	}
}
