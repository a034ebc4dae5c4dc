/*
 * Caches one rebate row's time and amount text views, stored as the row tag to avoid repeated
 * lookups.
 */
package net.teldemex.tg.function.share;

import android.widget.TextView;

class RebateItemHolder {
    final RebateDetailAdapter adapter;
    /**
     * 花费的时间
     */
    TextView timeText;
    /**
     * 花费的金额
     */
    TextView costMoneyText;
    /**
     * 返利金额
     */
    TextView rebateMoneyText;

    RebateItemHolder(RebateDetailAdapter adapter) {
        this.adapter = adapter;
    }
}
