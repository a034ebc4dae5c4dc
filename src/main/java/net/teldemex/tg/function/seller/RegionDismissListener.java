/*
 * Hides the mask behind the region popup whenever it closes, whether after a choice, a second show
 * call or an outside touch.
 */
package net.teldemex.tg.function.seller;

import android.view.View;
import android.widget.PopupWindow;

class RegionDismissListener implements PopupWindow.OnDismissListener {

    final RegionFilterPopup popup;

    RegionDismissListener(RegionFilterPopup p) {
        popup = p;
    }

    @Override
    public void onDismiss() {
        popup.listener.setMaskVisibility(View.GONE);
    }
}
