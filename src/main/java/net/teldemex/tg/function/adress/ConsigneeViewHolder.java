/*
 * Holds one address row's looked-up views in its tag, so a recycled row skips findViewById.
 */
package net.teldemex.tg.function.adress;

import android.widget.RadioButton;
import android.widget.TextView;

class ConsigneeViewHolder
{
    RadioButton checkBox;
    TextView nameView;
    TextView phoneView;
    TextView regionView;
    TextView addressView;
    TextView zipView;
    final ConsigneeAdapter adapter;

    ConsigneeViewHolder(ConsigneeAdapter adapter)
    {
        this.adapter = adapter;
    }
}
