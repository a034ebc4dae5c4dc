/*
 * Holds one express row's looked-up views in its tag, so recycled rows skip the lookups.
 */
package net.teldemex.tg.function.adress;

import android.widget.RadioButton;
import android.widget.TextView;

class ExpressViewHolder
{
    RadioButton checkBox;
    TextView nameView;
    TextView firstView;
    TextView continueView;
    final ExpressAdapter adapter;

    ExpressViewHolder(ExpressAdapter adapter)
    {
        this.adapter = adapter;
    }
}
