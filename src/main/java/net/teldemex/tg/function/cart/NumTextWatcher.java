/*
 * Keeps the adapter's editingNum in step with the quantity field, caps typed values at the item's
 * oncemax and refreshes the dialog buttons after every change.
 */
package net.teldemex.tg.function.cart;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Toast;

import net.teldemex.tg.common.util.AppUtils;

class NumTextWatcher implements TextWatcher {

	final CartAdapter adapter;

	NumTextWatcher(CartAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
		if (s != null && !s.toString().trim().equals("")) {
			// For example, with oncemax 5 and 8 typed, a message shows, editingNum becomes 5 and
			// the text is reset; that reset re-enters this method, which then takes the else
			// branch.
			if (adapter.getCartItem(adapter.editingPosition).oncemax > 0
					&& Integer.parseInt(s.toString()) > adapter.getCartItem(adapter.editingPosition).oncemax) {
				AppUtils.showMessageFor(adapter.context, "最多只能购买" + adapter.getCartItem(adapter.editingPosition).oncemax
						+ "件", Toast.LENGTH_SHORT);
				adapter.editingNum = adapter.getCartItem(adapter.editingPosition).oncemax;
				adapter.numberInput.setText("" + adapter.editingNum);
			} else {
				adapter.editingNum = Integer.parseInt(adapter.numberInput.getText().toString());
			}
		} else {
			// Empty input maps to 0, which the submit button rejects.
			adapter.editingNum = 0;
		}
		adapter.numberInput.setSelection(adapter.numberInput.getText().length());
		adapter.refreshButtons();
	}

	@Override
	public void beforeTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
	}

	@Override
	public void afterTextChanged(Editable s) {
	}
}
