/*
 * Holds one item row's child views so YungouAdapter can rebind a recycled row without looking them
 * up again.
 */
package net.teldemex.tg.service.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class YungouViewHolder {
    final YungouAdapter adapter;
    ImageView image;
    TextView title;
    TextView amount;
    TextView result;
    TextView status;

    YungouViewHolder(YungouAdapter adapter) {
        this.adapter = adapter;
    }
}
