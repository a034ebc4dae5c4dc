/*
 * Callbacks from cart rows and the quantity dialog to the adapter's owner.
 */
package net.teldemex.tg.function.cart;

public interface CartItemListener {
	void onIncrease(int position);

	void onItemAction(int position, String changeType);

	void onNumSet(int editingPosition, int editingNum);
}
