/*
 * Receives the sort popup's mask visibility changes and chosen sort keys.
 */
package net.teldemex.tg.function.seller;

public interface SortListener{
	void setMaskVisibility(int visibility);
	void onSortSelected(String name, String key,
						boolean fetch);
}
