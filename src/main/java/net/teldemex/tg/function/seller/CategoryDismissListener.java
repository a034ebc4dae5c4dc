/*
 * Hides the mask behind the category popup whenever it closes, whether after a choice, a second
 * show call or an outside touch.
 */
package net.teldemex.tg.function.seller;

import android.view.View;
import android.widget.PopupWindow;

class CategoryDismissListener implements PopupWindow.OnDismissListener {

    final CategoryFilterPopup popup;

    CategoryDismissListener(CategoryFilterPopup p) {
        popup = p;
    }

    @Override
    public void onDismiss() {
        popup.listener.setMaskVisibility(View.GONE);
    }
}
