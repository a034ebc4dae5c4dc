package net.teldemex.tg.common.views;

/**
 * Told the vertical scroll offset of a DealDeatilScrollView whenever it changes.
 */
public interface ScrollListener {
	/**
	 * offset is the ScrollView's new vertical scroll position in pixels.
	 */
	void onScrollChanged(int offset);
}
